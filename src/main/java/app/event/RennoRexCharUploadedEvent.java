/*
 * Holds the constructor's first argument, the string, in its public text field.
 */
package app.event;

public class RennoRexCharUploadedEvent {
    public String text;

    public RennoRexCharUploadedEvent(String txt, int from, int to) {
        this.text = txt;
    }
}
