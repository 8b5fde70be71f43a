/*
 * Holds the constructor's first argument in its public text field.
 */
package app.event;

public class BookCopyCreatedEvent {
    public String text;

    public BookCopyCreatedEvent(String text, String name) {
        this.text = text;
    }
}
