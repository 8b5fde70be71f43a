package app.event;

/**
 * It has no fields, so instances carry nothing beyond their type.
 */
public class FlagRequest {

    public FlagRequest(boolean flag, String first, String second, String third) {

    }
}
