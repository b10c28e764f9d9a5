/*
 * Drives the app under Robolectric as one JUnit test. launch reads system properties, prepares the
 * simulated device with setUpDevice and opens the first activity with start. It then either shows
 * a dialog over that activity or follows up to hops activities that were started in turn. Every
 * screen reached passes through save, after settle has run the main looper, and is drawn into a
 * PNG. setUpDevice must run before start, so that the media provider and the permission grants
 * exist when the first activity uses them.
 */
package com.zalratec.popcollage.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zalratec.popcollage.PopCollageApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Does the phone's part for the app under Robolectric: the home screen's launcher, the
 * MediaStore, the installer's permission grant and the screen. Run through Maven:
 * <pre>mvn test -Dtest=Launcher -Dimages=DIR [-Dscreen=CLASS] [-Dextras=k=v,i:n=1,b:f=true]
 *     [-Dfragment=CLASS] [-Ddialog=CLASS] [-Dhops=N]</pre>
 * Each screen it reaches is saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PopCollageApplication.class)
public class Launcher {

    public static final String PACKAGE = "com.zalratec.popcollage";

    @Test
    public void launch() throws Exception {
        String images = System.getProperty("images");
        setUpDevice(images == null ? null : new File(images));
        String screen = System.getProperty("screen", PACKAGE + ".SplashActivity");
        String fragment = System.getProperty("fragment");
        String dialog = System.getProperty("dialog");
        // Defaults to 3 follow-on activities. A non-numeric value fails the test with
        // NumberFormatException.
        int hops = Integer.parseInt(System.getProperty("hops", "3"));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // A fragment overrides any screen property: CommonFragmentActivity receives the fragment
        // class in the extra fragment_name.
        if (fragment != null) {
            screen = PACKAGE + ".CommonFragmentActivity";
            intent = new Intent().putExtra("fragment_name", fragment);
        } else {
            intent = new Intent(Intent.ACTION_MAIN);
            // Only the splash screen gets the launcher category, as the home screen adds it with
            // ACTION_MAIN.
            if (screen.endsWith(".SplashActivity")) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }
        }
        addExtras(intent, System.getProperty("extras"));
        Activity activity = start(app, screen, intent);
        if (dialog != null) {
            // The dialog class needs a public constructor that takes a Context. The started
            // activity is passed as that context.
            Dialog d = (Dialog) Class.forName(dialog).getConstructor(Context.class).newInstance(activity);
            d.show();
            settle(500);
            save(d.getWindow().getDecorView(), Class.forName(dialog).getSimpleName());
            // A dialog run stops here, so no follow-on activities are started.
            return;
        }
        // Each hop takes the next intent the current activity started, and falls back to intents
        // started through the application context. The loop stops after hops steps, when no intent
        // is left, or at an intent without an explicit component.
        for (int i = 0; i < hops && activity != null; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            // The followed intent itself is reused, so its extras reach the next activity.
            activity = start(app, next.getComponent().getClassName(), next);
        }
    }

    /** Serves the folder's images as MediaStore rows and grants what the manifest asks for. */
    public static void setUpDevice(File images) throws Exception {
        // The provider reads this static field on each query.
        FolderMediaProvider.folder = images;
        // Registers the provider under the authority "media", the authority of MediaStore URIs, so
        // the app's media queries reach the folder.
        Robolectric.setupContentProvider(FolderMediaProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions from the manifest. The field is null when the
        // manifest asks for none, hence the check.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    /** Starts an activity as the system would, runs its looper and clock, and saves its screen. */
    public static Activity start(Context context, String className, Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
        intent.setClassName(context, className);
        // setup() drives create, start, postCreate, resume and visible, so the window is laid out
        // before it is drawn.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Gives splash timers and posted work 1.5 s of simulated time. A follow-on activity that
        // gets started is only recorded until the loop in launch builds it.
        settle(1500);
        Activity activity = controller.get();
        // The PNG is named after the activity's simple class name, so reaching the same activity
        // twice overwrites its file.
        save(activity.getWindow().getDecorView(), cls.getSimpleName());
        return activity;
    }

    /** Runs the main looper, the clock and the background threads' posts for a while. */
    public static void settle(long ms) throws InterruptedException {
        // Steps in 100 ms slices: 1500 gives 15 slices, and a value that isn't a multiple of 100
        // rounds up, so 150 gives 2. The 20 ms real sleep lets background threads post to the main
        // looper between slices.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A final idle runs what the last slice posted, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File save(View view, String name) throws Exception {
        // A view that hasn't been laid out has width 0. The 480 by 800 fallback keeps createBitmap
        // from getting a zero size.
        int w = view.getWidth() > 0 ? view.getWidth() : 480;
        int h = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The path is relative to the process's working directory. mkdirs does nothing when the
        // folder already exists.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
        return file;
    }

    private static void addExtras(Intent intent, String extras) {
        if (extras == null || extras.isEmpty()) {
            return;
        }
        // The format is comma-separated key=value pairs. "k=v,i:n=1,b:f=true" puts string k "v",
        // int n 1 and boolean f true. A value can't contain a comma.
        for (String pair : extras.split(",")) {
            // The limit of 2 keeps any further '=' in the value: "u=a=b" puts "a=b".
            String[] kv = pair.split("=", 2);
            String key = kv[0];
            // A pair without '=' stores an empty string. For an "i:" key, Integer.parseInt("")
            // then throws.
            String value = kv.length > 1 ? kv[1] : "";
            if (key.startsWith("i:")) {
                intent.putExtra(key.substring(2), Integer.parseInt(value));
            } else if (key.startsWith("b:")) {
                // parseBoolean gives false for anything other than "true" in any letter case.
                intent.putExtra(key.substring(2), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
    }
}
