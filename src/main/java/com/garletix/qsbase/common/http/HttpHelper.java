/*
 * Each proxied call runs execute in order: createBuilder, the initHttpAdapter hook, createRequest,
 * the blocking send, the onHttpResponse hook, the status check, the optional decryption, parse,
 * and the onResult hook. Any exception from a hook that is not already a QsException is wrapped as
 * UNEXPECTED with the call's tag. The lazily built client and the Gson instance are shared by
 * every proxy this helper creates.
 */
package com.garletix.qsbase.common.http;

import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;
import com.garletix.qsbase.common.exception.QsException;
import com.garletix.qsbase.common.exception.QsExceptionType;
import com.garletix.qsbase.common.log.L;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns an interface annotated with @GET/@POST into a client: each call builds an okhttp request from the
 * method's annotations and arguments, passes it through the global QsHttpCallback, sends it on the calling thread
 * and parses the answer with Gson into the method's return type. Failures are thrown as QsException.
 */
public class HttpHelper {
    private static final String TAG  = "HttpHelper";
    private final        Gson   gson = new GsonBuilder().disableHtmlEscaping().create();
    private OkHttpClient   httpClient;
    private QsHttpCallback globalCallback;

    public HttpHelper(QsHttpCallback globalCallback) {
        this.globalCallback = globalCallback;
    }

    public void setGlobalCallback(QsHttpCallback globalCallback) {
        this.globalCallback = globalCallback;
    }

