/*
 * Sends a diagnostic report to a server when a broadcast arrives. onReceive builds a submit URL
 * from the intent's "value" extra plus app and device details, then builds a multipart body. It
 * hands the request to OkHttp's asynchronous queue with this object as the callback. The body
 * holds an optional marker part, base64 device info, and a text log. That log is recent logcat
 * output, an optional in-app logger dump and about 64 KB at most of a player dump file, which is
 * deleted once read. All this gathering runs on the thread that calls onReceive, and onFailure and
 * onResponse only log the outcome.
 */
package app.feedback;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libapplication.appinfo.AppInfo;
import com.talnemex.libcommonutils.PreferencesUtils;
import com.talnemex.libdeviceutils.DeviceIdUtils;
import com.talnemex.smartphone.R;
import com.talnemex.utils.TvLogger;
import com.talnemex.utils.log.LoggerSingleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.net.cache.HttpClients;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Acts as both the broadcast receiver and the OkHttp callback, so one instance starts the upload
 * and later receives its result; it keeps no instance fields.
 */
public class BugReportSender extends BroadcastReceiver implements Callback {

    /**********************************************************************/
    /****************************** public ********************************/
    /**********************************************************************/

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onReceive(Context context, Intent data) {
        // Any failure while building the request, such as a failed package lookup or an I/O error
        // while reading logs, is caught below and logged, and then nothing is sent.
        try {
            OkHttpClient client = HttpClients.createClient();
            Request request = new Request.Builder()
                    .url(buildSubmitUrl(context, data))
                    .post(buildMultipartBody(data))
                    .build();
            // enqueue returns at once; the outcome arrives later on an OkHttp worker thread
            // through onFailure or onResponse.
            client.newCall(request).enqueue(this);
        } catch (Throwable e) {
            TvLogger.logErrorThrowable(this, e);
        }
    }

    /**
     * Reached when the exchange fails at the transport level, for example no connection, a timeout
     * or a cancel; the exception is logged and no retry is made.
     */
    @Override
    public void onFailure(Call call, IOException ex) {
        TvLogger.logErrorThrowable(this, ex);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A non-2xx status still arrives here, so success is decided by the HTTP code; each branch
        // reads the body into a string once, which consumes it.
        if (response.isSuccessful())
            TvLogger.logDebugFormatted(this,
                    "ticket successfully created, body", response.body() != null ? response.body().string() : "null",
                    "message = ", response.message()
            );
        else
            TvLogger.logErrorFormatted(this,
                    "ticket is not created, body", response.body() != null ? response.body().string() : "null",
                    "message = ", response.message()
            );
    }

    /**********************************************************************/
    /****************************** private *******************************/
    /**********************************************************************/

    private static final String[] logcatArgs = new String[]{"logcat", "-t", String.valueOf(2000), "-v", "time", "brief"};

    /**
     * Copies the file named dump.dat from the app's private "files" directory into the stream
     * between begin and end markers, then deletes it. Errors are swallowed, so the caller gets the
     * same stream back, possibly holding a partial dump; only a failure to close the file escapes.
     */
    private ByteArrayOutputStream appendPlayerDump(ByteArrayOutputStream stream) throws IOException {
        FileInputStream fileStream = null;
        try {
            Application app = BaseApplication.requireInstance();
            File baseDir = app.getDir("files", 0);
            if (baseDir != null && baseDir.exists()) {
                String dumpFile = null;
                // Only a regular file with exactly this name counts, and the first match ends the
                // scan.
                for (File file : baseDir.listFiles()) {
                    if (file.isFile() && TextUtils.equals(file.getName(), "dump.dat")) {
                        dumpFile = file.getPath();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(dumpFile)) {
                    fileStream = new FileInputStream(dumpFile);
                    stream.write("\n*** player dump begin ***\n".getBytes());
                    byte[] buffer = new byte[4096];
                    int offset = 0;
                    int readed;
                    int maxSize = 65536;
                    // The limit is checked before each read, so a short read can push the total
                    // slightly past it. A 100000-byte dump stops after 16 full reads at 65536
                    // bytes. A 10000-byte dump ends at end of file after reads of 4096, 4096 and
                    // 1808.
                    while (offset < maxSize
                            && (readed = fileStream.read(buffer, 0, 4096)) > 0) {
                        offset += readed;
                        stream.write(buffer, 0, readed);
                    }
                    stream.write("\n*** player dump end ***\n".getBytes());
                    // The dump is deleted even when cut at the limit, so the bytes past it are
                    // dropped and a later report does not pick up the same file unless deletion
                    // fails.
                    new File(dumpFile).delete();
                }
            }
        } catch (Throwable ignore) {
        } finally {
            if (fileStream != null)
                fileStream.close();
        }
        return stream;
    }

    private RequestBody buildMultipartBody(Intent data) throws IOException {
        // The boundary is the elapsed-realtime milliseconds in base 36 inside triple braces;
        // 1000000 ms gives "{{{lfls}}}".
        String boundary = String.format(
                "{{{%s}}}",
                Long.toString(SystemClock.elapsedRealtime(), 36)
        );
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder(boundary)
                .setType(MediaType.parse("multipart/form-data; charset=utf-8"));
        // The marker part is added only when the "value" extra is empty or missing, the same case
        // that selects the email parameter in buildSubmitUrl; parts created with a null media type
        // get no Content-Type header.
        if (TextUtils.isEmpty(data.getStringExtra("value")))
            bodyBuilder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"user_text\""),
                    RequestBody.create(null, base64Encode("'#Dev-Mode"))
            );

