/*
 * Declares a class with no fields, so an instance carries nothing beyond its type.
 */
package app.event;

public class TypefaceDownloadedEvent {

    public TypefaceDownloadedEvent(String param) {
    }
}
