package app.model.detail;

/**
 * It has no fields, so instances carry nothing beyond their type.
 */
public class BookGroupFollowChangedEvent {

    public BookGroupFollowChangedEvent(String text, boolean flag) {
    }
}
