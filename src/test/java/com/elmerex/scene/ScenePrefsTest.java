/*
 * Robolectric test of ScenePrefs: values written one by one through its setters must come back
 * through loadState as one SceneState, and through the single getters after saveState writes back
 * a changed state. Fields the test leaves alone, the config and the next card type, must survive
 * that save.
 */
package com.elmerex.scene;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScenePrefsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sceneStateIsSavedAndReadBack() {
        ScenePrefs.setOwner(app, app.getPackageName());
        ScenePrefs.setLastSceneShow(app, SceneType.CPU_COOLER, 1234L);
        ScenePrefs.setNotiShowCount(app, 3);
        ScenePrefs.setSceneConfig(app, "{\"on\":true}");
        ScenePrefs.setNextCardType(app, "cpucl");

        SceneState state = ScenePrefs.loadState(app, app.getPackageName());
        assertEquals(app.getPackageName(), state.ownerPkg);
        assertEquals(3, state.alreadyShowCount);
        assertEquals(Long.valueOf(1234L), state.lastShowTimes.get(SceneType.CPU_COOLER.code));

        // Changes the count and adds a time for a second scene type; both are read back below
        // through the single getters.
        state.alreadyShowCount = 5;
        state.lastShowTimes.put(SceneType.NET_FREQUEN.code, 99L);
        ScenePrefs.saveState(app, app.getPackageName(), state);
        assertEquals(5, ScenePrefs.getNotiShowCount(app));
        assertEquals(99L, ScenePrefs.getLastSceneShow(app, SceneType.NET_FREQUEN));
        assertEquals("{\"on\":true}", ScenePrefs.getSceneConfig(app));
        assertEquals("cpucl", ScenePrefs.getNextCardType(app));
    }
}
