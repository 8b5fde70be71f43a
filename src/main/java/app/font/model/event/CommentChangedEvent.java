package app.font.model.event;

/**
 * A comment or reply was posted on a book; text is the book id.
 */
public class CommentChangedEvent {
    public String text;

    public CommentChangedEvent(String text) {
        this.text = text;
    }
}
