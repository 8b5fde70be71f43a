package app.core.common.event;

/**
 * Posted when the app-update check has answered; the result is in AppConfig (appUpdateState, appUpdateDownloadUrl).
 */
public class AppUpdateCheckedEvent {
}
