/*
 * Collects log messages and fans them out to every registered sink, and assembles diagnostic text
 * about the device, installer signatures, network and shell command output. Providers are kept in
 * a list, and the sinks they produce are kept in a stack that is rebuilt whenever the stored
 * "LogTv.enabled" preference changes. Each public log call first checks hasSinks, then builds a
 * tag and message string, then hands them to a dispatch method that calls one level method on
 * every sink. All state is static and shared by every caller.
 */
package com.talnemex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Base64;
import android.webkit.WebView;

import com.talnemex.utils.BooleanPreference;
import core.storage.preferences.model.BasePreference;

import com.talnemex.utils.log.DeviceInfoProvider;
import com.talnemex.utils.log.LinkedStack;
import com.talnemex.utils.log.Logger;
import com.talnemex.utils.log.LoggerProvider;
import com.talnemex.utils.log.LoggerSingleton;
import com.talnemex.utils.log.LogcatLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.LinkedList;

public class TvLogger {
    /**
     * Registered providers, kept so that refreshSinks can ask each one again for a logger.
     */
    private static LinkedList<LoggerProvider> sinkProviders = new LinkedList<LoggerProvider>();
    /**
     * Loggers currently receiving messages. It is replaced as a whole by refreshSinks rather than
     * edited in place.
     */
    private static LinkedStack<Logger> sinks = new LinkedStack<Logger>();
    private static DeviceInfoProvider deviceInfoProvider;

    /**
     * When the stored value changes, the listener re-applies the WebView debug flag and rebuilds
     * the sinks.
     */
    private static BooleanPreference logEnabledSetting = new BooleanPreference("LogTv.enabled", new BasePreference.OnChangeListener() {
        @Override
        public void onChanged() {
            onLogEnabledChanged();
        }
    });

    static {
        // This block must stay below the sinkProviders and sinks initializers, because static
        // initializers run in textual order and those fields would otherwise still be null here.
        addSinkProvider(new LogcatLogger());
        addSinkProvider(LoggerSingleton.getInstance());
    }

    public static void addSinkProvider(LoggerProvider sinkProvider) {
        sinkProviders.add(sinkProvider);
        // A provider whose getLogger returns null stays registered but adds no sink until a later
        // refreshSinks gets a non-null logger from it.
        Logger sink = sinkProvider.getLogger();
        if (sink != null) {
            sinks.push(sink);
        }
    }

    public static boolean isLogEnabled() {
        return logEnabledSetting.getValue();
    }

    public static void refreshSinks() {
        // The new stack is filled completely before it is assigned, so a dispatch loop already
        // running keeps iterating the old stack.
        LinkedStack<Logger> newSinks = new LinkedStack<Logger>();
        for (LoggerProvider sinkProvider : sinkProviders) {
            Logger sink = sinkProvider.getLogger();
            if (sink != null) {
                newSinks.push(sink);
            }
        }

        sinks = newSinks;
    }

    // Runs the given command and appends its combined stdout/stderr output line by line.
    public static StringBuilder readCommandOutput(StringBuilder sb, String[] params) {
        // A null builder is replaced by a fresh one, so the return value, not the argument, should
        // be used.
        if (sb == null) {
            sb = new StringBuilder();
        }

        if (params == null || params.length == 0) {
            return sb;
        }

        Process p = null;
        BufferedReader reader = null;
        try {
            p = new ProcessBuilder()
                    .command(params)
                    .redirectErrorStream(true)
                    .start();
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 0x20000);

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }

