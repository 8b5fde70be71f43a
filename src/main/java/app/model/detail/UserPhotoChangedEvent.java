/*
 * Event object holding one string, stored unchanged by its constructor.
 */
package app.model.detail;

public class UserPhotoChangedEvent {
    public String text;

    public UserPhotoChangedEvent(String text) {
        this.text = text;
    }
}
