package app.model.detail;

/**
 * It has no fields, so instances carry nothing beyond their type.
 */
public class FlagRequest2 {

    public FlagRequest2(String text, boolean flag) {
    }
}
