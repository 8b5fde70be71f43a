package app.base.common.event;

/**
 * Posted when the achievements screen has shown the user's new achievements, so their red point goes away.
 */
public class AchievementShownEvent {
}
