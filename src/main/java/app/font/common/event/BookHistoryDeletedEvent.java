package app.font.common.event;

/**
 * Practice history entries were deleted.
 */
public class BookHistoryDeletedEvent {
}
