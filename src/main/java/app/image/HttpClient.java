package app.image;

import com.prinerex.bean.HttpRequestResult;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.net.pair.Pair;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older request stack: a blocking call with key/value parameters, sent as a form (post) or in
 * the query (get). Callers run it off the main thread.
 */
public class HttpClient {
    private static HttpClient instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static synchronized HttpClient getInstance() {
        if (instance == null) instance = new HttpClient();
        return instance;
    }

    /**
     * Returns the status code and body text, or null when no answer came (bad URL, no network).
     * Pairs with a null key are skipped; a null value is sent as "".
     */
    public HttpRequestResult request(String url, List<? extends Pair> params, boolean post) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) return null;
        Request.Builder builder = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Pair pair : params) {
                    if (pair != null && pair.key != null) form.add(pair.key, pair.value == null ? "" : pair.value);
                }
            }
            builder.url(httpUrl).post(form.build());
        } else {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (params != null) {
                for (Pair pair : params) {
                    if (pair != null && pair.key != null) urlBuilder.addQueryParameter(pair.key, pair.value == null ? "" : pair.value);
                }
            }
            builder.url(urlBuilder.build()).get();
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            HttpRequestResult result = new HttpRequestResult();
            result.responseCode = response.code();
            result.result = response.body() == null ? null : response.body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
