package app.event;

/**
 * It has no fields, so only the type itself carries meaning.
 */
public class TextRequest4 {
    public TextRequest4(String name) {
    }
}
