/*
 * Holds the constructor's first argument in its public text field.
 */
package app.event;

public class MomentDeletedEvent {
    public String text;

    public MomentDeletedEvent(String txt, String name) {
        this.text = txt;
    }
}
