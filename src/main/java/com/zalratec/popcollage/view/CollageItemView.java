/*
 * Draws one collage cell. The image is placed by its image matrix and clipped to the cell path
 * unless free mode is on. A 6 px outline is then drawn without clipping. The outline colour is
 * picked by precedence: the mouse-over colour, then the edit colour, then opaque white for
 * show-border, and no outline otherwise. Some flags, such as color filter, scale rate and
 * selected, are only stored here for other code to read.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * A photo (or frame) of the collage, drawn through its image matrix and clipped to its cell's
 * path. It outlines the cell in white on a pattern background (show-border), highlights the
 * drop target of a drag (mouse-over) and the photo being edited (edit mode).
 */
public class CollageItemView extends ImageView {
    public int width;
    public int height;
    private Path clipPath;
    private boolean colorFilterEnabled;
    private boolean showBorder;
    private boolean freeMode;
    private boolean imageVisible = true;
    private boolean mouseOver;
    private boolean editModel;
    private boolean selected;
    private float scaleRate = 1f;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CollageItemView(Context context, Path clipPath) {
        super(context);
        this.clipPath = clipPath;
        // MATRIX lets the image matrix alone decide placement and zoom.
        setScaleType(ScaleType.MATRIX);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // A fixed 6 pixels, not scaled by density.
        outlinePaint.setStrokeWidth(6);
    }

    public Path getClipPath() {
        return clipPath;
    }

    public void setClipPath(Path path) {
        clipPath = path;
        invalidate();
    }

    public void setColorFilterEnabled(boolean enabled) {
        colorFilterEnabled = enabled;
    }

    public boolean getColorFilterEnabled() {
        return colorFilterEnabled;
    }

    public void setIsShowBorder(boolean show) {
        // Unlike the setters that invalidate, this change shows only on the next redraw;
        // setIsFreeMode behaves the same way.
        showBorder = show;
    }

    /** The saved collage outlines the cells that show a border on screen. */
    public boolean isHighlighted() {
        return showBorder;
    }

    public void setIsFreeMode(boolean free) {
        freeMode = free;
    }

    public float getScaleRate() {
        return scaleRate;
    }

    public void setScaleRate(float rate) {
        scaleRate = rate;
    }

    public void setImageVisible(boolean visible) {
        imageVisible = visible;
        invalidate();
    }

    public void setMouseOver(boolean over) {
        mouseOver = over;
        invalidate();
    }

    public void setEditModel(boolean edit) {
        editModel = edit;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Mirrored in a field so getSelected reads it back.
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }

    /** No bitmap border: cells are outlined through their clip path or bounds. */
    public Bitmap getBorderEdit() {
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Free mode draws the whole image without the cell clip.
        if (clipPath != null && !freeMode) {
            canvas.clipPath(clipPath);
        }
        // A hidden image still gets its outline, so the cell stays visible while its photo is
        // hidden.
        if (imageVisible) {
            super.onDraw(canvas);
        }
        // Restoring before the outline keeps the stroke unclipped, because half of a path stroke
        // falls outside the path.
        canvas.restore();
        // Mouse-over beats edit mode, which beats show-border; 0 means no outline.
        int outline = mouseOver ? 0xFFFF4081 : editModel ? 0xFF2196F3 : showBorder ? 0xFFFFFFFF : 0;
        if (outline != 0) {
            outlinePaint.setColor(outline);
            if (clipPath != null) {
                canvas.drawPath(clipPath, outlinePaint);
            } else {
                // Without a path, the outline follows the view bounds.
                canvas.drawRect(0, 0, getWidth(), getHeight(), outlinePaint);
            }
        }
    }
}
