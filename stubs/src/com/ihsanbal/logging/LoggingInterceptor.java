// Stand-in for LoggingInterceptor (com.ihsanbal.logging): an okhttp3.Interceptor that logs each request and
// its response (line, headers, body) with android.util.Log under the given tags. Working replacement.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Each exchange is written as plain Log.i text, with the headers and body left raw. The library
 * does more: it draws borders around its output and indents JSON bodies.
 */
public class LoggingInterceptor implements Interceptor {
    private static final long MAX_BODY = 64 * 1024;

    private final boolean loggable;
    private final Level level;
    private final String requestTag;
    private final String responseTag;

    private LoggingInterceptor(Builder builder) {
        loggable = builder.loggable;
        level = builder.level;
        requestTag = builder.requestTag;
        responseTag = builder.responseTag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!loggable || level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.i(requestTag, request.method() + " " + request.url() + "\n" + request.headers() + requestBody(request.body()));
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1_000_000;
        String body = isText(response.body() == null ? null : response.body().contentType())
                ? response.peekBody(MAX_BODY).string()
                : "(binary body)";
        Log.i(responseTag, response.code() + " " + response.message() + " " + request.url() + " (" + tookMs + " ms)\n"
                + response.headers() + body);
        return response;
    }

    private static String requestBody(RequestBody body) throws IOException {
        if (body == null) {
            return "";
        }
        if (!isText(body.contentType()) || body.contentLength() > MAX_BODY) {
            return "(" + body.contentLength() + "-byte body)";
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        MediaType type = body.contentType();
        Charset charset = type == null ? null : type.charset();
        return buffer.readString(charset == null ? Charset.forName("UTF-8") : charset);
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return true;
        }
        String subtype = type.subtype();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BODY;
        private String requestTag = "LoggingI";
        private String responseTag = "LoggingI";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
