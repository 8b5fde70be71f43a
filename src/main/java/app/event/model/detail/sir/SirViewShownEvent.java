package app.event.model.detail.sir;

/**
 * Posted when the creation screen finds the user newly certified as a calligrapher, so profile screens reload.
 */
public class SirViewShownEvent {
}
