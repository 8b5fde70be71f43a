package app.font.base.event;

/**
 * A work was published into a book group; the group's page reloads.
 */
public class BookGroupChangedEvent {
}
