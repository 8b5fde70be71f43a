package app.core.module.event;

/**
 * Lessons of an open class were bought; its lesson list reloads.
 */
public class OpenClassPaidEvent {
}
