/* Part of the backend stand-in (StubServer): the areas whose endpoints it answers. A part adds its own area here. */
package stubserver;

import java.util.List;

final class Areas {
    static List<Area> all() {
        return List.of(
                new IndexArea(),
                new ClientArea(),
                new UsersArea(),
                new FilesArea(),
                new OssArea(),
                new CreateArea(),
                new PracticeArea(),
                new CopyArea(),
                new GameArea(),
                new ClassesArea(),
                new BooksArea(),
                new CommunityArea(),
                new HomeArea());
    }
}
