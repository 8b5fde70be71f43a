package app.core.common.event;

/**
 * The comment list of a book lost a comment; the book detail reloads its counts.
 */
public class CommentListChangedEvent {
}
