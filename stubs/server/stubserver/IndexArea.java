/* Part of the backend stand-in (StubServer): the key exchange of the request encryption (Protocol). */
package stubserver;

final class IndexArea implements Area {
    @Override
    public void register(Routes routes) {
        routes.on("Index/verify", call -> call.server.protocol.verify(call));
    }
}
