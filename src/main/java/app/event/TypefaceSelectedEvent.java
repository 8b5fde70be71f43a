/*
 * Wraps one string, given at construction, in a public text field.
 */
package app.event;

public class TypefaceSelectedEvent {
    public String text;

    public TypefaceSelectedEvent(String text) {
        this.text = text;
    }
}
