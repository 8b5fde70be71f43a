/*
 * Exercises the framework's HTTP layer end to end against a local HttpServer. An interface
 * annotated with @GET, @POST, @Query, @FormParam and @FormBody is turned into a proxy by
 * QsHelper.getHttpHelper().create(). Each call travels over the network to the server, which
 * records the method, URI, "os" header and body, then answers with JSON that is parsed into a
 * Book. QsTestApplication's global callback adds the host, header and form field, and logs each
 * status and result into seen. The error test runs a request through ThreadAspect's HTTP executor
 * so that a 500 reaches the presenter's methodError.
 */
package com.garletix.qsbase.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garletix.qsbase.QsTestApplication;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.exception.QsException;
import com.garletix.qsbase.common.exception.QsExceptionType;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.QsIView;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** An annotated interface becomes requests over okhttp, answered by a small server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QsTestApplication.class)
public class HttpHelperTest {

    /**
     * Response model; isResponseOk accepts only code "200", which the server always sends.
     */
    public static class Book extends QsModel {
        public String code;
        public String title;
        public int    pages;

        @Override public boolean isResponseOk() {
            return "200".equals(code);
        }
    }

    public static class BookReq {
        public String book_id = "b7";
        public int    page    = 2;
    }

    interface BookHttp {
        @GET("/mobile.php?m=Book&a=info")
        Book info(@Query("book_id") String bookId);

        @POST("/mobile.php?m=Book&a=save")
        Book save(@FormParam("title") String title, @FormBody BookReq req);
    }

    private HttpServer             server;
    /**
     * Filled by the server thread and drained with take() by the test thread, so the test blocks
     * until a request has arrived.
     */
    private BlockingQueue<String>  requests = new ArrayBlockingQueue<>(10);
    /**
     * volatile because the server's handler thread reads the value that a test sets on its own
     * thread.
     */
    private volatile int           status   = 200;

    @Before public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the chosen port is read back below to build the
        // host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = read(exchange.getRequestBody());
            // Records strings such as "GET /mobile.php?... os=android " ending in the body, which
            // is empty for a GET.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " os=" + exchange.getRequestHeaders().getFirst("os") + " " + body);
            // pages echoes the body length, so a GET answers pages 0.
            byte[] answer = ("{\"code\":\"200\",\"title\":\"Lanting\",\"pages\":" + body.length() + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The global callback reads this host for every request made after this point.
        QsTestApplication.terminal = "http://127.0.0.1:" + server.getAddress().getPort();
        QsTestApplication.seen.clear();
    }

    @After public void stopServer() {
        server.stop(0);
    }

    @Test public void callsBecomeRequestsAndAnswersModels() throws Exception {
        BookHttp http = QsHelper.getHttpHelper().create(BookHttp.class);

        Book book = http.info("b7");
        // The query parameter is appended to the annotation's existing query with &, and the
        // trailing space is the empty GET body.
        assertEquals("GET /mobile.php?m=Book&a=info&book_id=b7 os=android ", requests.take());
        assertEquals("Lanting", book.title);

        http.save("Lanting Xu", new BookReq());
        String post = requests.take();
        assertTrue(post, post.startsWith("POST /mobile.php?m=Book&a=save os=android {"));
        // The body starts at the first '{'; the method and URI before it contain none.
        JsonObject sent = JsonParser.parseString(post.substring(post.indexOf('{'))).getAsJsonObject();
        assertEquals("Lanting Xu", sent.get("title").getAsString());
        assertEquals("b7", sent.get("book_id").getAsString());
        assertEquals(2, sent.get("page").getAsInt());
        // source comes from the global callback, not from the interface call.
        assertEquals("7", sent.get("source").getAsString());
        // For each call the status entry comes before the result entry.
        assertEquals("[info 200, info -> Book, save 200, save -> Book]", QsTestApplication.seen.toString());
    }

    /** a query value reaches the server as it was given, its + and % included */
    @Test public void aQueryValueReachesTheServerAsGiven() throws Exception {
        QsHelper.getHttpHelper().create(BookHttp.class).info("C++ 50%");
        String get = requests.take();
        // Takes the raw value between "book_id=" (8 characters) and " os=", then decodes it;
        // getting back "C++ 50%" shows that + and % were encoded on the way.
        assertEquals("C++ 50%", URLDecoder.decode(get.substring(get.indexOf("book_id=") + 8, get.indexOf(" os=")), "UTF-8"));
    }

    public static class BookPresenter extends QsPresenter<QsIView> {
        /**
         * Capacity 1: the test expects exactly one error, and a second add would throw.
         */
        final BlockingQueue<QsException> errors = new ArrayBlockingQueue<>(1);

        @Override public void methodError(QsException e) {
            errors.add(e);
        }
    }

    @Test public void anErrorStatusReachesThePresenterAndTheCallback() throws Exception {
        // Every following response gets status 500 while still carrying the same JSON body.
        status = 500;
        final BookPresenter presenter = new BookPresenter();
        // the hand-woven form of an @ThreadPoint(HTTP) method of the presenter
        Factory factory = new Factory("BookPresenter.java", BookPresenter.class);
        JoinPoint.StaticPart part = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestInfo", "BookPresenter", "", "", "", "void"), 1);
        JoinPoint point = Factory.makeJP(part, presenter, presenter);
        ProceedingJoinPoint closure = new AroundClosure(new Object[]{presenter, point}) {
            @Override public Object run(Object[] args) {
                ((BookPresenter) state[0]).createHttpRequest(BookHttp.class, "requestInfo").info("b7");
                return null;
            }
        }.linkClosureAndJoinPoint(69648);

        // Runs the closure on the HTTP executor thread, so the network call stays off the test
        // thread.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(closure);

        QsException e = presenter.errors.poll(10, TimeUnit.SECONDS);
        assertEquals(QsExceptionType.HTTP_ERROR, e.getExceptionType());
        assertEquals("requestInfo", e.getRequestTag());
        // Only the status entry is logged; with a 500 there is no parsed result, so onResult is
        // never called.
        assertEquals("[info 500]", QsTestApplication.seen.toString());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies until read reports end of stream, then decodes the whole body as UTF-8.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
