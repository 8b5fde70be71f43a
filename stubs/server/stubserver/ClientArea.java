/* Part of the backend stand-in (StubServer): what the app asks at start (update, device, messages, statistics). */
package stubserver;

import java.util.HashMap;

final class ClientArea implements Area {
    @Override
    public void register(Routes routes) {
        // no newer release than the one the app runs is stored
        routes.on("Client/gupdate", call -> Answer.ok("state", "0", "url", "", "attinfo", "", "attstate", "0",
                "mresver", call.param("clientSW")));
        // Robolectric's device has no pressure screen
        routes.on("Client/g_is_3dtouch", call -> Answer.ok("is_support", false));
        routes.on("Statistics/custom", call -> {
            call.server.store.statistics.add(new HashMap<>(call.params));
            return Answer.ok();
        });
        // no copies, likes, messages or follows are stored yet: the parts that keep them count the news here
        routes.on("News/g_message_count", call -> Answer.ok("copy_news", "0", "collect_news", "0",
                "message_news", "0", "friend_news", "0", "all_count", "0"));
    }
}
