/*
 * Holds the constructor's first argument in its public text field.
 */
package app.event;

public class BookDeletedEvent {
    public String text;

    public BookDeletedEvent(String text, String unusedName) {
        this.text = text;
    }
}
