/*
 * Holds the constructor's first argument in its public text field.
 */
package app.event;

public class PracticeContentChosenEvent {
    public String text;

    public PracticeContentChosenEvent(String text, String name) {
        this.text = text;
    }
}
