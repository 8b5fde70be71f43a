package app.model.detail;

/**
 * It has no fields, so only the type itself carries meaning.
 */
public class EmblemShownEvent {

    public EmblemShownEvent(String text) {
    }
}
