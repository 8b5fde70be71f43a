/*
 * Wraps one string, given at construction, in a public text field.
 */
package app.event;

public class TextHolder2 {
    public String text;

    public TextHolder2(String text) {
        this.text = text;
    }
}
