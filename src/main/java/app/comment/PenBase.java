/*
 * Its only method, handle, throws NullPointerException on every call.
 */
package app.comment;

public class PenBase {
    public void handle(int state, String penId, String userId) {
        throw null;
    }
}
