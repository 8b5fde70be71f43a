package app.core.common.event.detail;

/**
 * Asks the home tab to load the user's game info (coins, level) again.
 */
public class UserInfoRefreshEvent {
}
