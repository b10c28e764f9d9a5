/*
 * Robolectric UI tests that open the collage editor with a photo count and an optional template,
 * then drive its template, background, gap and label controls. Each test checks the photo cells'
 * clip bounds, the panels' visibility or the pixels of the saved collage. The editor is opened,
 * its photo cells listed, its inner container found and a saved bitmap obtained only through
 * EditorTest's static helpers, so these tests depend on how those helpers behave. Native graphics
 * mode makes the saved bitmaps hold real drawn pixels, which the colour checks read.
 */
package com.zalratec.popcollage.imageeditor;

import static com.zalratec.popcollage.imageeditor.EditorTest.openEditor;
import static com.zalratec.popcollage.imageeditor.EditorTest.photoViews;
import static com.zalratec.popcollage.imageeditor.EditorTest.save;
import static com.zalratec.popcollage.imageeditor.EditorTest.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.popcollage.Device;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.template.CollageConstants;
import com.zalratec.popcollage.template.CollageTemplate;
import com.zalratec.popcollage.view.CollageItemView;
import com.zalratec.popcollage.view.HorizontalListView;
import com.zalratec.popcollage.view.JigsawTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelsTest {

    /**
     * Taps a bar at a fraction of its width, halfway down, with a down and then an up at the same
     * point and time. No move events are sent, so the bar must act on where a tap lands. For
     * example, a bar 400 pixels wide at 0.5 gets both events at x = 200.
     */
    private static void slide(View bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        float x = bar.getWidth() * fraction;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            // Each obtained event goes back to MotionEvent's pool once it has been dispatched.
            event.recycle();
        }
    }

    /**
     * The tests treat the bounds of the cell's clip path as the cell's drawn size and compare only
     * their widths.
     */
    private static RectF bounds(CollageItemView cell) {
        RectF rect = new RectF();
        cell.getClipPath().computeBounds(rect, true);
        return rect;
    }

    /**
     * Compares only red, green and blue, each within 11; alpha is ignored. For example, 0xFF102030
     * against 0xFF1A2030 differs by 10 in red, so it counts as near.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 12
                && Math.abs(Color.green(color) - Color.green(expected)) < 12
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 12;
    }

    @Test
    public void theTemplatePanelRelaysThePhotosOnThePickedTemplate() throws Exception {
        // Two photos and no template, so the editor picks its own starting template; the index
        // label then reads "1/2" before any pick.
        CollageEditorActivity editor = openEditor(2, null);
        editor.findViewById(R.id.collage_edit_template).performClick();
        View panel = editor.findViewById(R.id.template_editor_widget);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("1/2", ((TextView) panel.findViewById(R.id.template_editor_sel_index)).getText().toString());
        // The first cell's width before the pick is the reference for spotting the relayout below.
        float firstWidth = bounds(photoViews(editor).get(0)).width();

        HorizontalListView list = (HorizontalListView) panel.findViewById(R.id.template_editor_listview);
        // Clicks list item 1, passing position 1 and id 1, which is the second entry and should
        // turn the label to "2/2".
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The condition needs both cells present and the first cell's width changed by over one
        // pixel. A relayout that keeps the old geometry therefore never satisfies it.
        Device.until(() -> photoViews(editor).size() == 2
                && Math.abs(bounds(photoViews(editor).get(0)).width() - firstWidth) > 1);
        assertEquals("2/2", ((TextView) panel.findViewById(R.id.template_editor_sel_index)).getText().toString());

        panel.findViewById(R.id.template_editor_sel_close).performClick();
        // Closing leaves the panel INVISIBLE, not GONE, and the test relies on that exact value.
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void aColourThenAPatternChangeTheSavedBackground() throws Exception {
        CollageEditorActivity editor = openEditor(2, new CollageTemplate(2));
        // This bar is found from the editor's root, not from a panel. Sliding it to half width
        // must leave the corner pixel (2, 2), checked below, on the background rather than on a
        // photo.
        slide(editor.findViewById(R.id.margin_degree_layout), 0.5f);

        editor.findViewById(R.id.collage_edit_background).performClick();
        View panel = editor.findViewById(R.id.background_editor_widget);
        assertEquals(View.VISIBLE, panel.getVisibility());
        LinearLayout firstRow = (LinearLayout) panel.findViewById(R.id.background_color_first_row);
        // The fourth swatch (index 3) of the first row is expected to give solidColors[3], so the
        // swatch order in that row must follow solidColors.
        firstRow.getChildAt(3).performClick();
        Bitmap coloured = saved(save(editor));
        assertTrue(near(coloured.getPixel(2, 2), CollageConstants.solidColors[3]));

        HorizontalListView patterns = (HorizontalListView) panel.findViewById(R.id.collage_pattern_gallery);
        // The gallery must hold exactly three patterns. Picking index 1 below then expects
        // TINT_COLORS[3], the same index as the colour swatch picked earlier.
        assertEquals(3, patterns.getAdapter().getCount());
        patterns.performItemClick(patterns.getChildAt(1), 1, 1);
        Bitmap patterned = saved(save(editor));
        // The pattern's shape shows in the tint colour over the background colour.
        boolean shape = false;
        boolean ground = false;
        // Scans every pixel with no early exit and ORs each result into its flag. One match
        // anywhere is enough for each flag, and both flags must end up true.
        for (int y = 0; y < patterned.getHeight(); y++) {
            for (int x = 0; x < patterned.getWidth(); x++) {
                shape |= near(patterned.getPixel(x, y), CollageConstants.TINT_COLORS[3]);
                ground |= near(patterned.getPixel(x, y), CollageConstants.solidColors[3]);
            }
        }
        assertTrue(shape && ground);

        panel.findViewById(R.id.collage_editor_close).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void theGapSlidersReshapeEveryCell() throws Exception {
        CollageEditorActivity editor = openEditor(4, new CollageTemplate(4));
        // Every cell after the slide is compared with this one cell's earlier width. The check
        // therefore holds only if no cell starts wide enough to stay above it after the gap grows.
        RectF before = bounds(photoViews(editor).get(3));
        editor.findViewById(R.id.collage_edit_gap).performClick();
        View panel = editor.findViewById(R.id.gap_editor_widget);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Here the bar is looked up inside the gap panel.
        slide(panel.findViewById(R.id.margin_degree_layout), 0.8f);
        // The widths are read right after the slide with no wait, so the cells must be reshaped
        // while the touch is handled.
        for (CollageItemView cell : photoViews(editor)) {
            assertTrue(bounds(cell).width() < before.width());
        }
        panel.findViewById(R.id.btn_close).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void aTemplateLabelShowsSavesAndTakesTaps() throws Exception {
        // Two photos on template 10, which carries a text label.
        CollageEditorActivity editor = openEditor(2, new CollageTemplate(10));
        ViewGroup inner = EditorTest.inner(editor);
        JigsawTextView label = null;
        // Keeps the last JigsawTextView among the children. If there is none, label stays null and
        // the next assertion fails with a NullPointerException.
        for (int i = 0; i < inner.getChildCount(); i++) {
            if (inner.getChildAt(i) instanceof JigsawTextView) {
                label = (JigsawTextView) inner.getChildAt(i);
            }
        }
        assertEquals("PopCollage", label.getText().toString());
        // Opaque pink, with red 255, green 64 and blue 129.
        assertEquals(0xFFFF4081, label.getCurrentTextColor());
        assertTrue(label.isBorderShown());

        // Two seconds on, the border is hidden and the label is the same view.
        Device.pause(2500);
        assertFalse(label.isBorderShown());
        JigsawTextView same = label;
        // Every label child must still be the very same instance, so hiding the border must not
        // rebuild the view.
        for (int i = 0; i < inner.getChildCount(); i++) {
            if (inner.getChildAt(i) instanceof JigsawTextView) {
                assertSame(same, inner.getChildAt(i));
            }
        }
        Device.pause(600);
        // A tap on the label shows its border again.
        label.performClick();
        assertTrue(label.isBorderShown());

        Bitmap collage = saved(save(editor));
        boolean pink = false;
        // The multiplication comes first, so the integer division does not truncate to zero. A
        // 1020-pixel-tall collage starts the search at row 860, covering its bottom 160/1020.
        int top = collage.getHeight() * 860 / 1020;
        for (int y = top; y < collage.getHeight() && !pink; y++) {
            for (int x = 0; x < collage.getWidth() && !pink; x++) {
                int c = collage.getPixel(x, y);
                // The label's pink (255, 64, 129) passes all three thresholds. The !pink terms in
                // both loops stop the scan at the first match.
                pink = Color.red(c) > 200 && Color.green(c) < 120 && Color.blue(c) > 90;
            }
        }
        assertTrue(pink);
    }
}
