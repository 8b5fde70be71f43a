/* Part of the backend stand-in (StubServer): one endpoint. */
package stubserver;

public interface Handler {
    /** the answer: a Reply, or an object sent as JSON; throw Refusal to answer a failure */
    Object handle(Call call) throws Exception;
}
