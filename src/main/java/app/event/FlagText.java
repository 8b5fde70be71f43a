package app.event;

/**
 * It has no fields, so instances carry nothing beyond their type.
 */
public class FlagText {

    public FlagText(String text, boolean flag) {

    }
}
