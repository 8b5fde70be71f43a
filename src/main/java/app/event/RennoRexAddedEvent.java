/*
 * Wraps one string, given at construction, in a public text field.
 */
package app.event;

public class RennoRexAddedEvent {
    public String text;

    public RennoRexAddedEvent(String s) {
        this.text = s;
    }
}
