package app.model.detail;

/**
 * It declares no members, so only its class carries meaning.
 */
public class UnusedDetailA {
}
