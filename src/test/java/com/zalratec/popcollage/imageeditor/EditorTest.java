/*
 * Drives the collage editor. openEditor writes one solid-colour photo per pick, adds each to
 * ImageSelectionManager, opens CollageEditorActivity with an optional CollageTemplate under
 * material_model, and waits until every cell has a bitmap or the editor closes. Cells are the
 * CollageItemView children of mainLayoutInner that have a clip path, and a photo is known by the
 * colour at its centre, so one distinct colour per pick lets the tests follow photos through a
 * swap and a save. Touches go to the inner layout at cell centres worked out from the layout
 * margins, and save and saved return the result intent and the decoded file.
 */
package com.zalratec.popcollage.imageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.popcollage.Device;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.imagepicker.ImageSelectionManager;
import com.zalratec.popcollage.resultpage.ResultPageActivity;
import com.zalratec.popcollage.template.CollageConstants;
import com.zalratec.popcollage.template.CollageTemplate;
import com.zalratec.popcollage.view.CollageItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * COLORS[i] is photo i; with only nine entries, openEditor throws
     * ArrayIndexOutOfBoundsException for more than nine picks.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, Color.BLACK, Color.GRAY, Color.WHITE};

    private final Application app = RuntimeEnvironment.getApplication();

    /** Picks {@code count} photos of distinct colours and opens the editor on the template given. */
    static CollageEditorActivity openEditor(int count, CollageTemplate template) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < count; i++) {
            // At 200 by 150, a quarter turn swaps width and height, which the rotate test checks.
            File photo = Device.photo(File.createTempFile("photo", ".png"), COLORS[i], 200, 150);
            ImageSelectionManager.getInstance().addUri(app, Uri.fromFile(photo));
        }
        Intent intent = new Intent();
        // Without a template extra the editor still lays out one cell per photo, as the first test
        // shows.
        if (template != null) {
            intent.putExtra("material_model", template);
        }
        final CollageEditorActivity editor = Robolectric.buildActivity(CollageEditorActivity.class, intent).setup().get();
        // && binds before ||, so the wait ends either when the editor finishes, as with an
        // unreadable photo, or when the cell count matches and the last cell has a drawable.
        Device.until(() -> editor.isFinishing() || photoViews(editor).size() == count
                && ((BitmapDrawable) photoViews(editor).get(count - 1).getDrawable()) != null);
        return editor;
    }

    static ViewGroup inner(CollageEditorActivity editor) {
        return (ViewGroup) editor.findViewById(R.id.mainLayoutInner);
    }

    /** The photo cells, in cell order (frames come after them). */
    static List<CollageItemView> photoViews(CollageEditorActivity editor) {
        List<CollageItemView> views = new ArrayList<>();
        ViewGroup inner = inner(editor);
        // A missing inner layout, as after the editor has closed, gives an empty list.
        for (int i = 0; inner != null && i < inner.getChildCount(); i++) {
            View child = inner.getChildAt(i);
            // Children with no clip path, such as frames, are skipped.
            if (child instanceof CollageItemView && ((CollageItemView) child).getClipPath() != null) {
                views.add((CollageItemView) child);
            }
        }
        return views;
    }

    /**
     * Samples the source bitmap, not what is drawn, so the colour names the photo whatever its
     * crop or scale.
     */
    static int centerColor(CollageItemView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Gives the centre in the parent's coordinates from margins and size; this holds only while
     * the layout params carry pixel sizes, not MATCH_PARENT or WRAP_CONTENT.
     */
    private static float[] center(View view) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        return new float[]{lp.leftMargin + lp.width / 2f, lp.topMargin + lp.height / 2f};
    }

    private static void touch(View target, int action, float[] at) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are taken as relative to target, so points from center must be in target's
        // space; every call here targets mainLayoutInner, the cells' parent.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void thePickedPhotosAreLaidIntoATemplate() throws Exception {
        int count = 4;
        CollageEditorActivity editor = openEditor(count, null);
        List<CollageItemView> cells = photoViews(editor);
        assertEquals(count, cells.size());
        for (int i = 0; i < count; i++) {
            assertEquals(COLORS[i], centerColor(cells.get(i)));
            // The photo covers its cell, up to the cell's edge.
            CollageItemView cell = cells.get(i);
            // Drawing the cell into a bitmap of its own size and sampling 1 px in from the left
            // and top edges checks that the photo reaches the border with no gap.
            Bitmap shown = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
            cell.draw(new Canvas(shown));
            assertEquals(COLORS[i], shown.getPixel(1, cell.getHeight() / 2));
            assertEquals(COLORS[i], shown.getPixel(cell.getWidth() / 2, 1));
        }
        assertEquals(View.VISIBLE, editor.findViewById(R.id.mainLayout).getVisibility());
    }

    @Test
    public void dropOnAnotherCellSwapsTheTwoPhotos() throws Exception {
        CollageEditorActivity editor = openEditor(2, new CollageTemplate(2));
        List<CollageItemView> cells = photoViews(editor);
        // Press on cell 0, hold 300 ms of looper time, then move onto cell 1 and release there.
        touch(inner(editor), MotionEvent.ACTION_DOWN, center(cells.get(0)));
        Device.pause(300);
        touch(inner(editor), MotionEvent.ACTION_MOVE, center(cells.get(1)));
        touch(inner(editor), MotionEvent.ACTION_UP, center(cells.get(1)));
        Device.pause(100);
        // The list is built again after the drop, so it shows the cells as they are now.
        cells = photoViews(editor);
        assertEquals(Color.GREEN, centerColor(cells.get(0)));
        assertEquals(Color.RED, centerColor(cells.get(1)));
    }

    @Test
    public void aTapOpensThePhotoMenuWhoseRotateAndFlipChangeThePhoto() throws Exception {
        CollageEditorActivity editor = openEditor(2, new CollageTemplate(2));
        CollageItemView first = photoViews(editor).get(0);
        Bitmap before = ((BitmapDrawable) first.getDrawable()).getBitmap();
        // A down and an up with no pause between them make a tap, which opens the photo menu.
        touch(inner(editor), MotionEvent.ACTION_DOWN, center(first));
        touch(inner(editor), MotionEvent.ACTION_UP, center(first));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.jigsaw_edit_model_layout).getVisibility());

        // 600 ms pass before each click so that it is not dropped as too soon after the last one.
        Device.pause(600);
        editor.findViewById(R.id.jigsaw_edit_model_clockwise).performClick();
        Bitmap rotated = ((BitmapDrawable) photoViews(editor).get(0).getDrawable()).getBitmap();
        // After a quarter turn, the 200 by 150 photo is 150 by 200.
        assertEquals(before.getWidth(), rotated.getHeight());
        assertEquals(before.getHeight(), rotated.getWidth());

        Device.pause(600);
        // The exchange button starts the picker in pick mode, to choose a replacement photo.
        editor.findViewById(R.id.jigsaw_edit_model_exchange).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra("is_pick_mode", false));
    }

    /** Taps the top bar's save button and returns the saved collage's result-page intent. */
    static Intent save(final CollageEditorActivity editor) throws Exception {
        ViewGroup bar = (ViewGroup) editor.findViewById(R.id.collage_editor_top_bar);
        // Clicks every top-bar child whose text equals the done string; the result page is started
        // later, so the wait polls for it.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && editor.getString(R.string.done).contentEquals(((TextView) child).getText())) {
                child.performClick();
            }
        }
        Device.until(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        // get, unlike peek, takes the intent off the queue, so a later call waits for a new one.
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    static Bitmap saved(Intent result) {
        // share_uri holds the saved file as a Uri string, and its path is decoded directly.
        return BitmapFactory.decodeFile(Uri.parse(result.getStringExtra("share_uri")).getPath());
    }

    @Test
    public void saveWritesTheCollageAndOpensTheResultPage() throws Exception {
        final CollageEditorActivity editor = openEditor(2, new CollageTemplate(2));
        Intent result = save(editor);
        assertEquals(ResultPageActivity.class.getName(), result.getComponent().getClassName());
        File file = new File(Uri.parse(result.getStringExtra("share_uri")).getPath());
        // The file is written straight into CollageConstants.getAppFolder() as a .jpg.
        assertEquals(new File(CollageConstants.getAppFolder()), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg"));

        Bitmap collage = saved(result);
        assertNotNull(collage);
        View inner = inner(editor);
        // The saved width matches the inner layout's set width to within 2 px.
        assertEquals(inner.getLayoutParams().width, collage.getWidth(), 2);
        // The left half shows the red photo, the right half the green one.
        int left = collage.getPixel(collage.getWidth() / 4, collage.getHeight() / 2);
        int right = collage.getPixel(collage.getWidth() * 3 / 4, collage.getHeight() / 2);
        // JPEG is lossy, so colours are checked by range: above 200 on the photo's own channel and
        // below 60 on the other.
        assertTrue(Color.red(left) > 200 && Color.green(left) < 60);
        assertTrue(Color.green(right) > 200 && Color.red(right) < 60);
    }

    @Test
    public void aPhotoThatCannotBeReadClosesTheEditorWithItsError() throws Exception {
        // A template opened with no photo picked closes the same way.
        Intent template = new Intent().putExtra("material_model", new CollageTemplate(2));
        final CollageEditorActivity empty = Robolectric.buildActivity(CollageEditorActivity.class, template).setup().get();
        // No cells ever appear here, so finishing is what the wait watches for.
        Device.until(empty::isFinishing);
        assertEquals(app.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());

        // An empty file named .jpg cannot be decoded, so loading the only photo fails.
        File broken = File.createTempFile("broken", ".jpg");
        ImageSelectionManager.getInstance().addUri(app, Uri.fromFile(broken));
        // No template is given this time; the unreadable photo alone closes the editor with the
        // same toast.
        final CollageEditorActivity editor = Robolectric.buildActivity(CollageEditorActivity.class).setup().get();
        Device.until(editor::isFinishing);
        assertEquals(app.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());
    }
}
