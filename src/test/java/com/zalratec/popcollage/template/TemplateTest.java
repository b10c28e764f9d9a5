/*
 * Robolectric tests of collage templates. The tests re-parse a template's layers, count the
 * templates found for each photo count, and check the template-pick screen. openWith adds the same
 * 40×40 red photo to the ImageSelectionManager singleton once per wanted photo before building the
 * screen. The number of selected photos then decides which templates the grid lists, and a tap
 * hands the chosen template to the editor.
 */
package com.zalratec.popcollage.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalratec.popcollage.Device;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.imageeditor.CollageEditorActivity;
import com.zalratec.popcollage.imagepicker.ImageSelectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void parsingAgainKeepsOneSetOfLayers() {
        // parseLayers returns the template, so it can be chained onto the constructor.
        CollageTemplate template = new CollageTemplate(10).parseLayers(app, 4);
        // Parsing again, as a second pick of the same template does, keeps one set of layers.
        template.parseLayers(app, 4);
        // Template 10 parsed for 4 photos has 4 image layers, 1 text layer and 1 decoration layer,
        // and must still have exactly that after the second parse.
        assertEquals(4, template.getImageLayers().size());
        assertEquals(1, template.getTextLayers().size());
        assertEquals(1, template.getDecorationLayers().size());
    }

    @Test
    public void everyPhotoCountHasATemplate() {
        for (int count = 1; count <= 9; count++) {
            // Every count from 1 to 9 must have at least one template; the count goes into the
            // failure message.
            assertTrue(count + " photos", CollageTemplateSelectActivity.scanTemplates(app, count).size() >= 1);
        }
        // Exactly two templates exist for four photos.
        assertEquals(2, CollageTemplateSelectActivity.scanTemplates(app, 4).size());
    }

    private CollageTemplateSelectActivity openWith(int photos) throws Exception {
        File photo = Device.photo(File.createTempFile("photo", ".png"), 0xFFFF0000, 40, 40);
        for (int i = 0; i < photos; i++) {
            // The same file URI is added once per photo, so the selection holds duplicates of one
            // image.
            ImageSelectionManager.getInstance().addUri(app, Uri.fromFile(photo));
        }
        final CollageTemplateSelectActivity screen = Robolectric.buildActivity(CollageTemplateSelectActivity.class).setup().get();
        final GridView grid = (GridView) screen.findViewById(R.id.material_element_grid);
        // The condition needs adapter items and at least one laid-out child, so getChildAt(0) in
        // the callers is not null.
        Device.until(() -> grid.getAdapter().getCount() > 0 && grid.getChildCount() > 0);
        return screen;
    }

    @Test
    public void theTemplateScreenListsTheTemplatesForTheCountAndATapOpensTheEditor() throws Exception {
        CollageTemplateSelectActivity screen = openWith(9);
        GridView grid = (GridView) screen.findViewById(R.id.material_element_grid);
        // Nine photos give exactly one template.
        assertEquals(1, grid.getAdapter().getCount());
        ImageView thumb = (ImageView) grid.getChildAt(0).findViewById(R.id.image_material_icon);
        assertNotNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(CollageEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor intent carries the picked template as the serializable extra
        // "material_model". Its thumbnail path holds the photo count, 9.
        CollageTemplate picked = (CollageTemplate) editor.getSerializableExtra("material_model");
        assertEquals("collage/collage_classic_img/9/thumb.png", picked.getThumbnail());
    }
}
