package app.core.model.event;

/**
 * Asks the home screen to check for a newer app version now.
 */
public class CheckAppUpdateEvent {
}
