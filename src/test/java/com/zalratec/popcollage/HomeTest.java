/*
 * Drives the home screen and the image picker through Robolectric on the three photos that
 * Device.withPhotos writes. startHome builds HomeActivity and waits until its grid shows cells;
 * the tests then click views and check the grid, the strip of picked photos, toasts and the
 * activities started. The count of picks is read from ImageSelectionManager, whose singleton the
 * test application resets for each test. Every tap on a photo is followed by 600 ms of looper
 * time, so the next tap is not taken as a repeat.
 */
package com.zalratec.popcollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.popcollage.imageeditor.CollageEditorActivity;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.imagepicker.ImageSelectionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * Root of this test's photo folder; pick mode checks that the returned path lies under it.
     */
    private File photos;

    @Before
    public void setUp() throws Exception {
        photos = Device.withPhotos();
    }

    private HomeActivity startHome() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("is_from", "ImagePicker")).setup().get();
        // Albums load off the main thread, so the wait ends only once the adapter is set and the
        // grid has laid out at least one cell.
        Device.until(() -> grid(home).getAdapter() != null && grid(home).getChildCount() > 0);
        return home;
    }

    private static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.albums_image_list);
    }

    private static LinearLayout strip(Activity a) {
        return (LinearLayout) a.findViewById(R.id.selected_ll);
    }

    /**
     * Clicks the grid's visible cell at index, then lets 600 ms of clock pass so that the next tap
     * counts as a new one.
     */
    private static void tapPhoto(Activity a, int index) {
        grid(a).getChildAt(index).performClick();
        Device.pause(600);
    }

    @Test
    public void homeShowsTheCameraAlbumAndSwitchesAlbums() throws Exception {
        HomeActivity home = startHome();
        // Two of the three photos are in DCIM/Camera, and that is the album the grid starts on.
        assertEquals(2, grid(home).getAdapter().getCount());

        home.findViewById(R.id.albums_package_container).performClick();
        ListView albums = (ListView) home.findViewById(R.id.albums_album_listview);
        assertEquals(View.VISIBLE, home.findViewById(R.id.albums_album_list_container).getVisibility());
        // The list fills after it is shown, so the wait gives it time to reach both albums,
        // DCIM/Camera and Pictures/Trips.
        Device.until(() -> albums.getChildCount() == 2);
        int trips = -1;
        for (int i = 0; i < albums.getChildCount(); i++) {
            TextView name = (TextView) albums.getChildAt(i).findViewById(R.id.tv_albums_name);
            // Each album name's view must be at least as wide as its measured text, so the name is
            // shown whole.
            assertTrue(name.getWidth() >= name.getPaint().measureText(name.getText().toString()));
            if ("Trips".contentEquals(name.getText())) {
                trips = i;
                assertEquals("(1)", ((TextView) albums.getChildAt(i).findViewById(R.id.tv_album_count)).getText().toString());
            }
        }
        // Passing Trips' own position and id selects that album: the grid drops to its single
        // photo and the album list closes.
        albums.performItemClick(albums.getChildAt(trips), trips, trips);
        assertEquals(1, grid(home).getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.albums_album_list_container).getVisibility());
    }

    @Test
    public void picksFillTheStripUpToNineAndATapRemovesOne() throws Exception {
        HomeActivity home = startHome();
        // Alternating cells 0 and 1 picks the same two photos again and again, and the strip
        // counts picks, not distinct photos, so nine taps give nine thumbnails.
        for (int i = 0; i < 9; i++) {
            tapPhoto(home, i % 2);
        }
        assertEquals(9, strip(home).getChildCount());
        assertEquals(9, ImageSelectionManager.getInstance().getSelectedCount());
        assertEquals(home.getString(R.string.vubbczd_jufl_jupd_ldsl, 9),
                ((TextView) home.findViewById(R.id.jigsaw_selected_text)).getText().toString());

        // A tenth pick is refused with a toast, and the strip stays at nine.
        tapPhoto(home, 0);
        assertEquals(9, strip(home).getChildCount());
        assertEquals(home.getString(R.string.vubbczd_jcs_lmtf), ShadowToast.getTextOfLatestToast());

        // Tapping a thumbnail in the strip removes that pick from both the strip and
        // ImageSelectionManager.
        strip(home).getChildAt(0).performClick();
        assertEquals(8, strip(home).getChildCount());
        assertEquals(8, ImageSelectionManager.getInstance().getSelectedCount());
        // A second tap at once is taken for the same tap.
        strip(home).getChildAt(0).performClick();
        assertEquals(8, strip(home).getChildCount());
    }

    @Test
    public void startOpensTheEditorOnlyWithPhotos() throws Exception {
        HomeActivity home = startHome();
        // With nothing picked, start opens no activity and only shows a toast.
        home.findViewById(R.id.jigsaw_start).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.vubbczd_1_bdcfl), ShadowToast.getTextOfLatestToast());

        tapPhoto(home, 0);
        tapPhoto(home, 1);
        home.findViewById(R.id.jigsaw_start).performClick();
        // After two picks the editor is started, and the two picks stay in ImageSelectionManager.
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(CollageEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, ImageSelectionManager.getInstance().getSelectedCount());
    }

    @Test
    public void menuOpensAboutWithTheVersion() throws Exception {
        HomeActivity home = startHome();
        View menu = home.findViewById(R.id.collage_menu_view);
        assertEquals(View.GONE, menu.getVisibility());
        // The top bar's right button toggles the menu.
        clickRight(home);
        assertEquals(View.VISIBLE, menu.getVisibility());

        LinearLayout items = (LinearLayout) menu.findViewById(R.id.menu_area);
        // The third child of the menu area opens AboutActivity and hides the menu.
        items.getChildAt(2).performClick();
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(View.GONE, menu.getVisibility());

        // The About page is built from the started intent; its version line is the label string
        // followed by 1.0.
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(page.getString(R.string.caukl_odyfmuw) + "1.0",
                ((TextView) page.findViewById(R.id.about_version)).getText().toString());
    }

    /**
     * Clicks each top-bar child whose text equals the menu string; if no child matches, nothing is
     * clicked and the following visibility check fails.
     */
    private static void clickRight(Activity a) {
        android.view.ViewGroup bar = (android.view.ViewGroup) a.findViewById(R.id.jigsaw_albums_topMenu);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && a.getString(R.string.menu).contentEquals(((TextView) child).getText())) {
                child.performClick();
            }
        }
    }

    @Test
    public void backClosesTheAlbumListThenNeedsASecondPress() throws Exception {
        HomeActivity home = startHome();
        // Opens the album list, so that the first back press has something to close.
        home.findViewById(R.id.albums_package_container).performClick();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // onKeyUp is called directly; the first press only closes the album list and leaves the
        // activity running.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, home.findViewById(R.id.albums_album_list_container).getVisibility());
        assertFalse(home.isFinishing());

        // The second press only shows a toast, and the third finishes the activity.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.lct_czcmw_lu_dsml), ShadowToast.getTextOfLatestToast());
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void pickModeReturnsTheFileUri() throws Exception {
        // With is_pick_mode set, one tap ends the picker with RESULT_OK and the photo's Uri
        // instead of adding the photo to a strip.
        Intent pick = new Intent().putExtra("is_pick_mode", true).putExtra("is_from", "EditRePicker");
        final ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        Device.until(() -> grid(picker).getChildCount() > 0);
        tapPhoto(picker, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Uri uri = shadowOf(picker).getResultIntent().getData();
        assertNotNull(uri);
        // The returned Uri's path lies inside the temporary photo folder, so it names the photo
        // file itself.
        assertTrue(new File(uri.getPath()).getPath().startsWith(photos.getPath()));
        assertTrue(picker.isFinishing());
    }
}
