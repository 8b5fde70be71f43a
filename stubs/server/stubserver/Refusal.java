/* Part of the backend stand-in (StubServer): a request refused, with the answer that says why. */
package stubserver;

public final class Refusal extends Exception {
    public final Object answer;

    public Refusal(Object answer) {
        super(String.valueOf(answer));
        this.answer = answer;
    }

    public Refusal(String result, String msg) {
        this(Answer.fail(result, msg));
    }
}
