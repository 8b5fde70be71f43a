package app.font.module.event;

/**
 * Posted when the password hint of the settings screen has been seen or changed, so its red points are drawn again.
 */
public class PasswordTipsEvent {
}
