/*
 * Resolves the device's HTTP user-agent string once and keeps it in a lazily created shared
 * instance that getInstance returns. createInstance tries its sources in order and moves on
 * whenever the previous one threw or gave null or empty. The sources are the platform's default
 * WebView user agent on API 17 and up, then a WebView built on the main thread and read within one
 * second, then the http.agent system property, and finally an empty string. The constructor also
 * stores an ASCII-only copy of the result.
 */
package com.talnemex.libdeviceutils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talnemex.libapplication.BaseApplication;
import com.talnemex.utils.TvLogger;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

public class UserAgent {

    private final String userAgent;
    private final String asciiUserAgent;

    private static UserAgent instance;

    private UserAgent(String userAgent) {
        this.userAgent = userAgent;
        asciiUserAgent = toAscii(userAgent);
    }

    /**
     * Encodes as UTF-8 and then decodes those bytes as US-ASCII, so every byte above 0x7F becomes
     * the replacement character. For example "é", which is two UTF-8 bytes, turns into two U+FFFD
     * characters, while plain ASCII text passes through unchanged.
     */
    private static String toAscii(String value) {
        byte[] userAgentBytes = null;
        try {
            userAgentBytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            TvLogger.logErrorByTagThrowable("UserAgent", ex);
        }
        try {
            return new String(userAgentBytes, "US-ASCII");
        } catch (UnsupportedEncodingException ex) {
            return new String(userAgentBytes);
        }
    }

    public final static UserAgent getInstance(Context context) {
        // The first call fixes the value, and later calls ignore their context argument.
        if (null == instance) {
            instance = createInstance(context);
        }
        return instance;
    }

    private static UserAgent createInstance(Context context) {
        String result = null;
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                result = getDefaultWebViewUserAgent(context);
            } catch (Throwable tr) {
                TvLogger.logErrorByTagThrowable("getUserAgentApi17", tr);
            }
        }
        // An empty string counts as failure here, so the "" that the WebView path emits on error
        // also falls through to the next source.
        if (TextUtils.isEmpty(result)) {
            try {
                result = getWebViewUserAgent(context);
            } catch (Throwable tr) {
                TvLogger.logErrorByTagThrowable("getUserAgentFromWebView", tr);
            }
        }
        if (TextUtils.isEmpty(result)) {
            try {
                result = System.getProperty("http.agent");
            } catch (Throwable tr) {
                TvLogger.logErrorByTagThrowable("System.getProperty", tr);
            }
        }
        if (TextUtils.isEmpty(result)) {
            result = "";
        }

        return new UserAgent(result);
    }

    private static final String getDefaultWebViewUserAgent(final Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    private static final String getWebViewUserAgent(final Context context) {
        // timeout raises an error if no value arrives within one second; first() then throws, and
        // createInstance catches and logs it.
        return createWebViewUserAgentObservable(context)
                .timeout(1, TimeUnit.SECONDS)
                .toBlocking()
                .first();
    }

    private static Observable<String> createWebViewUserAgentObservable(final Context context) {
        return Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Does nothing if the subscriber has already unsubscribed, so no message is
                // posted.
                if (!subscriber.isUnsubscribed()) {
                    // The WebView has to be created on the main thread
                    Handler handler = new Handler(BaseApplication.requireInstance().getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            try {
                                WebView webView = new WebView(context);
                                String result = webView.getSettings().getUserAgentString();
                                // Destroyed right after the read so the temporary WebView is not
                                // kept.
                                webView.destroy();
                                subscriber.onNext(result);
                            } catch (Throwable tr) {
                                TvLogger.logErrorByTagThrowable("DeviceType", tr);
                                subscriber.onNext("");
                            } finally {
                                // Completes the stream whether the read succeeded or failed.
                                subscriber.onCompleted();
                            }
                        }
                    };
                    // sendEmptyMessage returns false when the message could not be queued, for
                    // example when the main looper is exiting. An empty value is emitted then, so
                    // the blocking caller does not have to wait for the timeout.
                    if (!handler.sendEmptyMessage(0)) {
                        TvLogger.logErrorByTag("DeviceType", "Error while posting task in UI thread");
                        subscriber.onNext("");
                        subscriber.onCompleted();
                    }

                }
            }

        });
    }

    public String getUserAgent() {
        if (userAgent == null) {
            return "";
        }
        return userAgent;
    }

    public String getAsciiUserAgent() {
        if (asciiUserAgent == null) {
            return "";
        }
        return asciiUserAgent;
    }

    @Override
    public String toString() {
        return "UserAgent [mUserAgent=" + userAgent + "]";
    }

}
