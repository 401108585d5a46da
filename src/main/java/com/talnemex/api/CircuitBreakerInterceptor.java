/*
 * OkHttp interceptor that, after certain failures on a URL path, fails further calls to that path
 * at once with the stored exception until a timeout passes. Circuits are keyed by encoded path
 * only, so requests that differ only in host or query share one circuit. State lives in a
 * concurrent map because one instance serves calls on many threads.
 */
package com.talnemex.api;

import com.talnemex.utils.TvLogger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CircuitBreakerInterceptor implements Interceptor {
    private final ConcurrentHashMap<String, CircuitState> circuitStates = new ConcurrentHashMap<>(16);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String endpoint = request.url().encodedPath();
        CircuitState circuitState = getCircuit(endpoint);
        if (circuitState == null) {
            try {
                return chain.proceed(request);
            } catch (UnknownHostException | InterruptedIOException | OfflineError | CanceledException e) {
                throw e;
            } catch (ApiError apiError) {
                recordApiError(endpoint, apiError);
                throw apiError;
            } catch (IOException e) {
                recordIoError(endpoint, e);
                throw e;
            }
        } else {
            TvLogger.logDebugFormatted(this, "Break circuit for ", endpoint);
            if (circuitState.error != null) {
                // Rethrows the very exception instance that was recorded, so every blocked call
                // sees the original error and its stack trace.
                throw circuitState.error;
            } else {
                return emptyResponse(circuitState.response);
            }
        }
    }

    private Response emptyResponse(Response originalResponse) {
        return originalResponse.newBuilder()
                .body(ResponseBody.create(MediaType.parse("text/plain"), ""))
                .build();
    }


    private CircuitState getCircuit(String endpoint) {
        CircuitState circuitState = circuitStates.get(endpoint);
        if (circuitState != null) {
            // Both record methods store a caught exception, so their entries expire after 30000
            // ms, and the comparison is strict: for an entry recorded at t, a call at t + 30000
            // still fails fast, while a call at t + 30001 removes the entry and proceeds.
            boolean expired = System.currentTimeMillis() - circuitState.timestamp > (circuitState.error == null ? 60000 : 30000);
            if (expired) {
                circuitStates.remove(endpoint);
                return null;
            }
        }
        return circuitState;
    }

    private void recordIoError(String endpoint, IOException e) {
        TvLogger.logDebugFormatted(this, "Add to Circuit breaker. IO exception ", e, ". Endpoint ", endpoint);
        circuitStates.put(endpoint, new CircuitState(e, System.currentTimeMillis()));
    }

    private void recordApiError(String endpoint, ApiError e) {
        int statusCode = e.getStatus();
        // Only server errors and rate limiting open a circuit. Integer division maps 500 to 599
        // onto 5, so 503 / 100 = 5 trips the circuit, while 404 / 100 = 4 is ignored.
        if (statusCode / 100 == 5 || statusCode == 429) {
            TvLogger.logDebugFormatted(this, "Add to Circuit breaker. Error Code ", statusCode, ". Endpoint ", endpoint);
            circuitStates.put(endpoint, new CircuitState(e, System.currentTimeMillis()));
        }
    }


    private static class CircuitState {
        private final Response response;
        private final IOException error;
        private final long timestamp;

        public CircuitState(IOException error, long timestamp) {
            this.error = error;
            this.timestamp = timestamp;
            this.response = null;
        }
    }
}
