package com.talnemex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.talnemex.api.RetrofitProvider;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start, run in its host Robolectric (README: "Start"). It creates the application from the
 * manifest, starts the launcher activity, or the activity or deeplink that -Dstart names as a launcher
 * would, lets the main looper run while the app's requests are answered, then prints the screen's
 * visible text and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {
    private static final String TARGET = System.getProperty("start", "").trim();

    @BeforeClass
    public static void checkApplicationClass() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        Matcher application = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        if (application.find()) {
            requireClass(application.group(1));
        }
    }

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent;
        if (TARGET.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        } else if (TARGET.contains(":")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TARGET)).setPackage(packageName);
        } else {
            intent = new Intent().setClassName(packageName, TARGET);
        }
        if (intent == null) {
            throw new AssertionError("The start stops: the manifest names no launcher activity");
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new AssertionError("The start stops: no activity in the manifest answers " + intent);
        }
        Class<? extends Activity> activityClass = requireClass(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        runLooper(activity);
        // A start activity (deeplink, web link) opens the page the link names and finishes: follow it as the system would.
        Intent next;
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null
                && next.getComponent() != null) {
            activityClass = requireClass(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(activityClass, next).setup().get();
            runLooper(activity);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activityClass.getName() + " ==");
        printText(root);
        writePng(root, "target/start.png");
        // A screen with a drawer menu: open it (as a swipe from the edge does), print it and write target/start-menu.png.
        DrawerLayout drawer = findDrawer(root);
        if (drawer != null) {
            drawer.openDrawer(GravityCompat.START, false);
            runLooper(activity);
            System.out.println("== menu ==");
            for (int i = 0; i < drawer.getChildCount(); i++) {
                if (((DrawerLayout.LayoutParams) drawer.getChildAt(i).getLayoutParams()).gravity != 0) {
                    printText(drawer.getChildAt(i));
                }
            }
            writePng(root, "target/start-menu.png");
        }
    }

    private static void writePng(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static DrawerLayout findDrawer(View view) {
        if (view instanceof DrawerLayout) {
            return (DrawerLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DrawerLayout drawer = findDrawer(((ViewGroup) view).getChildAt(i));
                if (drawer != null) {
                    return drawer;
                }
            }
        }
        return null;
    }

    /**
     * Lets the main looper run, its clock moving with the time waited as in the tests, until the screen has settled:
     * the app's requests answered (Retrofit's request pool idle), no spinner shown and the shown text unchanged for a
     * second, so that a busy machine's slow answers still reach the screen. At least 2 s, at most 30 s.
     */
    private static void runLooper(Activity activity) throws Exception {
        Field pool = RetrofitProvider.class.getDeclaredField("executor");
        pool.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) pool.get(null);
        long start = System.currentTimeMillis(), settled = start;
        String shown = null;
        while (System.currentTimeMillis() - start < 30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            View root = activity.getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            boolean busy = collectText(root, text) || requests.getActiveCount() > 0 || !requests.getQueue().isEmpty();
            long now = System.currentTimeMillis();
            if (busy || !text.toString().equals(shown)) {
                shown = text.toString();
                settled = now;
            } else if (now - start >= 2_000 && now - settled >= 1_000) {
                return;
            }
        }
    }

    /** Adds the shown text under [view] to [text]; true when a spinner (an indeterminate progress bar) is shown. */
    private static boolean collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        boolean spinner = view instanceof ProgressBar && ((ProgressBar) view).isIndeterminate();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                spinner |= collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return spinner;
    }

    private static Class<?> requireClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("The start stops at " + name
                    + ": that class is not in the build yet (build/excluded-sources.txt)");
        }
    }

    private static void printText(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