    /**
     * Built lazily with 15 s connect and 30 s read and write timeouts. The method is synchronized
     * so concurrent first calls build only one client.
     */
    public synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
        }
        return httpClient;
    }

    /**
     * Later calls use the new client. Setting null makes the next getHttpClient build the default
     * one again.
     */
    public synchronized void setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public <T> T create(Class<T> clazz) {
        return create(clazz, null);
    }

    /**
     * @param requestTag handed to the callback (HttpBuilder.getRequestTag) and to every QsException of these calls
     */
    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> clazz, final Object requestTag) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new InvocationHandler() {
            @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Object methods are answered locally and never sent. equals compares identity,
                // hashCode is the identity hash, and toString gives the interface name plus
                // "@http".
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return clazz.getName() + "@http";
                    }
                }
                return execute(clazz, method, args, requestTag);
            }
        });
    }

    Object execute(Class<?> clazz, Method method, Object[] args, Object tag) {
        HttpBuilder builder = createBuilder(clazz, method, args, tag);
        try {
            // The hook runs before the Request is built, so its changes to terminal, headers and
            // parameters take effect.
            if (globalCallback != null) globalCallback.initHttpAdapter(builder);
        } catch (QsException e) {
            throw e;
        } catch (Exception e) {
            throw new QsException(QsExceptionType.UNEXPECTED, tag, "initHttpAdapter failed: " + e.getMessage(), e);
        }
        Request request = createRequest(builder);
        L.i(TAG, "request " + builder.getMethodName() + ": " + request.method() + " " + request.url());
        Response response;
        try {
            // A synchronous call, so it blocks whichever thread invoked the proxy method.
            response = getHttpClient().newCall(request).execute();
        } catch (IOException e) {
            // An IOException whose message is "Canceled", in any case, is reported as CANCEL.
            // Every other IOException becomes NETWORK_ERROR.
            if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                throw new QsException(QsExceptionType.CANCEL, tag, "request canceled", e);
            }
            throw new QsException(QsExceptionType.NETWORK_ERROR, tag, "network error: " + e.getMessage(), e);
        }
        ResponseBody body = response.body();
        try {
            HttpResponse httpResponse = new HttpResponse(builder, response);
            try {
                // The hook sees every response, error statuses included, before the status check.
                // This is where a decryption provider can be registered.
                if (globalCallback != null) globalCallback.onHttpResponse(httpResponse);
            } catch (QsException e) {
                throw e;
            } catch (Exception e) {
                throw new QsException(QsExceptionType.UNEXPECTED, tag, "onHttpResponse failed: " + e.getMessage(), e);
            }
            // For example, a 500 becomes "http error 500 Internal Server Error", and the body is
            // never read.
            if (!response.isSuccessful()) {
                throw new QsException(QsExceptionType.HTTP_ERROR, tag, "http error " + response.code() + " " + response.message());
            }
            // A missing body is treated as empty bytes. Gson then yields null for the empty text.
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            // Decryption works on the raw bytes, before they are decoded as UTF-8.
            if (httpResponse.getDecryptionProvider() != null) bytes = httpResponse.getDecryptionProvider().decryption(bytes);
            Object result = parse(bytes, method.getGenericReturnType(), tag);
            try {
                if (globalCallback != null) globalCallback.onResult(builder, result);
            } catch (QsException e) {
                throw e;
            } catch (Exception e) {
                throw new QsException(QsExceptionType.UNEXPECTED, tag, "onResult failed: " + e.getMessage(), e);
            }
            return result;
        } catch (IOException e) {
            throw new QsException(QsExceptionType.NETWORK_ERROR, tag, "network error: " + e.getMessage(), e);
        } finally {
            // The body is closed on every path, including when a QsException is thrown above.
            if (body != null) body.close();
        }
    }

    private Object parse(byte[] bytes, Type type, Object tag) {
        // Void methods skip parsing, but the body has already been read in full.
        if (type == void.class || type == Void.class) return null;
        String text = new String(bytes, java.nio.charset.Charset.forName("UTF-8"));
        // A String return type gets the raw text, with no JSON parsing.
        if (type == String.class) return text;
        try {
            // The generic return type keeps its type arguments, so List<User> parses into User
            // elements.
            return gson.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new QsException(QsExceptionType.UNEXPECTED, tag, "bad response body: " + e.getMessage(), e);
        }
    }

    private HttpBuilder createBuilder(Class<?> clazz, Method method, Object[] args, Object tag) {
        String type;
        String path;
        GET get = method.getAnnotation(GET.class);
        POST post = method.getAnnotation(POST.class);
        if (get != null) {
            type = "GET";
            path = get.value();
        } else if (post != null) {
            type = "POST";
            path = post.value();
        } else {
            throw new QsException(QsExceptionType.UNEXPECTED, tag, method.getName() + " has neither @GET nor @POST");
        }
        RequestStyle style = method.getAnnotation(RequestStyle.class);
        // A method-level @RequestStyle wins over the interface's; with neither, the style is 0.
        if (style == null) style = clazz.getAnnotation(RequestStyle.class);
        HttpBuilder builder = new HttpBuilder(tag, method.getName(), type, path, style == null ? 0 : style.value());
        Annotation[][] annotations = method.getParameterAnnotations();
        // args is null for methods without parameters, in which case the loop is skipped.
        for (int i = 0; args != null && i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Query) {
                    // Null arguments are left out, and values are turned into text, e.g. 3 becomes
                    // "3". A later parameter with the same name overwrites an earlier one.
                    if (args[i] != null) builder.getUrlParameters().put(((Query) annotation).value(), String.valueOf(args[i]));
                } else if (annotation instanceof FormParam) {
                    // The argument is kept as an object and converted only when the body is
                    // encoded.
                    if (args[i] != null) formBody(builder).put(((FormParam) annotation).value(), args[i]);
                } else if (annotation instanceof FormBody) {
                    // The object's fields are spread into the form as separate entries.
                    putFields(formBody(builder), args[i]);
                }
            }
        }
        return builder;
    }

    private static Map<String, Object> formBody(HttpBuilder builder) {
        // Creates the form map on demand, which covers GET methods that carry form parameters.
        if (builder.getFormBody() == null) builder.setFormBody(new java.util.HashMap<String, Object>());
        return builder.getFormBody();
    }

    /** The fields of a body object (or the entries of a Map) under their JSON names; nulls are left out. */
    private void putFields(Map<String, Object> map, Object body) {
        if (body == null) return;
        // Keys are Gson's field names, so @SerializedName names apply; for a Map, its own keys are
        // used.
        JsonElement tree = gson.toJsonTree(body);
        if (!tree.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) continue;
            if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                // Primitives are unwrapped to Number, Boolean or String so both encodings see
                // plain values. Nested objects and arrays stay JsonElements, e.g.
                // {"a":1,"b":{"c":2}} puts 1 under a and the JsonElement {"c":2} under b.
                map.put(entry.getKey(), primitive.isNumber() ? primitive.getAsNumber()
                        : primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString());
            } else {
                map.put(entry.getKey(), value);
            }
        }
    }

    private Request createRequest(HttpBuilder builder) {
        String base = (builder.getTerminal() == null ? "" : builder.getTerminal()) + builder.getPath();
        // HttpUrl.parse returns null for text that is not an http or https URL.
        HttpUrl parsed = HttpUrl.parse(base);
        if (parsed == null) {
            throw new QsException(QsExceptionType.UNEXPECTED, builder.getRequestTag(), "bad url: " + base);
        }
        HttpUrl.Builder url = parsed.newBuilder();
        if (builder.getUrlParameters() != null) {
            for (Map.Entry<String, String> entry : builder.getUrlParameters().entrySet()) {
                // Null keys or values that the callback may have put into the map are skipped.
                if (entry.getKey() != null && entry.getValue() != null) url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // The request tag is attached to the okhttp Request, where Request.tag() can retrieve it.
        Request.Builder request = new Request.Builder().url(url.build()).tag(builder.getRequestTag());
        String contentType = null;
        for (Map.Entry<String, String> header : builder.getHeaders().entrySet()) {
            // The Content-Type header picks the body encoding below and is also sent as a header.
            if ("Content-Type".equalsIgnoreCase(header.getKey())) contentType = header.getValue();
            request.header(header.getKey(), header.getValue());
        }
        // GET requests get no body, and any form entries are ignored.
        if ("POST".equals(builder.getRequestType())) {
            Map<String, Object> form = builder.getFormBody();
            if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
                okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
                if (form != null) {
                    for (Map.Entry<String, Object> entry : form.entrySet()) {
                        // Values are sent as String.valueOf text, so a nested JsonElement goes as
                        // its JSON text.
                        if (entry.getValue() != null) formBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                request.post(formBuilder.build());
            } else {
                // Any other or missing content type gets a JSON body, with UTF-8 JSON as the
                // default media type. An absent form map is sent as "{}".
                MediaType mediaType = MediaType.parse(contentType == null ? "application/json; charset=utf-8" : contentType);
                String json = form == null ? "{}" : gson.toJson(form);
                request.post(RequestBody.create(mediaType, json));
            }
        }
        return request.build();
    }
}
