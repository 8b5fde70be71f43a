/*
 * Wraps one string, given at construction, in a public text field.
 */
package app.event;

public class MusicSelectedEvent {
    public String text;

    public MusicSelectedEvent(String s) {
        this.text = s;
    }
}
