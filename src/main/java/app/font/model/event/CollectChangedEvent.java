package app.font.model.event;

/**
 * The user liked or unliked a book.
 */
public class CollectChangedEvent {
}
