package app.event;

/**
 * It has no fields, so only the event type itself carries meaning.
 */
public class TextRequest2 {
    public TextRequest2(String text) {
    }
}
