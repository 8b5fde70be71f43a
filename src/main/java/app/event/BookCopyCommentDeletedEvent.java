/*
 * Holds the constructor's second argument in the public value field.
 */
package app.event;

public class BookCopyCommentDeletedEvent {
    public String value;
    public BookCopyCommentDeletedEvent(String unusedName, String value) {
        this.value = value;
    }

}
