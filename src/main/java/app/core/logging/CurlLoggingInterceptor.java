/*
 * Turns each outgoing OkHttp request into a curl command line, made of the method, headers, body
 * and url, each single-quoted through quote. It logs that line with TvLogger under the tag and
 * then passes the request on.
 */
package app.core.logging;

import com.talnemex.utils.TvLogger;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request as a curl command under the given tag, then sends it on unchanged.
 */
public class CurlLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String tag;

    public CurlLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder curl = new StringBuilder("curl -X ").append(request.method());
        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            curl.append(" -H '").append(headers.name(i)).append(": ").append(quote(headers.value(i))).append('\'');
        }
        RequestBody body = request.body();
        if (body != null) {
            MediaType contentType = body.contentType();
            // A body's media type need not be among the request headers yet, so it is added from
            // the body unless a Content-Type header is already there.
            if (contentType != null && headers.get("Content-Type") == null) {
                curl.append(" -H 'Content-Type: ").append(contentType).append('\'');
            }
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            // The body is decoded with the charset its media type names, else with UTF-8.
            Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
            curl.append(" --data '").append(quote(buffer.readString(charset))).append('\'');
        }
        curl.append(" '").append(quote(request.url().toString())).append('\'');
        TvLogger.logDebugByTag(tag, curl.toString());
        return chain.proceed(request);
    }

    /**
     * Escapes single quotes for a single-quoted shell argument.
     */
    private static String quote(String value) {
        // Each quote closes the string, adds an escaped quote and reopens it, so it's becomes
        // it'\''s, which the shell reads back as it's.
        return value.replace("'", "'\\''");
    }
}
