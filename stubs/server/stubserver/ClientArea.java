/* Part of the backend stand-in (StubServer): what the app asks at start (update, device, messages, statistics). */
package stubserver;

import java.util.HashMap;

final class ClientArea implements Area {
    @Override
    public void register(Routes routes) {
        // Robolectric's device has no pressure screen
        routes.on("Client/g_is_3dtouch", call -> Answer.ok("is_support", false));
        routes.on("Statistics/custom", call -> {
            call.server.store.statistics.add(new HashMap<>(call.params));
            return Answer.ok();
        });
    }
}