        // Parts keep insertion order: the optional marker, then base64 device data, then the log
        // as a text/plain file upload named tvlog.txt.
        bodyBuilder.addPart(
                Headers.of("Content-Disposition", "form-data; name=\"dev_data\""),
                RequestBody.create(null, buildDevData()))
                .addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"user_log_file\"; filename=\"tvlog.txt\""),
                        RequestBody.create(MediaType.parse("text/plain"), buildLogFile()));
        return bodyBuilder.build();
    }

    /**
     * NameNotFoundException comes from the package lookup for this app; onReceive catches it
     * together with every other failure.
     */
    private String buildSubmitUrl(Context context, Intent data) throws PackageManager.NameNotFoundException {
        Uri.Builder builder = Uri.parse(context.getString(R.string.bug_report_url))
                .buildUpon();
        String contentId = data.getStringExtra("value");
        // An empty or missing "value" extra sends the fixed email parameter; otherwise the extra
        // itself goes out as "hash".
        if (TextUtils.isEmpty(contentId)) {
            builder.appendQueryParameter("email", "bugs.android@reports.example");
        } else {
            builder.appendQueryParameter("hash", contentId);
        }
        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // A version name 5.2 with version code 120 gives "5.2(120)".
        String appVersion = AppInfo.getVersionName(context) + "(" + String.valueOf(pi.versionCode) + ")";
        builder.appendQueryParameter("did", DeviceIdUtils.getDeviceId(context))
                .appendQueryParameter("appversion", appVersion)
                .appendQueryParameter("appname", AppInfo.getAppName(context))
                .appendQueryParameter("storefront", AppInfo.getStorefront(context))
                .appendQueryParameter("language", AppInfo.getLocaleLanguage(context))
                .appendQueryParameter("platform", AppInfo.getPlatform(context));
        String device = PreferencesUtils.getString("device");
        // The device parameter is added only when the stored preference is non-empty.
        if (!TextUtils.isEmpty(device))
            builder.appendQueryParameter("device", device);
        return builder.toString();
    }

    private byte[] base64Encode(String text) {
        // Base64.DEFAULT wraps output lines at 76 characters and ends with a newline; getBytes
        // uses the platform default charset.
        return Base64.encode(text.getBytes(), Base64.DEFAULT);
    }

    private byte[] buildDevData() {
        StringBuilder buf = new StringBuilder(4000);
        // TvLogger fills the 4000-char starting buffer with details of the running application and
        // device, and the text is base64-encoded for the dev_data part.
        TvLogger.appendDeviceInfo(buf, BaseApplication.requireInstance());
        return base64Encode(buf.toString());
    }

    private byte[] buildLogFile() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream(65536);
        StringBuilder buf = new StringBuilder(4000);
        // The arguments ask logcat for the last 2000 lines (-t) in time-stamped form (-v time).
        // The builder returned here replaces buf, so the logger dump below appends to that
        // returned builder.
        buf = TvLogger.readCommandOutput(buf, logcatArgs);
        if (TvLogger.isLogEnabled())
            LoggerSingleton.getInstance().getOrCreateLogger().dump(buf);
        stream.write(buf.toString().getBytes());
        // appendPlayerDump writes into this same stream, so the dump and its markers land after
        // all log text in tvlog.txt.
        appendPlayerDump(stream);
        return stream.toByteArray();
    }

}
