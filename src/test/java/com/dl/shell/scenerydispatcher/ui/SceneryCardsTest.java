/*
 * Robolectric tests that open each scenery card fragment inside CommonFragmentActivity, chosen by
 * the fragment_name extra, and check its text, its report and what its button starts. show adds
 * the card's class name to the caller's extras and runs the activity through setup, so the
 * fragment is attached and its views exist before the test reads them. Button clicks are checked
 * through the next activity the shadow records as started and through whether the host is
 * finishing.
 */
package com.dl.shell.scenerydispatcher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl.shell.scenerydispatcher.report.SceneryReporter;
import com.zalratec.popcollage.CommonFragmentActivity;
import com.zalratec.popcollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneryCardsTest {

    private CommonFragmentActivity show(Class<?> card, Intent extras) {
        // putExtra returns the same intent, so the card's own extras travel along with
        // fragment_name.
        Intent intent = extras.putExtra("fragment_name", card.getName());
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
    }

    private static String text(CommonFragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void theNetsafeCardLaunchesItsEntryReportsAndCloses() {
        CommonFragmentActivity host = show(NetsafeCardFragment.class,
                new Intent().putExtra("scenery_extra_pkgname", "com.dl.booster"));
        assertNotNull(((ImageView) host.findViewById(R.id.scenery_card_icon)).getDrawable());
        assertEquals(host.getString(R.string.shell_dlsdk_battery_netsafe_content), text(host, R.id.scenery_card_content));
        assertEquals(host.getString(R.string.shell_dlsdk_battery_netsafe_button), text(host, R.id.scenery_card_button));
        // Showing the card reports its package and entry name as one string.
        assertTrue(SceneryReporter.shown.contains("com.dl.booster/NetsafeEntry"));

        host.findViewById(R.id.scenery_card_button).performClick();
        Intent launched = shadowOf(host).getNextStartedActivity();
        // The button opens a details page for the package given in scenery_extra_pkgname, tags it
        // with the card's entry name, then closes the host.
        assertEquals("market://details?id=com.dl.booster", launched.getDataString());
        assertEquals("NetsafeEntry", launched.getStringExtra("entry"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void thePhoneTempCardShowsTheTemperature() {
        CommonFragmentActivity host = show(PhoneTempCardFragment.class,
                new Intent().putExtra("scenery_extra_pkgname", "com.dl.cooler").putExtra("scenery_extra_phonetemperature", 47));
        // The temperature extra, 47, appears in the content text.
        assertTrue(text(host, R.id.scenery_card_content).contains("47"));
        host.findViewById(R.id.scenery_card_button).performClick();
        assertEquals("PhoneTempEntry", shadowOf(host).getNextStartedActivity().getStringExtra("entry"));
    }

    @Test
    public void theUninstallCardOpensItsConfiguredTarget() {
        CommonFragmentActivity host = show(UninstallCardFragment.class, new Intent()
                .putExtra("scenery_extra_pkgname", "com.dl.cleaner")
                .putExtra("scenery_extra_launch_target", "https://example.org/clean"));
        host.findViewById(R.id.scenery_card_button).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        // With a launch-target extra, the button opens that address with ACTION_VIEW instead of a
        // details page.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/clean", opened.getDataString());
        assertTrue(host.isFinishing());
    }
}
