package app.event;

public class IntHolder2 {
    public int value;

    /**
     * The value is copied as given, and any int is accepted.
     */
    public IntHolder2(int visibility) {
        this.value = visibility;
    }
}
