package app.event;

public class TripleText {
    public String s0, s1, s2;

    /**
     * The three strings are stored in argument order, and nulls are kept unchanged.
     */
    public TripleText(String s0, String s1, String s2) {
        this.s0 = s0;
        this.s1 = s1;
        this.s2 = s2;
    }
}
