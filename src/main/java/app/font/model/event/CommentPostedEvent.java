package app.font.model.event;

/**
 * A comment or reply was posted on a book copy; its comment list and detail reload.
 */
public class CommentPostedEvent {
}
