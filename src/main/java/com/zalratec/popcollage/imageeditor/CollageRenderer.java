/*
 * Draws and hit-tests collage items in two modes chosen by editor.isLayoutEditable(). In free-form
 * mode each item is a bitmap placed by its view's image matrix; in template mode each item fills a
 * layout cell and is cropped to it. drawOrder lists item indices from top to bottom: findHitItem
 * moves a free-form hit to the front, and drawItems walks the array backwards so the top item is
 * painted last. buildItemMatrix and clampToBounds turn a CollageLayout's per-item scale, rotation
 * and offsets into an image matrix, and in template mode keep the scaled image covering its cell.
 */
package com.zalratec.popcollage.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalratec.popcollage.graphics.paint.BitmapPaint;
import com.zalratec.popcollage.imagepicker.ImageSelectionManager;
import com.zalratec.popcollage.template.CollageTemplate;
import com.zalratec.popcollage.view.CollageItemView;

public class CollageRenderer {
    CollageEditorActivity editor;
    // Item indices from topmost to bottommost
    protected int[] drawOrder;

    /**
     * The context is cast to CollageEditorActivity, so any other context throws ClassCastException
     * here.
     */
    public CollageRenderer(Context context) {
        editor = (CollageEditorActivity) context;
        initDrawOrder(context);
    }

    /**
     * The size comes from the current selection count. Example: 3 images give {2, 1, 0}, so the
     * highest index starts on top.
     */
    public void initDrawOrder(Context context) {
        drawOrder = new int[ImageSelectionManager.getInstance().getSelectedCount()];
        for (int i = 0; i < drawOrder.length; i++) {
            drawOrder[i] = drawOrder.length - 1 - i;
        }
    }

    public void bindTouchListener(View view, CollageTouchListener listener) {
        view.setOnTouchListener(listener);
        view.setOnLongClickListener(listener);
    }

    /**
     * Vector coordinates are truncated to whole-pixel margins.
     */
    public RelativeLayout.LayoutParams createLayoutParams(Vector2 vector, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = (int) vector.x;
        params.topMargin = (int) vector.y;
        return params;
    }

    /**
     * Only in template mode, keeps the scaled image covering its cell: the left and top edges may
     * not pass 0, and the right and bottom edges may not fall inside the cell. The offset is
     * rewritten to the limit it hit, so later calls start from the clamped position. Example: a
     * 400 px cell with a 600 px image centres at x = -100 + offsetX; an offsetX of 150 gives x =
     * 50, which becomes 0 with offsetX reset to 100.
     */
    public Point clampToBounds(Point point, CollageLayout layout, int index, Rect bounds) {
        if (!editor.isLayoutEditable()) {
            if (point.x > 0) {
                point.x = 0;
                layout.offsetX[index] = -((layout.widths[index] - bounds.width()) / 2);
            }
            if (point.x + bounds.width() < layout.widths[index]) {
                point.x = layout.widths[index] - bounds.width();
                layout.offsetX[index] = (layout.widths[index] - bounds.width()) / 2;
            }
            if (point.y > 0) {
                point.y = 0;
                layout.offsetY[index] = -((layout.heights[index] - bounds.height()) / 2);
            }
            if (point.y + bounds.height() < layout.heights[index]) {
                point.y = layout.heights[index] - bounds.height();
                layout.offsetY[index] = (layout.heights[index] - bounds.height()) / 2;
            }
        }
        return point;
    }

    public void onItemChanged(CollageItemView item) {
    }

