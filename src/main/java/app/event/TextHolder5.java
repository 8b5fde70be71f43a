/*
 * Wraps one string, given at construction, in a public text field.
 */
package app.event;

public class TextHolder5 {
    public String text;

    public TextHolder5(String text) {
        this.text = text;
    }
}
