/*
 * Resets static state before the real application's onCreate runs. onCreate sets each listed
 * singleton's static instance field to null by reflection, zeroes the click-throttle timestamps
 * and empties the static config and ad registries. On every run after the first it also binds two
 * static SharedPreferences fields to this application. set and clear work only on static fields
 * and throw if a name is missing; onCreate wraps that in an IllegalStateException, so a renamed
 * field fails the run at once.
 */
package com.zalratec.popcollage;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * The app as each test starts it: Robolectric makes a new Application per test in one JVM, so
 * the singletons and static state that the last test's app left behind are dropped first, as a
 * new process would have them.
 */
public class TestPopCollageApplication extends PopCollageApplication {
    /**
     * False only during the first onCreate in the JVM; later runs use it to tell that static
     * preferences were bound to an earlier application.
     */
    private static boolean started;

    /**
     * Each class named here must have a static field called instance, or Class.forName or
     * getDeclaredField throws and onCreate fails.
     */
    private static final String[] SINGLETONS = {
            "com.zalratec.popcollage.ad.fullscreen.FullScreenAdManager",
            "com.zalratec.popcollage.ad.fullscreen.FullScreenAdController",
            "com.zalratec.popcollage.ad.enter.EnterAdController",
            "com.zalratec.popcollage.resultpage.rate.RatingDialogManager",
            "com.zalratec.popcollage.imagepicker.ImageSelectionManager",
            "com.zalratec.popcollage.utils.ThumbnailLoader",
            "com.elmerex.ad.base.ImageLoaderHelper",
            "com.swipeapp.lazyswipe.cache.AppSettings",
            "com.swipeapp.lazyswipe.utils.IconCache",
            "com.swipeapp.lazyswipe.utils.Preferences",
            "com.swipeapp.lazyswipe.ui.UiManager",
            "com.lockersdk.lockscreen.LockScreenManager",
            "com.bramevo.lockscreen.d",
            "com.bramevo.dxservice.stat.h",
    };

    @Override
    public void onCreate() {
        try {
            for (String name : SINGLETONS) {
                set(Class.forName(name), "instance", null);
            }
            set(PopCollageApplication.class, "instance", null);
            set(PopCollageApplication.class, "lockScreenTask", null);
            set(PopCollageApplication.class, "lazySwipeTask", null);
            set(com.zalratec.popcollage.utils.ClickFilter.class, "lastClickTime", 0L);
            set(cn.jingling.common.util.ClickGuard.class, "last", 0L);
            clear(com.sdk.library.notify.ConfigNotifier.class, "data");
            clear(com.sdk.library.notify.ConfigNotifier.class, "callbacks");
            clear(com.zalratec.popcollage.resultpage.ad.AdManager.class, "managers");
            // While the two prefs fields are rebound, instance briefly holds this application; it
            // is null again before super.onCreate runs.
            if (started) {
                set(PopCollageApplication.class, "instance", this);
                // The data-callback and guide preferences were bound to the first test's app when the class
                // loaded; they are bound to this one.
                set(DataCallbackManager.class, "prefs", getSharedPreferences("data_callback", Context.MODE_PRIVATE));
                set(com.zalratec.popcollage.lockscreen.guide.LockscreenGuideConfig.class, "prefs",
                        getSharedPreferences("ls_notify_guide", Context.MODE_PRIVATE));
                set(PopCollageApplication.class, "instance", null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Set only after the resets, so the first run skips the rebinding.
        started = true;
        // The parent's onCreate runs last, on the state cleared above.
        super.onCreate();
    }

    /**
     * Passing null as the target works only for static fields; a primitive field such as a long
     * takes a boxed value of its type, as the 0L values above.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Empties the object in place instead of replacing it, so code holding the same map,
     * collection or SparseArray sees it empty; null or any other type is left as it is.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else if (value instanceof Collection) {
            ((Collection<?>) value).clear();
        } else if (value instanceof android.util.SparseArray) {
            ((android.util.SparseArray<?>) value).clear();
        }
    }
}
