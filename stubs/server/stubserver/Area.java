/* Part of the backend stand-in (StubServer): the endpoints of one area of the app, listed in Areas. */
package stubserver;

public interface Area {
    void register(Routes routes);
}