    /**
     * The effective scale is the fit scale times the user scale, and it is stored on the item view
     * for drawItems' stroke width. The bitmap is rotated about its own centre in unscaled pixels,
     * then scaled, then moved to the clamped top-left. Example: an 800x600 bitmap with fit scale
     * 0.5 and user scale 1 becomes 400x300, and in a 400x250 cell it starts at x = 0 + offsetX, y
     * = -25 + offsetY before clamping.
     */
    public Matrix buildItemMatrix(int width, int height, CollageLayout layout, int index, CollageItemView[] itemViews) {
        Matrix matrix = new Matrix();
        float scale = layout.fitScales[index] * layout.scales[index];
        itemViews[index].setScaleRate(scale);
        Point point = new Point();
        point.x = (int) ((layout.widths[index] - width * scale) / 2) + layout.offsetX[index];
        point.y = (int) ((layout.heights[index] - height * scale) / 2) + layout.offsetY[index];

        Rect rect = new Rect();
        rect.set(0, 0, (int) (width * scale), (int) (height * scale));

        Point clamped = clampToBounds(point, layout, index, rect);
        matrix.postTranslate(-width / 2, -height / 2);
        matrix.postRotate(layout.rotations[index]);
        matrix.postTranslate(width / 2, height / 2);
        matrix.postScale(scale, scale);
        matrix.postTranslate(clamped.x, clamped.y);
        return matrix;
    }

    /**
     * Returns -1 when nothing is hit. In template mode the layout decides from the cell geometry.
     * In free-form mode the touch is mapped back through each item's image matrix, in drawOrder,
     * and the first item whose bitmap bounds contain it is the topmost hit. The loop ends early
     * when drawOrder names an index with no view.
     */
    public int findHitItem(CollageItemView[] itemViews, Vector2 touch, Bitmap[] bitmaps, CollageLayout layout) {
        int hit = -1;
        if (!editor.isLayoutEditable()) {
            hit = layout.indexAt(drawOrder, touch.x, touch.y);
        } else if (itemViews == null || itemViews.length == 0) {
            return hit;
        } else {
            int count = bitmaps.length;
            for (int i = 0; i < count; i++) {
                int index = drawOrder[i];
                if (index >= itemViews.length) {
                    return hit;
                }
                Vector2 local = touch.inverseTransform(itemViews[index].getImageMatrix());
                if (local.x > 0.0f && local.x <= bitmaps[index].getWidth()) {
                    if (local.y > 0.0f && local.y <= bitmaps[index].getHeight()) {
                        // Bring the hit item to the top of the draw order
                        for (int j = i; j >= 1; j--) {
                            drawOrder[j] = drawOrder[j - 1];
                        }
                        // Example: drawOrder {2, 1, 0} with a hit on index 0 at i = 2 shifts to
                        // {2, 2, 1} and then becomes {0, 2, 1}.
                        drawOrder[0] = index;
                        return index;
                    }
                }
            }
        }
        return hit;
    }

    /**
     * A null template yields a null layout.
     */
    public CollageLayout createLayout(Context context, CollageTemplate template) {
        return template == null ? null : new ItemCollageLayout(context, template);
    }

    public boolean isPreviewMode() {
        return !editor.isLayoutEditable();
    }

