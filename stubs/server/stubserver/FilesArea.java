/*
 * Part of the backend stand-in (StubServer): the files the app downloads (fonts, copybook packages, music,
 * images), served from the server's own data folder at <server>/data/<path>. The folder is stubs/server/data,
 * or the one the system property prinerex.server.data names. A Range header is honoured (resumed downloads).
 */
package stubserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

final class FilesArea implements Area {
    static final String PREFIX = "/data/";

    /** the data folder */
    static Path folder() {
        return Paths.get(System.getProperty("prinerex.server.data", "stubs/server/data")).toAbsolutePath().normalize();
    }

    /** the URL at which the server hands out a file of the data folder */
    static String url(Call call, String relativePath) {
        return call.base() + PREFIX + relativePath;
    }

    @Override
    public void register(Routes routes) {
        routes.onPrefix(PREFIX, call -> {
            Path folder = folder();
            Path file = folder.resolve(call.path.substring(PREFIX.length())).normalize();
            if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
                return Reply.json(404, Answer.fail("404", "no file " + call.path));
            }
            byte[] bytes = Files.readAllBytes(file);
            String type = Files.probeContentType(file);
            String range = call.header("range");
            if (range != null && range.matches("bytes=\\d+-\\d*")) {
                String[] ends = range.substring("bytes=".length()).split("-", -1);
                int from = Integer.parseInt(ends[0]);
                int to = ends[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1]), bytes.length - 1);
                if (from >= bytes.length) return new Reply(416, null, new byte[0]).header("Content-Range", "bytes */" + bytes.length);
                return new Reply(206, type, Arrays.copyOfRange(bytes, from, to + 1))
                        .header("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            }
            return new Reply(200, type == null ? "application/octet-stream" : type, bytes);
        });
    }
}
