/*
 * Declares a class with no fields, so an instance carries nothing beyond its type.
 */
package app.event;

public class TextRequest3 {

    public TextRequest3(String s) {
    }
}
