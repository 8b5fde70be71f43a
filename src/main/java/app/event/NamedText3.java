/*
 * Holds the constructor's second argument, not its first, in the public text field.
 */
package app.event;

public class NamedText3 {
    public String text;

    public NamedText3(String name, String text) {
        this.text = text;
    }
}
