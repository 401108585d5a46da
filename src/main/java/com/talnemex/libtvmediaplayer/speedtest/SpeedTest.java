/*
 * Runs a network speed test by loading a page in a WebView with JavaScript enabled and collecting
 * the page's console messages into a text log. startSpeedTest posts its work to the main thread.
 * It refuses to start while a WebView exists or while the stored cooldown time has not passed.
 * Otherwise it builds the WebView with a ConsoleChromeClient, which turns console lines into
 * progress steps and ends on a sentinel message. On completion or error, reportAndRelease stores a
 * new cooldown, reports the result, and destroys the WebView, so the static webView field acts as
 * the single-run guard.
 */
package com.talnemex.libtvmediaplayer.speedtest;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mediaplayer.MediaPlayerNativeException;
import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libbugsnag.BugsnagBase;
import com.talnemex.libcommonutils.PreferencesUtils;
import com.talnemex.libdeviceutils.DeviceIdUtils;
import com.talnemex.libtvmediaplayer.LibraryInit;
import com.talnemex.utils.TvLogger;

import java.util.Calendar;

public class SpeedTest {
    /**
     * Non-null only while a test is running; assigned and cleared only inside runnables posted to
     * the main looper.
     */
    private static WebView webView;
    private static Handler handler = new Handler(Looper.getMainLooper());

    private static class ConsoleChromeClient extends WebChromeClient {
        /**
         * Starts with the client description and becomes the result passed to onComplete.
         */
        private StringBuilder log = new StringBuilder();
        private SpeedTestListener external;
        /**
         * On error or completion this first reports and releases the WebView, then forwards to the
         * external listener, which may be null (restartTest passes null).
         */
        private SpeedTestListener listener = new SpeedTestListener() {
            @Override
            public void onError(String error) {
                reportAndRelease(error);
                if (external != null)
                    external.onError(error);
            }

            @Override
            public void onComplete(String result) {
                reportAndRelease(result);
                if (external != null)
                    external.onComplete(result);
            }

            @Override
            public void onProgress(int progress) {
                if (external != null)
                    external.onProgress(progress);
            }
        };
        /**
         * Grows by 2 per labelled line and is capped at 100, so the 50th such line reaches 100.
         */
        private int progress = 0;

        public ConsoleChromeClient(String prefix, SpeedTestListener speedTestListener) {
            log.append(prefix);
            external = speedTestListener;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String data = consoleMessage.message();
            // The sentinel ends the test and is not appended to the log.
            if (TextUtils.equals(data, "This is the end.")) {
                TvLogger.logWarningByTag("SpeedTest", "end");
                listener.onComplete(log.toString());
            } else {
                // A line shaped like "Download: 12 Mbps" or ending in a colon starts a new log
                // line and counts as one progress step; other fragments are appended to the
                // current line.
                if (data.contains(": ") || data.endsWith(":")) {
                    log.append("\n");
                    progress += 2;
                    if (progress > 100)
                        progress = 100;
                    listener.onProgress(progress);
                }
                log.append(data);
                TvLogger.logWarningByTag("SpeedTest", "onConsoleMessage: " + data);
            }
            return true;
        }
    }

    private static void reportAndRelease(String result) {
        try {
            // Blocks the next run for three days
            PreferencesUtils.putLong("SpeedTest", Calendar.getInstance().getTimeInMillis() + (1000 * 60 * 60 * 24 * 3));
            LibraryInit.reportThrowableFiltered(MediaPlayerNativeException.speedtest(), result, BugsnagBase.Severity.INFO, true);
            // Posted so the WebView is destroyed and the field cleared on the main thread, where
            // startSpeedTest reads it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null)
                        webView.destroy();
                    // Clearing the field lets a later startSpeedTest pass its running check.
                    webView = null;
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * If the listener is non-null, it gets onError("Error!") when a test is already running, the
     * cooldown has not expired, or setup throws.
     */
    public static void startSpeedTest(String clientDescription, SpeedTestListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    if (listener != null)
                        listener.onError("Error!");
                    return;
                }

                long defValue = PreferencesUtils.getLong("SpeedTest", 0);
                long currTime = Calendar.getInstance().getTimeInMillis();

                // A stored 0 (also the default when unset) means no cooldown; a stored time blocks
                // runs until the current time reaches it.
                if (defValue > 0 && currTime < defValue) {
                    if (listener != null)
                        listener.onError("Error!");
                    return;
                }

                try {
                    // Created before the WebView so the WebViewClient below can send load errors
                    // through its internal listener, which also reports and releases.
                    final ConsoleChromeClient client = new ConsoleChromeClient(clientDescription, listener);

                    webView = new WebView(BaseApplication.requireInstance());
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            client.listener.onError("WebView error: (" + errorCode + ") " + description);
                        }
                    });
                    webView.setWebChromeClient(client);
                    webView.getSettings().setJavaScriptEnabled(true);
                    // LOAD_NO_CACHE sends requests to the network instead of answering them from
                    // the cache.
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                    TvLogger.logWarningByTag("SpeedTest", "start");
                    // The device's Android ID is sent as the ID query parameter.
                    webView.loadUrl("http://speedtest.example/console.html?ID=" + DeviceIdUtils.getAndroidId(BaseApplication.requireInstance()));
                } catch (Throwable e) {
                    if (listener != null)
                        listener.onError("Error!");
                }
            }
        });
    }

    /**
     * Clears the cooldown when ignorePrefs is true, then starts with no listener, so the result is
     * only reported; a running test still blocks it.
     */
    public static void restartTest(String clientDescription, boolean ignorePrefs) {
        if (ignorePrefs) {
            PreferencesUtils.putLong("SpeedTest", 0);
        }
        startSpeedTest(clientDescription, null);
    }

    public interface SpeedTestListener {
        void onProgress(int progress);

        void onError(String error);

        void onComplete(String result);
    }
}