    /**
     * scale converts view coordinates to the target canvas size. Items are drawn from the end of
     * drawOrder to its start, so the topmost item is painted last.
     */
    public void drawItems(float scale, CollageItemView[] itemViews, Bitmap[] bitmaps, CollageLayout layout, Canvas canvas) {
        if (editor.isLayoutEditable()) {
            BitmapPaint paint = new BitmapPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFFFFFFF);

            for (int i = bitmaps.length - 1; i >= 0; i--) {
                int index = drawOrder[i];
                Matrix matrix = new Matrix();
                float[] matrixValues = new float[9];
                itemViews[index].getImageMatrix().getValues(matrixValues);
                matrix.setValues(matrixValues);
                // The view matrix is copied, not modified, and then scaled to the output size.
                matrix.postScale(scale, scale);
                canvas.drawBitmap(bitmaps[index], matrix, paint);
                // Dividing by the item's scale rate cancels its zoom under the matrix, so the
                // border comes out about 6 * scale output pixels wide.
                paint.setStrokeWidth(6 / itemViews[index].getScaleRate());
                canvas.save();
                // setMatrix replaces the canvas transform, so the border lines below are in bitmap
                // pixel coordinates and follow the item's rotation.
                canvas.setMatrix(matrix);
                int width = bitmaps[index].getWidth();
                int height = bitmaps[index].getHeight();
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeMiter(90);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setShadowLayer(5, 0, 5, 0xff888888);
                canvas.drawLine(width, height, 0, height, paint);
                paint.setShadowLayer(2, 2, 0, 0xff888888);
                canvas.drawLine(width, 0, width, height, paint);
                paint.setShadowLayer(2, -2, 0, 0xff888888);
                canvas.drawLine(0, height, 0, 0, paint);
                paint.setShadowLayer(1, 0, -1, 0x00FF0000);
                canvas.drawLine(0, 0, width, 0, paint);
                paint.setShadowLayer(0, 0, 0, 0x00FF0000);
                canvas.drawRect(0, 0, width, height, paint);
                canvas.restore();
            }
        } else {
            BitmapPaint paint = new BitmapPaint();
            for (int i = bitmaps.length - 1; i >= 0; i--) {
                int index = drawOrder[i];
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemViews[index].getLayoutParams();
                int width = params.width;
                int height = params.height;
                int left = params.leftMargin;
                int top = params.topMargin;
                Rect src = new Rect();
                float[] matrixValues = new float[9];
                itemViews[index].getImageMatrix().getValues(matrixValues);
                int bitmapWidth = bitmaps[index].getWidth();
                int bitmapHeight = bitmaps[index].getHeight();
                // Only the x scale and the translation entries of the view matrix are read; the
                // visible crop is the negated translation over the scale, with width and height
                // over the scale. Example: tx = -50, scale 0.5 and a 200 px wide view give
                // src.left 100 and src.right 500.
                src.left = (int) (-matrixValues[2] / (bitmapWidth * matrixValues[0]) * bitmapWidth);
                src.top = (int) (-matrixValues[5] / (bitmapHeight * matrixValues[0]) * bitmapHeight);
                src.right = (int) (src.left + (width / matrixValues[0]));
                src.bottom = (int) (src.top + (height / matrixValues[0]));

                // The crop is clamped to the bitmap, so an image smaller than its cell yields a
                // source smaller than the view.
                if (src.left < 0) {
                    src.left = 0;
                }
                if (src.top < 0) {
                    src.top = 0;
                }
                if (src.bottom > bitmapHeight) {
                    src.bottom = bitmapHeight;
                }
                if (src.right > bitmapWidth) {
                    src.right = bitmapWidth;
                }

                Rect dest = new Rect();
                dest.left = (int) (left * scale);
                dest.top = (int) (top * scale);
                dest.right = dest.left + (int) (width * scale);
                dest.bottom = dest.top + (int) (height * scale);

                layout.drawItem(index, canvas, bitmaps[index], src, dest, paint, scale);

                // Highlight strokes are 15 * scale wide and follow the item's clip path, else a
                // white tint of its border-edit bitmap, else its rectangle.
                if (itemViews[index].isHighlighted()) {
                    paint.setStrokeWidth(5 * 3 * scale);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.WHITE);
                    if (itemViews[index].getClipPath() != null) {
                        canvas.translate(dest.left, dest.top);
                        canvas.drawPath(itemViews[index].getClipPath(), paint);
                        canvas.translate(-dest.left, -dest.top);
                    } else if (itemViews[index].getBorderEdit() != null) {
                        Bitmap copy = itemViews[index].getBorderEdit().copy(Bitmap.Config.ARGB_8888, true);
                        Canvas tempCanvas = new Canvas(copy);
                        // SRC_IN with -1, which is opaque white, keeps the copy's alpha and paints
                        // every covered pixel white.
                        tempCanvas.drawColor(-1, PorterDuff.Mode.SRC_IN);
                        Bitmap scaled = Bitmap.createScaledBitmap(copy, (int) (copy.getWidth() * scale), (int) (copy.getHeight() * scale), false);
                        canvas.drawBitmap(scaled
                                , new Rect(0, 0, scaled.getWidth(), scaled.getHeight()), dest, paint);
                    } else {
                        canvas.drawRect(dest, paint);
                    }
                }
            }
        }
    }
}
