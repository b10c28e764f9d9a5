package com.zalratec.popcollage.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalratec.popcollage.Device;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.imageeditor.CollageEditorActivity;
import com.zalratec.popcollage.imagepicker.ImageSelectionManager;
import com.zalratec.popcollage.template.layer.ImageLayer;
import com.zalratec.popcollage.template.layer.TemplateLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aConfigParsesIntoTheLayersItDescribes() {
        CollageTemplate template = new CollageTemplate(10).parseLayers(app, 4);
        ArrayList<ImageLayer> cells = template.getImageLayers();
        assertEquals(4, cells.size());
        assertEquals(255 / 2, cells.get(0).getCenterY());
        assertEquals(255, cells.get(1).getHeight());
        assertEquals(1020, cells.get(1).getWidth());
        assertEquals(2, cells.get(1).getType());
        assertEquals(0xFFFFF8E1, template.getFillLayer().getColor());
        assertEquals(new Rect(0, 0, 1020, 1020), template.getDecorationLayers().get(0).getRect());
        assertTrue(template.getDecorationLayers().get(0).isColorFilterEnabled());
        TemplateLabel label = template.getTextLayers().get(0);
        assertEquals("PopCollage", label.getText());
        assertEquals(new Rect(60, 860, 960, 980), label.getRect());
        assertEquals("RobotoCondensed-Bold", label.getFontId());
        assertEquals(80f, label.getTextSize(), 0f);

        // Parsing again, as a second pick of the same template does, keeps one set of layers.
        template.parseLayers(app, 4);
        assertEquals(4, template.getImageLayers().size());
        assertEquals(1, template.getTextLayers().size());
        assertEquals(1, template.getDecorationLayers().size());
    }

    @Test
    public void everyPhotoCountHasATemplate() {
        for (int count = 1; count <= 9; count++) {
            assertTrue(count + " photos", CollageTemplateSelectActivity.scanTemplates(app, count).size() >= 1);
        }
        assertEquals(2, CollageTemplateSelectActivity.scanTemplates(app, 4).size());
    }

    @Test
    public void cellShapesAreInsetAndRounded() {
        ArrayList<Point> points = TemplateColors.parsePoints("0,0;100,0;100,50;0,50;bad");
        assertEquals(4, points.size());
        assertEquals(new Point(50, 25), TemplateColors.getCenter(points));

        RectF bounds = new RectF();
        TemplateColors.buildPath(points, new Point(50, 25), new Point(0, 0), 1020, 1020, 0, 0, 0)
                .computeBounds(bounds, true);
        assertEquals(new RectF(0, 0, 100, 50), bounds);

        Path inset = TemplateColors.buildPath(points, new Point(50, 25), new Point(0, 0), 1020, 1020, 0, 10, 0);
        inset.computeBounds(bounds, true);
        assertTrue(bounds.left > 0 && bounds.right < 100 && bounds.top > 0 && bounds.bottom < 50);

        assertEquals(0, TemplateColors.fromIndex(CollageConstants.solidColors[0]));
        assertEquals(-1, TemplateColors.fromIndex(0x12345678));
    }

    private CollageTemplateSelectActivity openWith(int photos) throws Exception {
        File photo = Device.photo(File.createTempFile("photo", ".png"), 0xFFFF0000, 40, 40);
        for (int i = 0; i < photos; i++) {
            ImageSelectionManager.getInstance().addUri(app, Uri.fromFile(photo));
        }
        final CollageTemplateSelectActivity screen = Robolectric.buildActivity(CollageTemplateSelectActivity.class).setup().get();
        final GridView grid = (GridView) screen.findViewById(R.id.material_element_grid);
        Device.until(() -> grid.getAdapter().getCount() > 0 && grid.getChildCount() > 0);
        return screen;
    }

    @Test
    public void theTemplateScreenListsTheTemplatesForTheCountAndATapOpensTheEditor() throws Exception {
        CollageTemplateSelectActivity screen = openWith(9);
        GridView grid = (GridView) screen.findViewById(R.id.material_element_grid);
        assertEquals(1, grid.getAdapter().getCount());
        ImageView thumb = (ImageView) grid.getChildAt(0).findViewById(R.id.image_material_icon);
        assertNotNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(CollageEditorActivity.class.getName(), editor.getComponent().getClassName());
        CollageTemplate picked = (CollageTemplate) editor.getSerializableExtra("material_model");
        assertEquals("collage/collage_classic_img/9/thumb.png", picked.getThumbnail());
    }
}
