/*
 * Robolectric tests of the page shown after a collage is saved. Each test builds
 * ResultPageActivity with an intent whose "share_uri" is the file URI of a 300×300 red photo made
 * fresh before the test. It then finds cards in the page's list adapter, creates their views and
 * taps them, and checks started intents, saved preferences, overlay windows and row layout. card()
 * returns null when a type is absent, which is how a missing card is asserted. Some tests change
 * shared state (config delivered through ConfigNotifier, AdPrefs values, the RatingDialogManager
 * and AdManager singletons), and later opens within the same test depend on it.
 */
package com.zalratec.popcollage.resultpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.library.notify.ConfigNotifier;
import com.zalratec.popcollage.AdConfigIds;
import com.zalratec.popcollage.Device;
import com.zalratec.popcollage.HomeActivity;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.resultpage.ad.AdManager;
import com.zalratec.popcollage.resultpage.card.AdResultCard;
import com.zalratec.popcollage.resultpage.card.CardType;
import com.zalratec.popcollage.resultpage.card.RateCard;
import com.zalratec.popcollage.resultpage.card.ResultCard;
import com.zalratec.popcollage.resultpage.card.ShareCard;
import com.zalratec.popcollage.resultpage.rate.RatingDialogManager;
import com.zalratec.popcollage.utils.AdPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultPageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Uri collage;

    @Before
    public void setUp() throws Exception {
        collage = Uri.fromFile(Device.photo(File.createTempFile("collage", ".png"), Color.RED, 300, 300));
    }

    private ResultPageActivity open() {
        Intent intent = new Intent().putExtra("share_uri", collage.toString()).putExtra("activity_enter", 2);
        // setup() runs the activity through create, start and resume, so the card list exists when
        // this returns.
        return Robolectric.buildActivity(ResultPageActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends ResultCard> T card(ResultPageActivity page, Class<T> type) {
        ListAdapter adapter = ((ListView) page.findViewById(R.id.cart_item_list_view)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                return (T) adapter.getItem(i);
            }
        }
        return null;
    }

    private static View viewOf(ResultPageActivity page, ResultCard card) {
        // Builds a new view from the card rather than taking the row the ListView shows. Taps on
        // it therefore go only through the listeners the card's own createView sets.
        return card.createView(LayoutInflater.from(page));
    }

    @Test
    public void theShareCardShowsTheCollageAndOpensItInThePicker() {
        ResultPageActivity page = open();
        View share = viewOf(page, card(page, ShareCard.class));
        ImageView preview = (ImageView) share.findViewById(R.id.save_img);
        // The cast needs the preview's drawable to be a BitmapDrawable; any other kind fails here
        // with ClassCastException.
        assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());

        share.findViewById(R.id.save_item_container).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // is read only once.
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertTrue(picker.getBooleanExtra("is_pick_mode", false));
        assertEquals("SavedPreview", picker.getStringExtra("is_from"));
    }

    @Test
    public void aShareButtonReachesSendShareWhichSharesTheImage() {
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "com.example.sharer";
        sharer.activityInfo.name = "com.example.sharer.Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), sharer);

        ResultPageActivity page = open();
        viewOf(page, card(page, ShareCard.class)).findViewById(R.id.share_item_1).performClick();
        // The share button starts its activity for a result. The intent is an ACTION_VIEW link,
        // which the package manager must resolve to SendShareActivity.
        Intent link = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(SendShareActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // Starting SendShareActivity from that link must, during setup, start a chooser wrapping
        // an image send with the collage URI. It must also set result code 103 and finish.
        SendShareActivity sender = Robolectric.buildActivity(SendShareActivity.class, link).setup().get();
        Intent chooser = shadowOf(sender).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(collage, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(103, shadowOf(sender).getResultCode());
        assertTrue(sender.isFinishing());
    }

    @Test
    public void theRateCardShowsWithinItsRulesAndATapOpensTheStore() {
        // With no rate-card config delivered yet, the page has no rate card.
        assertTrue(card(open(), RateCard.class) == null);

        ConfigNotifier.deliver(AdConfigIds.rcConfigId, "{\"rc_sw\":true,\"rc_max_show\":3}");
        // A show count equal to rc_max_show (3) keeps the card away; the count of 2 below lets it
        // show.
        AdPrefs.setRateCardShowCount(3);
        assertTrue(card(open(), RateCard.class) == null);

        AdPrefs.setRateCardShowCount(2);
        ResultPageActivity page = open();
        RateCard rate = card(page, RateCard.class);
        // Tapping the card must mark the app as rated and start the store page named after the
        // app's package.
        viewOf(page, rate).performClick();
        assertTrue(AdPrefs.isRated());
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // With the rate-card switch on, the rating overlay shows over the store for 4 s.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The baseline is the number of views added through the window manager, so the overlay
        // counts as exactly one more.
        int screens = windows.getViews().size();
        Device.pause(500);
        assertEquals(screens + 1, windows.getViews().size());
        // A second show while it is up keeps the one overlay, which still goes at its time.
        RatingDialogManager.getInstance().show();
        Device.pause(500);
        assertEquals(screens + 1, windows.getViews().size());
        // From the tap, 500 + 500 + 3600 = 4600 ms have passed, which is past the 4 s the overlay
        // stays up.
        Device.pause(3600);
        assertEquals(screens, windows.getViews().size());
        // Shown again, it goes when Home is pressed.
        RatingDialogManager.getInstance().show();
        Device.pause(500);
        assertEquals(screens + 1, windows.getViews().size());
        // A close-system-dialogs broadcast with reason "homekey" acts as a Home press. The 10 ms
        // pause lets the receiver run before the count is read.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Device.pause(10);
        assertEquals(screens, windows.getViews().size());

        // Once the card has been rated, a fresh page has no rate card, even though the show count
        // was set below the maximum.
        assertTrue(card(open(), RateCard.class) == null);
    }

    @Test
    public void eachResultPageShowsAnAd() {
        // The picker's Start preloads one ad.
        AdManager.getInstance(AdConfigIds.resultPlacementId).load();
        // Two pages in a row must each fill their ad, with only the one explicit load above. The
        // ad view counts as filled when the first child of ad_layout has children of its own.
        for (int page = 0; page < 2; page++) {
            ResultPageActivity result = open();
            ViewGroup ad = (ViewGroup) viewOf(result, card(result, AdResultCard.class)).findViewById(R.id.ad_layout);
            assertTrue(((ViewGroup) ad.getChildAt(0)).getChildCount() > 0);
        }
    }

    @Test
    public void aPageWithOneCardOrNoneOpens() {
        for (CardType type : new CardType[]{CardType.AD, CardType.RATE}) {
            ArrayList<CardType> types = new ArrayList<>(Arrays.asList(type));
            // card_type_list replaces the page's usual card list with a one-element ArrayList,
            // passed as a serializable extra.
            Intent intent = new Intent().putExtra("share_uri", collage.toString()).putExtra("card_type_list", types);
            ResultPageActivity page = Robolectric.buildActivity(ResultPageActivity.class, intent).setup().get();
            ListView list = (ListView) page.findViewById(R.id.cart_item_list_view);
            // A spacer row above and one below the cards; the rate card is not due, so it has none.
            int rows = list.getChildCount();
            // An AD list gives spacer, ad and spacer, so 3 rows; a RATE list gives only the two
            // spacers.
            assertEquals(type == CardType.AD ? 3 : 2, rows);
            assertEquals(0, list.getChildAt(0).getTop());
            // The last row must start at or below the bottom of the row before it, so no rows
            // overlap.
            assertTrue(list.getChildAt(rows - 1).getTop() >= list.getChildAt(rows - 2).getBottom());
        }
    }

    @Test
    public void theTopBarClosesThePageOrGoesHome() {
        ResultPageActivity page = open();
        ViewGroup bar = (ViewGroup) page.findViewById(R.id.topMenu);
        ((TextView) bar.getChildAt(1)).performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(page.isFinishing());

        ((TextView) bar.getChildAt(0)).performClick();
        assertTrue(page.isFinishing());
    }
}
