package app.font.common.event;

/**
 * A copy of the shown book was added or changed; the book detail reloads.
 */
public class BookCopyUpdatedEvent {
}