            // Any failure, whether in starting the process or while reading, returns whatever
            // lines were collected up to that point.
            return sb;
        } catch (Throwable ex) {
            return sb;
        } finally {
            if (p != null) {
                // The process is destroyed and the reader closed on every path, including the
                // early return after a failure.
                p.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    public static void setDeviceInfoProvider(DeviceInfoProvider deviceInfo) {
        deviceInfoProvider = deviceInfo;
    }

    private static void applyDebugSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Web contents debugging follows the same flag as logging. It is guarded by the
                // KITKAT check and a catch, because the method is absent on older API levels.
                WebView.setWebContentsDebuggingEnabled(isLogEnabled());
            } catch (Throwable ex) {
            }
        }

        refreshSinks();
    }

    static void onLogEnabledChanged() {
        applyDebugSettings();
    }


    public static void logError(Object target, String message) {
        // Checking for sinks first skips building the tag and message when nothing would receive
        // them.
        if (hasSinks()) {
            String tag = tagOf(target);
            dispatchError(tag, message);
        }
    }

    public static void logErrorFormatted(Object target, Object... args) {
        if (hasSinks()) {
            String tag = tagOf(target);
            String message = joinArgs(args);
            dispatchError(tag, message);
        }
    }

    public static void logErrorThrowable(Object target, Throwable throwable) {
        if (hasSinks()) {
            String tag = tagOf(target);
            String message = messageOf(throwable);
            dispatchError(tag, message);
        }
    }

    public static void logErrorByTag(String target, String message) {
        if (hasSinks()) {
            // A null message is sent as an empty string.
            dispatchError(target, message != null ? message : "");
        }
    }

    public static void logErrorByTagThrowable(String target, Throwable throwable) {
        if (hasSinks()) {
            dispatchError(target, messageOf(throwable));
        }
    }

    private static void dispatchError(String target, String message) {
        // Each sink receives the message through its error method.
        for (Logger sink : sinks) {
            sink.error(target, message);
        }
    }

    public static void logWarning(Object target, String message) {
        if (hasSinks()) {
            String tag = tagOf(target);
            dispatchWarning(tag, message != null ? message : "");
        }
    }

    public static void logWarningFormatted(Object target, Object... args) {
        if (hasSinks()) {
            String tag = tagOf(target);
            String message = joinArgs(args);
            dispatchWarning(tag, message);
        }
    }

    public static void logWarningByTag(String target, String message) {
        if (hasSinks()) {
            dispatchWarning(target, message != null ? message : "");
        }
    }

    private static void dispatchWarning(String target, String message) {
        // Warnings reach each sink through its info method.
        for (Logger sink : sinks) {
            sink.info(target, message);
        }
    }


    public static void logDebug(Object target, String message) {
        if (hasSinks()) {
            String tag = tagOf(target);
            dispatchDebug(tag, message != null ? message : "");
        }
    }

    public static void logDebugFormatted(Object target, Object... args) {
        if (hasSinks()) {
            String tag = tagOf(target);
            String message = joinArgs(args);
            dispatchDebug(tag, message);
        }
    }

    /**
     * Uses this class's own fully qualified name as the tag.
     */
    public static void log(String message) {
        logDebugByTag(TvLogger.class.getName(), message);
    }

    public static void logDebugByTag(String target, String message) {
        if (hasSinks()) {
            dispatchDebug(target, message != null ? message : "");
        }
    }

    public static void logDebugFormattedByTag(String target, Object... args) {
        if (hasSinks()) {
            String message = joinArgs(args);
            dispatchDebug(target, message);
        }
    }

    private static void dispatchDebug(String target, String message) {
        for (Logger sink : sinks) {
            sink.debug(target, message);
        }
    }

    public static void logTrace(Object target, String message) {
        if (hasSinks()) {
            String tag = tagOf(target);
            dispatchTrace(tag, message != null ? message : "");
        }
    }

    public static void logTraceFormatted(Object target, Object... args) {
        if (hasSinks()) {
            String tag = tagOf(target);
            String message = joinArgs(args);
            // Formatted and by-tag trace messages go through dispatchTraceFormatted, which calls
            // each sink's warn method. Plain logTrace uses verbose instead.
            dispatchTraceFormatted(tag, message);
        }
    }

    public static void logTraceByTag(String target, String message) {
        if (hasSinks()) {
            dispatchTraceFormatted(target, message != null ? message : "");
        }
    }

    private static void dispatchTrace(String target, String message) {
        for (Logger sink : sinks) {
            sink.verbose(target, message);
        }
    }

    private static void dispatchTraceFormatted(String target, String message) {
        for (Logger sink : sinks) {
            sink.warn(target, message);
        }
    }

    public static boolean hasSinks() {
        return !sinks.isEmpty();
    }

    public static void logDeviceInfo(Object target, Context context) {
        if (hasSinks()) {
            StringBuilder message = new StringBuilder();
            String tag = tagOf(target);
            // Passing true means the CAS id is requested, and its failure text is recorded if the
            // request throws.
            appendDeviceInfo(message, context, true);
            dispatchTrace(tag, message.toString());
        }
    }

    public static StringBuilder appendDeviceInfo(StringBuilder message, Context context) {
        return appendDeviceInfo(message, context, true);
    }

    /**
     * Appends a block of labelled lines and returns the same builder. Provider values, Build
     * fields, the Android ID, proxy properties, installer signatures and network states are added
     * in a fixed order.
     */
    public static StringBuilder appendDeviceInfo(StringBuilder message, Context context, boolean ensureCasId) {
        // Collecting the info may touch disk or network on the calling thread
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build());
        }

        message.append("\n***************** DEVICE INFO ************\n\n");
        if (deviceInfoProvider != null) {
            message.append("APP VERSION NAME:").append(deviceInfoProvider.getAppVersionName());
            message.append("APP CORE VERSION NAME:").append(deviceInfoProvider.getAppCoreVersionName());
            message.append("\nDEVICE DISPLAY NAME:").append(deviceInfoProvider.getDeviceDisplayName());
        }
        appendInstallerInfo(message, context);
        message.append("\nVERSION_CODENAME: ").append(Build.VERSION.CODENAME);
        message.append("\nSDK CODE: ").append(Build.VERSION.SDK_INT);
        message.append("\nMANUFACTURER: ").append(Build.MANUFACTURER);
        message.append("\nMODEL: ").append(Build.MODEL);
        message.append("\nBOARD: ").append(Build.BOARD);
        message.append("\nBRAND: ").append(deviceInfoProvider.getBrand());
        message.append("\nDEVICE: ").append(Build.DEVICE);
        message.append("\nREFERRER: ").append(deviceInfoProvider.getReferrer());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            message.append("\nHARDWARE: ").append(Build.HARDWARE);
        }
        message.append("\nDISPLAY: ").append(Build.DISPLAY);
        message.append("\nPROCESSOR: ").append(System.getProperty("os.arch"));
        message.append("\nDeviceID: ").append(deviceInfoProvider.getDeviceId());
        message.append("\nAndroidID: ").append(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        message.append("\nDeviceCASID: ");
        // When false, the "DeviceCASID: " label is appended with no value after it.
        if (ensureCasId) {
            try {
                message.append(deviceInfoProvider.getCasId());
            } catch (Exception ex) {
                // A failure is written as the exception's class name, a colon and its message, and
                // the rest of the report still follows.
                message.append(tagOf(ex)).append(": ").append(messageOf(ex));
            }
        }

        message.append("\nBilling Info: ").append(deviceInfoProvider.getBillingInfo());
        message.append("\nhttp.proxyHost: ").append(System.getProperty("http.proxyHost"));
        message.append("\nhttp.proxyPort: ").append(System.getProperty("http.proxyPort"));

        appendNetworkInfo(message, context);
        return message;
    }

    public static void appendInstallerInfo(StringBuilder message, Context context) {
        try {
            // The installer name may be null, in which case "null" is appended.
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            message.append("\nINSTALLER: ").append(installer);

            Signature[] sigs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            for (Signature sig : sigs) {
                // Each signing certificate is hashed with SHA and Base64-encoded with flag 0
                // (Base64.DEFAULT). Each hash gets its own SIGNATURE line.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sig.toByteArray());
                String signatureKey = Base64.encodeToString(md.digest(), 0);
                message.append("\nSIGNATURE: ").append(signatureKey);
            }
        } catch (Exception ex) {
            // An exception here, for example from a lookup or digest call, ends the signature list
            // at that point and records the exception message instead.
            message.append("\nExcept!: ").append(messageOf(ex));
        }
    }

    private static void appendNetworkState(StringBuilder sb, NetworkInfo net) {
        // Only connected networks are reported, so disconnected entries add nothing to the report.
        if (!net.isConnected()) {
            return;
        }

        sb.append("\n----------------------------");
        sb.append("\nNetwork Type: \"").append(net.getTypeName()).append("\"");
        sb.append("\nSubType: \"").append(net.getSubtypeName()).append("\"");
        sb.append("\nAvailable: ").append(net.isAvailable());
        sb.append(" Connected: ").append(net.isConnected());
        sb.append(" CoC: ").append(net.isConnectedOrConnecting());
        sb.append(" Failover: ").append(net.isFailover());
        sb.append(" Roaming: ").append(net.isRoaming());
        sb.append("\nState: ").append(net.getState());
        sb.append(" Detail: ").append(net.getDetailedState());
        sb.append("\nExtra: ").append(net.getExtraInfo());
    }

    private static void appendNetworkInfo(StringBuilder sb, Context context) {
        sb.append("\n********** NETWORK INFO ************");
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // If getSystemService returns null, the resulting NullPointerException is caught below
            // and reported as an "Except!" line.
            sb.append("\nNetwork preference: ").append(cm.getNetworkPreference());

            NetworkInfo[] netList = cm.getAllNetworkInfo();
            for (NetworkInfo net : netList) {
                appendNetworkState(sb, net);
            }

        } catch (Exception ex) {
            sb.append("\nExcept!: ").append(messageOf(ex));
        }
    }


    private static String tagOf(Object target) {
        // Uses the fully qualified class name, e.g. "com.talnemex.utils.TvLogger"; a null target
        // gives the tag "null".
        return target == null ? "null" : target.getClass().getName();
    }

    public static BooleanPreference getLogEnabledSetting() {
        return logEnabledSetting;
    }


    private static String messageOf(Throwable throwable) {
        // A null throwable makes getMessage throw NullPointerException, which is caught, so
        // String.valueOf returns "null". A throwable without a message also yields "null".
        try {
            String message = throwable.getMessage();
            return message != null ? message : "null";
        } catch (Exception exception) {
            return String.valueOf(throwable);
        }
    }

    private static String joinArgs(Object[] args) {
        // A null array gives "null" and an empty array gives "".
        if (args == null) {
            return "null";
        }

        StringBuilder message = new StringBuilder();
        for (Object arg : args) {
            // Each argument is followed by one space, so ("a", 1) becomes "a 1 " with a trailing
            // space. Null elements appear as "null".
            message.append(arg).append(' ');
        }

        return message.toString();
    }
}
