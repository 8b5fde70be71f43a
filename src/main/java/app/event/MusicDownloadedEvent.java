/*
 * Wraps one string, given at construction, in a public text field.
 */
package app.event;

public class MusicDownloadedEvent {
    public String text;

    public MusicDownloadedEvent(String text) {
        this.text = text;
    }
}
