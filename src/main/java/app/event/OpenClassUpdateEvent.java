package app.event;

/**
 * The user's open classes changed; their lists reload.
 */
public class OpenClassUpdateEvent {
}
