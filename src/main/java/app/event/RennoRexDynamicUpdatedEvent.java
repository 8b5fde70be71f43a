/*
 * Wraps one string, given at construction, in a public text field.
 */
package app.event;

public class RennoRexDynamicUpdatedEvent {
    public String text;

    public RennoRexDynamicUpdatedEvent(String text) {
        this.text = text;
    }
}
