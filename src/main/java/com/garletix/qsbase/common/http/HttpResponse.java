/*
 * Pairs the okhttp response with the builder it came from so onHttpResponse can inspect both.
 * HttpHelper applies a provider registered here to the body bytes before parsing, and registering
 * again replaces the earlier provider.
 */
package com.garletix.qsbase.common.http;

import okhttp3.Response;

/**
 * A received response handed to the global callback, which may register a decryption of its body.
 */
public class HttpResponse {
    private final HttpBuilder         httpBuilder;
    private final Response            response;
    private       DecryptionProvider  decryptionProvider;

    public HttpResponse(HttpBuilder httpBuilder, Response response) {
        this.httpBuilder = httpBuilder;
        this.response = response;
    }

    public HttpBuilder getHttpBuilder() {
        return httpBuilder;
    }

    public Response getResponse() {
        return response;
    }

    public void registerDecriptionProvider(DecryptionProvider provider) {
        this.decryptionProvider = provider;
    }

    public DecryptionProvider getDecryptionProvider() {
        return decryptionProvider;
    }

    public interface DecryptionProvider {
        byte[] decryption(byte[] data);
    }
}
