package app.font.common.event;

/**
 * Posted when the server sent an emblem this version does not know; the home screen then offers an app upgrade.
 */
public class EmblemUnsupportedEvent {
}
