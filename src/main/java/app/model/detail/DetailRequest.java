package app.model.detail;

/**
 * It has no fields, so only the type itself carries meaning.
 */
public class DetailRequest {

    public DetailRequest(String text) {
    }
}
