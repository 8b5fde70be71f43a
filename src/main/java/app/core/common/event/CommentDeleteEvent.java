package app.core.common.event;

/**
 * A comment was deleted; id is the book or moment it belonged to.
 */
public class CommentDeleteEvent {
    public String id;
    public String commentId;

    public CommentDeleteEvent(String id, String commentId) {
        this.id = id;
        this.commentId = commentId;
    }
}
