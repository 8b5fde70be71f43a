package app.core.module.event;

/**
 * A comment of a book copy was deleted; the copy detail reloads its counts.
 */
public class CommentDeletedEvent {
}
