/*
 * Declares a class with no fields, so an instance carries nothing beyond its type.
 */
package app.event;

public class BookDownloadedEvent {

    public BookDownloadedEvent(String text, boolean flag) {

    }
}
