/*
 * Wraps one string, given at construction, in a public text field.
 */
package app.event;

public class RennoRexPracticeChangedEvent {
    public String text;

    public RennoRexPracticeChangedEvent(String text) {
        this.text = text;
    }
}
