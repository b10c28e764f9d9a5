/*
 * Runs a photo collage editor screen. It picks a template, loads the user's selected photos on a
 * worker thread, builds a stack of views (background, decorations, photos, frames, texts, overlay)
 * and answers drag, colour and layout commands from the activity. Template loading ends in
 * setupViews, which starts RenderThread; the thread posts a result code to the handler, and
 * onRenderResult reads such a code and then rebuilds the view tree through applyRenderedPhotos and
 * clearBgPhotoViews. photoBitmaps and photoViews run in parallel, indexed by selection order, and
 * methods that index them expect both to be filled. renderToFile redraws the same layers into one
 * bitmap at the largest scale memory allows and saves it.
 */
package com.zalratec.popcollage.imageeditor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.task.f;
import app.task.g;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.util.ArrangeMode;
import com.zalratec.popcollage.util.BitmapBorderUtil;
import com.zalratec.popcollage.util.BitmapLoadException;
import com.zalratec.popcollage.util.BitmapLoader;
import com.zalratec.popcollage.util.PathBitmapLoader;
import com.zalratec.popcollage.util.BitmapUtils;
import com.zalratec.popcollage.util.ImageLoadException;
import com.zalratec.popcollage.util.ImageSaver;
import com.zalratec.popcollage.utils.ScreenUtils;
import com.zalratec.popcollage.graphics.paint.BitmapPaint;
import com.zalratec.popcollage.imagepicker.ImageSelectionManager;
import com.zalratec.popcollage.template.CollageConstants;
import com.zalratec.popcollage.template.CollageTemplate;
import com.zalratec.popcollage.template.TemplateColors;
import com.zalratec.popcollage.template.layer.DecorationLayer;
import com.zalratec.popcollage.template.layer.ImageTemplatePhoto;
import com.zalratec.popcollage.template.layer.TemplateLabel;
import com.zalratec.popcollage.view.BorderEditText;
import com.zalratec.popcollage.view.CollageItemView;
import com.zalratec.popcollage.view.JigsawTextView;
import com.zalratec.popcollage.view.JointScrollView;
import com.zalratec.popcollage.view.LoadingProgressBar;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CollageEditorPresenter
    implements BorderEditText.BorderEditTextClickListener
{
    // // </> FIELDS
    // -------------------------------------------------------------------------
    private Handler handler;
    /**
     * The current layout model. It holds the pixel size, the per-photo cell geometry (topLefts,
     * widths, heights, centres, offsets, fit scales) and the shape and label data the view
     * builders read. applyTemplateToViews replaces it after calling release() on the previous one.
     */
    public CollageLayout renderer;

    /**
     * True while a photo's edit panel is open. updateGestureState then turns photo dragging off
     * and lets the scroll view intercept touches.
     */
    private boolean editing;
    private List<CollageTemplate> templates;
    private WindowManager windowManager;
    private LoadingProgressBar loadingView;

    private ImageView backgroundView;

    private RelativeLayout innerLayout;
    private Bitmap croppedBackground;
    private Bitmap backgroundBitmap;

    /**
     * Loaded photos in selection order. photoViews holds one view per entry at the same index.
     * renderPhotos rebuilds the array, and the drag and edit methods swap or replace entries in
     * place.
     */
    private Bitmap[] photoBitmaps;
    private CollageItemView[] photoViews;

    /**
     * Extra decoration views drawn beneath the photos. They are built only when isModified() is
     * true, and the field is null otherwise.
     */
    private CollageItemView[] bgPhotoViews;
    /**
     * Index into the palette arrays BACKGROUND_COLORS, FILTER_LIST and TINT_COLORS. -1 means the
     * current colour matches no palette entry, and every palette lookup range-checks it first.
     */
    private int templateIndex = -1;

    private final String englishFontOnlyKey = "englishFontOnly";

    // -16711936 marks the pattern (cropped photo) background
    private int backgroundColor = Color.WHITE;

    /**
     * The scroll view's params as set by layoutCanvas. adjustTextPosition measures from these and
     * applies shifted copies, so this field keeps the unshifted position.
     */
    private RelativeLayout.LayoutParams scrollLayoutParams = null;
    private CollageItemView[] photoFrameViews;
    private BorderEditText editingText;
    private JigsawTextView[] textViews;
    public Bitmap overlayBitmap = null;

    private CollageTouchListener gestureHandler;
    /**
     * The photo whose bitmap feeds the pattern background in cropBackground. swapPhotos moves this
     * index along with its bitmap.
     */
    private int selectedIndex = 0;
    private JointScrollView scrollView;
    private CollageItemView dragView = null;
    /**
     * Photo currently highlighted as the drop target during a drag, or -1 when none is.
     */
    private int mouseOverIndex = -1;
    private int pendingCount = 0;
    /**
     * Photo whose edit panel is open, or -1. applyEffectToPhoto, replacePhotoUri and refreshPhoto
     * act on this index.
     */
    private int editIndex = -1;
    private ProgressDialog progressDialog = null;
    private CollageEditorActivity activity;
    /**
     * Fraction of the layout size requested when decoding photos. renderPhotos lowers it under
     * memory pressure and nothing here raises it again, so later loads through loadPhotoBitmap
     * keep the reduced value.
     */
    public float zoomScale = 1.3f;
    private int templateType;

    private CollageRenderer layoutHelper;
    /**
     * During a rotate-and-scale drag, dragStartX holds the last touch angle about the cell centre
     * and dragStartY holds the touch distance at drag start. beginPhotoDrag sets both.
     */
    private double dragStartX;
    private double dragStartY;
    /**
     * startScale is the bitmap diagonal times the view's scale rate at drag start, and
     * initialDistance is the bare diagonal. dragPhoto divides by initialDistance, so the bitmap
     * must have a non-zero size.
     */
    private double startScale = 0;
    private double initialDistance = 0;
    private boolean modified;

    /**
     * Cached top-bar height plus scroll top margin for adjustTextPosition. -1 forces a recompute,
     * and layoutCanvas resets it to -1 each time the canvas is laid out.
     */
    private int topOffset = -1;

    /**
     * Shows the loading overlay and starts template loading. View setup normally happens later, in
     * the continuation inside loadTemplates, once currentTemplate is known.
     */
    public CollageEditorPresenter(CollageEditorActivity activity, int templateType, Handler handler)
    {
        modified = false;
        this.activity = activity;
        this.handler = handler;
        this.templateType = templateType;

        modified = false;

        showLoadingDialog(activity);
        loadTemplates();
        if (currentTemplate != null)
        {
            layoutHelper = new CollageRenderer(this.activity);
            setupViews();
        }
    }

    public boolean isModified()
    {
        return modified;
    }

    // // </> IMPLEMENTATION
    // -------------------------------------------------------------------------
    private void loadTemplates()
    {
        // The Callable runs queryTemplates with the application context. The continuation stores
        // the list, chooses the current template, creates the CollageRenderer and calls
        // setupViews, so all later editor state depends on that continuation running.
        g
            .a(new Callable<List<CollageTemplate>>()
            {
                @Override
                public List<CollageTemplate> call()
                {
                    return queryTemplatesInBackground();
                }

                public List<CollageTemplate> queryTemplatesInBackground()
                {
                    return CollageEditorPresenter.queryTemplates(
                        activity.getApplicationContext(),
                        templateType);
                }
            })
            .a(new f<List<CollageTemplate>, Object>()
            {
                @Override
                public Object a(g<List<CollageTemplate>> task)
                {
                    // A template becomes current when the task's check passes. The
                    // continuation runs on the executor passed as the second argument.
                    if (!task.b())
                    {
                        templates = task.c();
                        // The template tapped on the template screen, else the first one.
                        CollageTemplate picked = (CollageTemplate) activity.getIntent().getSerializableExtra("material_model");
                        currentTemplate = picked != null ? picked : templates.get(0);

                        layoutHelper = new CollageRenderer(activity);

                        setupViews();
                    }

                    return null;
                }
            }, g.b);
    }

    public List<CollageTemplate> getTemplates()
    {
        return templates;
    }

    /**
     * Each sub-folder of collage/collage_classic_img is treated as a template id. Its name is
     * parsed with Integer.valueOf and the template is kept only if hasConfig accepts it for the
     * category. The list keeps the asset listing order and is empty when the folder has no entries
     * or listing throws IOException.
     */
    public static List<CollageTemplate> queryTemplates(Context context,
        int categoryType)
    {
        final ArrayList<CollageTemplate> templates = new ArrayList<CollageTemplate>();

        final AssetManager assets = context.getAssets();
        try
        {
            final String[] folderNames = assets
                .list("collage/collage_classic_img");
            if (folderNames != null && folderNames.length > 0)
            {
                CollageTemplate template = null;
                for (String templateName : folderNames)
                {
                    if (!TextUtils.isEmpty(templateName))
                    {
                        template = new CollageTemplate(Integer.valueOf(templateName));
                        if (template.hasConfig(context, categoryType))
                        {
                            template.setCategory(categoryType);
                            templates.add(template);
                        }
                    }
                }
            }
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }

        return templates;
    }

    /**
     * Adds a LoadingProgressBar straight to the window, centred over a 50% dim, only when none is
     * showing. onRenderResult removes it and nulls both fields, so a later call would build a
     * fresh one.
     */
    private void showLoadingDialog(Context context)
    {
        if (null == this.loadingView)
        {
            this.windowManager = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            layoutParams.dimAmount = 0.5f;

            layoutParams.format = PixelFormat.TRANSPARENT;

            this.loadingView = new LoadingProgressBar(context);
            this.windowManager.addView(this.loadingView, layoutParams);
        }
    }

    CollageTemplate currentTemplate;
    CollageTemplate overlayTemplate;

    /**
     * Order matters. bindViews finds scrollView and innerLayout, which the later steps use.
     * applyTemplateToViews creates the renderer whose width and height the render thread reads.
     * Only then does RenderThread start loading photos.
     */
    private void setupViews()
    {
        bindViews();
        showMainLayout();

        applyTemplateToViews();
        startRenderThread();
    }

    private void bindViews()
    {
        this.scrollView = (JointScrollView)activity
            .findViewById(R.id.render_scroll_view);
        this.innerLayout = (RelativeLayout)activity
            .findViewById(R.id.mainLayoutInner);

        this.backgroundView = new ImageView(this.activity);
        this.backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void showMainLayout()
    {
        activity.findViewById(R.id.mainLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Releases the old layout before creating the new one, lays it out to the activity's collage
     * area and takes its background bitmap. Photos are not touched here; callers push photoBitmaps
     * into the new layout afterwards.
     */
    private void applyTemplateToViews()
    {
        CollageLayout previousRenderer = this.getRenderer();
        if (previousRenderer != null)
        {
            previousRenderer.release();
        }

        this.setRenderer(layoutHelper.createLayout(activity, currentTemplate));
        this.renderer.layout(activity, activity.getCollageWidth(),
            activity.getCollageHeight());
        this.backgroundBitmap = this.renderer.getBackground(activity);
    }

    private void startRenderThread()
    {
        new RenderThread().start();
    }

    @Override
    public void onBorderEditTextSelected(BorderEditText editText)
    {
        hideTextBorders();

        this.editingText = editText;

        activity.hideBackgroundPanel();
        activity.hideGapPanel();

        adjustTextPosition((JigsawTextView)this.editingText);
    }

    /**
     * The text view's bottom edge on screen is topOffset + top margin + height - scrollY. When
     * that reaches the limit (screen height minus a panel dimension), the scroll view moves up by
     * the overshoot. Example: topOffset 150, margin 900, height 100 and scrollY 50 give 1100; with
     * a limit of 980 the top margin drops by 120. Needs scrollLayoutParams, which layoutCanvas
     * sets.
     */
    private void adjustTextPosition(JigsawTextView textView)
    {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)textView
            .getLayoutParams();
        if (this.topOffset <= 0)
        {
            this.topOffset = activity
                .findViewById(R.id.collage_editor_top_bar).getLayoutParams().height
                + this.scrollLayoutParams.topMargin;
        }

        final int viewBottom = this.topOffset + lp.height + lp.topMargin
            - this.scrollView.getScrollY();
        final int maxViewBottom = ((ScreenUtils.getScreenHeight(activity)) - activity
            .getResources().getDimensionPixelSize(R.dimen.vubbczd_ldsl_flebd_gdmzgl));

        if (viewBottom >= maxViewBottom)
        {
            // A fresh params object leaves this.scrollLayoutParams unchanged, so each call
            // measures from the unshifted position and does not stack earlier shifts.
            final RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(
                this.scrollLayoutParams.width, this.scrollLayoutParams.height);
            scrollLayoutParams.leftMargin = this.scrollLayoutParams.leftMargin;
            scrollLayoutParams.topMargin = this.scrollLayoutParams.topMargin
                - (viewBottom - maxViewBottom);
            this.scrollView.setLayoutParams(scrollLayoutParams);
        }
    }

    /**
     * Hit-tests a square handle of side 90 / scale rate around the bitmap's bottom-right corner,
     * in bitmap coordinates after undoing the photo matrix. Example: scale rate 2 gives a handle of
     * 45, so the band is 22 px either side of the corner (integer handleSize / 2). Returns -2 on a
     * handle hit and -1 otherwise, including when nothing is selected.
     */
    public int hitTestPhoto(float x, float y)
    {
        int index = getSelectedIndex();
        if (index == -1)
        {
            return -1;
        }

        final int handleSize = (int)(90.0f / photoViews[index].getScaleRate());
        final Matrix matrix = getPhotoMatrix(index);
        // The touch is mapped back into bitmap pixels, so the handle test holds whatever rotation
        // or scale the photo has.
        final Vector2 pt = new Vector2(x, y).inverseTransform(matrix);

        if (pt.x > photoBitmaps[index].getWidth() - handleSize / 2
            && pt.x <= photoBitmaps[index].getWidth() + handleSize / 2)
        {
            if (pt.y > photoBitmaps[index].getHeight() - handleSize / 2
                && pt.y <= photoBitmaps[index].getHeight() + handleSize / 2)
            {
                return -2;
            }
        }

        return -1;
    }

    /**
     * Crops lazily and caches the result. clearBgPhotoViews rebuilds the cache when its aspect
     * ratio drifts from the layout's, and replacePhotoUri rebuilds it when the source photo
     * changes.
     */
    public Bitmap getCroppedBackground()
    {
        if (this.croppedBackground == null)
        {
            this.croppedBackground = this.cropBackground();
        }

        return this.croppedBackground;
    }

    /**
     * Centre-crops the framed selected photo to the layout's aspect ratio, then trims 3 px from
     * every side. Example: a framed 1200x800 photo and a 600x600 layout give ratios 1.5 > 1.0, so
     * the width becomes 800 and x = 200. The trim then gives a 794x794 crop at (203, 3).
     */
    private Bitmap cropBackground()
    {
        int x = 0;
        int y = 0;

        Bitmap originalPhotoBitmap = BitmapUtils.addFrame(
            this.photoBitmaps[selectedIndex], 0xff, 13);

        int width = this.renderer.width;
        int height = this.renderer.height;

        int srcWidth = originalPhotoBitmap.getWidth();
        int srcHeight = originalPhotoBitmap.getHeight();

        final float srcRatio = (srcWidth * 1.0f) / (srcHeight * 1.0f);
        final float destRatio = (width * 1.0f) / (height * 1.0f);
        if (srcRatio > destRatio)
        {
            srcWidth = (int)(srcHeight * destRatio);
            x = (originalPhotoBitmap.getWidth() - srcWidth) / 2;
        }
        else if (srcRatio < destRatio)
        {
            srcHeight = (int)(srcWidth / destRatio);
            y = (originalPhotoBitmap.getHeight() - srcHeight) / 2;
        }

        x += 3;
        y += 3;
        srcWidth -= 6;
        srcHeight -= 6;

        return Bitmap.createBitmap(originalPhotoBitmap, x, y, srcWidth,
            srcHeight);
    }

    /**
     * Runs renderPhotos on its own thread and always posts a message with what = 9 and arg1 = the
     * result. result starts at 7, so any Exception or OutOfMemoryError is reported as failure.
     */
    class RenderThread extends Thread
    {
        @Override
        public void run()
        {
            int result = 7;
            try
            {
                result = renderPhotos();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
            }
            Message msg = new Message();
            msg.what = 9;
            msg.arg1 = result;
            handler.sendMessage(msg);
        }
    }

    /**
     * Removes the loading overlay first, so it goes away on failure too. A result of 7 ends the
     * screen with an error. Any other code (renderPhotos returns 6 on success) pushes the bitmaps
     * into the layout and builds the views.
     */
    public void onRenderResult(int result)
    {
        if (this.loadingView != null)
        {
            this.windowManager.removeView(this.loadingView);
            this.loadingView = null;
            this.windowManager = null;
        }

        if (result == 7)
        {
            activity.showSaveErrorAndFinish();
        }
        else
        {
            applyRenderedPhotos();
        }
    }

    /** render photos */
    private int renderPhotos()
    {
        // Recycles any previous bitmaps, then decodes each selected Uri at zoomScale and runs the
        // layout's per-photo effect. After the last photo loads, a trial ARGB_8888 bitmap of
        // layout × zoomScale × SCREEN_SCALE_FACTOR is allocated and freed at once to check memory
        // headroom. Returns 6 once every photo has loaded and the probe fits.
        System.gc();

        final ImageSelectionManager selection = ImageSelectionManager
            .getInstance();
        Uri uri = null;
        final int photoCount = selection.getSelectedCount();

        // clear old bitmaps
        if (photoBitmaps != null && photoBitmaps.length > 0)
        {
            for (Bitmap b : photoBitmaps)
            {
                if (b != null && !b.isRecycled())
                {
                    b.recycle();
                }
            }
        }
        photoBitmaps = null;
        // The array is sized to the current selection count. addPhotoViews later sizes photoViews
        // from the same count, which keeps the two arrays parallel.
        photoBitmaps = new Bitmap[photoCount];

        boolean done = false;
        boolean error = false;

        // Each pass loads every selected photo at the current zoomScale. A null load lowers the
        // scale by 0.5. A failed trial allocation of the output bitmap lowers it by 0.25. Either
        // way the bitmaps loaded so far are freed and the pass starts over. Example: 1.3 -> 0.8 ->
        // 0.3 -> -0.2 after three null loads, and the next pass returns 7. With no photo selected
        // there is nothing to load, and 7 is returned at once.
        if (photoCount == 0)
        {
            return 7;
        }
        while (!done)
        {
            for (int i = 0; i < photoCount; i++)
            {
                System.gc();
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                // 7 is the failure code that onRenderResult turns into an error screen. It is
                // returned once the scale has shrunk to 0.2 or less, or for a photo with no Uri.
                if (zoomScale <= 0.2f)
                {
                    return 7;
                }
                uri = selection.getSelectedUri(this.activity, i);
                if (uri == null)
                {
                    return 7;
                }
                photoBitmaps[i] = loadPhotoBitmap(uri);
                photoBitmaps[i] = getRenderer().applyEffect(this.activity,
                    photoBitmaps[i], i);

                // Probe example: a 600x600 layout at zoomScale 1.3 asks for 1170x1170 pixels,
                // about 5.5 MB at 4 bytes per pixel.
                if (i == photoCount - 1 && photoBitmaps[i] != null)
                {
                    Bitmap probe = null;
                    error = false;

                    try
                    {
                        probe = Bitmap
                            .createBitmap(
                                (int)(renderer.width * zoomScale * SCREEN_SCALE_FACTOR),
                                (int)(renderer.height * zoomScale * SCREEN_SCALE_FACTOR),
                                Bitmap.Config.ARGB_8888);
                    }
                    catch (OutOfMemoryError e)
                    {
                        e.printStackTrace();
                        error = true;
                    }

                    if (probe != null)
                    {
                        probe.recycle();
                    }

                    // done is set even when the probe failed. The check below clears it again and
                    // restarts the pass.
                    done = true;
                }
                // failed to load bitmap, try again with smaller scale
                if (photoBitmaps[i] == null || error)
                {
                    if (photoBitmaps[i] == null)
                    {
                        zoomScale -= 0.5f;
                    }
                    else
                    {
                        zoomScale -= 0.25f;
                    }
                    // free previous images
                    for (int z = 0; z < i; z++)
                    {
                        photoBitmaps[z].recycle();
                        photoBitmaps[z] = null;
                    }
                    done = false;
                    break;
                }
            }
        }

        return 6;
    }

    /**
     * Hands the bitmaps to the layout, then rebuilds every view. An OutOfMemoryError in either
     * step ends the screen the same way a render failure does.
     */
    private void applyRenderedPhotos()
    {
        try
        {
            this.getRenderer().setBitmaps(photoBitmaps);

            clearBgPhotoViews();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            activity.showSaveErrorAndFinish();
        }
    }

    /**
     * Extra factor on the memory probe in renderPhotos, so the check asks for 1.5 times the size
     * the loads used.
     */
    private static final double SCREEN_SCALE_FACTOR = 1.5;

    private float getZoomScale()
    {
        return this.zoomScale;
    }

    /**
     * Outside edit mode, photos can be dragged and the scroll view leaves touches to them. In edit
     * mode, dragging is off and the scroll view takes touches. Requires gestureHandler, which
     * exists only after clearBgPhotoViews has run.
     */
    private void updateGestureState()
    {
        if (!editing)
        {
            gestureHandler.setDragEnabled(true);
            scrollView.disableTouchIntercept();
        }
        else
        {
            gestureHandler.setDragEnabled(false);
            scrollView.enableTouchIntercept();
        }
    }

    /**
     * Switches to another template and rebuilds the whole view tree with the photos already in
     * memory. modified is cleared first, so the rebuild adds no background decoration views.
     */
    public void setTemplate(CollageTemplate selectedTemplate, boolean templateChanged)
    {
        this.currentTemplate = selectedTemplate;
        this.modified = false;
        refreshTemplate(templateChanged, true);
    }

    /**
     * Lays out the new template, gives it the bitmaps already loaded, without decoding them again,
     * and rebuilds all views.
     */
    private void refreshTemplate(boolean templateChanged, boolean backgroundPlaceholder)
    {
        this.setBusy(true);

        applyTemplateToViews();
        getRenderer().setBitmaps(photoBitmaps);
        clearBgPhotoViews();
    }

    /**
     * Rebuilds the editor's view tree from scratch. Children are added bottom to top: background,
     * optional decoration views, photos, frames, texts, then overlay. This add order is the
     * drawing order until bringToFront changes it. Every rebuild path in this class goes through
     * here.
     */
    private void clearBgPhotoViews()
    {
        this.setBusy(true);

        innerLayout.removeAllViews();
        if (overlayBitmap != null && !overlayBitmap.isRecycled())
        {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }
        layoutCanvas();
        addBackgroundImage();

        if (isModified())
        {
            addBgPhotoViews();
            hideBgPhotoViews();
        }
        else
        {
            clearBgPhotoViewsArray();
        }
        addPhotoViews();
        addPhotoFrameViews();
        addTextViews();

        // Pattern background: the cached crop is kept unless its aspect ratio differs from the
        // layout's by more than 0.1. Example: a 600x400 layout (1.5) with a 300x300 crop (1.0)
        // differs by 0.5, so the crop is redone.
        if (this.backgroundColor == -16711936)
        {
            double collageRatio = ((double)renderer.width / renderer.height);
            double backgroundRatio = ((double)getCroppedBackground().getWidth() / getCroppedBackground()
                .getHeight());

            if (Math.abs(collageRatio - backgroundRatio) > 0.1)
            {
                this.croppedBackground = this.cropBackground();
            }
            backgroundView.setImageBitmap(getCroppedBackground());

            resetEditState();

            this.activity.selectPattern(0);
        }
        else
        {
            // Otherwise the layout's own background colour is applied. setBackgroundColor also
            // maps that colour back to a palette index.
            this.setBackgroundColor(this.renderer
                .getBackgroundColor(this.activity));
        }

        // A new touch listener is made on every rebuild and bound to the refilled innerLayout.
        // updateGestureState needs it to exist.
        gestureHandler = new CollageTouchListener(this);

        updateGestureState();
        layoutHelper.bindTouchListener(innerLayout, gestureHandler);

        updateOverlayImage();

        activity.ensureGapPanel();
    }

    /**
     * Builds exactly one view from a new ImageTemplatePhoto, rendered at scale 1 and placed at its
     * rect scaled by computeScale. Example: a scale of 0.5 turns rect (100, 200, 300, 400) into a
     * 100x100 view at (50, 100).
     */
    private void addBgPhotoViews()
    {
        clearBgPhotoViewsArray();

        bgPhotoViews = new CollageItemView[1];

        float scaleRatio = this
            .getRenderer()
            .computeScale(this.activity.getCollageWidth(),
                this.activity.getCollageHeight());

        int idx = 0;
        DecorationLayer decoration = null;
        decoration = new ImageTemplatePhoto();
        Bitmap bitmap = decoration.render(activity, 1f);

        Rect rect = decoration.getRect();
        Rect destRect = new Rect((int)(rect.left * scaleRatio),
            (int)(rect.top * scaleRatio), (int)(rect.right * scaleRatio),
            (int)(rect.bottom * scaleRatio));

        CollageItemView shapeView = new CollageItemView(activity, null);
        shapeView.setImageBitmap(bitmap);
        shapeView.width = destRect.width();
        shapeView.height = destRect.height();
        shapeView.setScaleType(ImageView.ScaleType.FIT_XY);
        shapeView.setColorFilterEnabled(decoration.isColorFilterEnabled());

        innerLayout.addView(shapeView,
            layoutHelper.createLayoutParams(
                new Vector2(destRect.left, destRect.top), destRect.width(),
                destRect.height()));

        bgPhotoViews[idx] = shapeView;

    }

    /**
     * Acts only when isModified() is true. It builds the decoration views on demand and makes
     * every one visible.
     */
    private void showBgPhotoViews()
    {
        if (isModified())
        {
            if (bgPhotoViews == null || bgPhotoViews.length <= 0)
            {
                addBgPhotoViews();
            }

            for (int i = 0; i < bgPhotoViews.length; i++)
            {
                if (bgPhotoViews[i] != null)
                {
                    bgPhotoViews[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The views stay in the tree but invisible, so drawPhotoViews skips them in renderToFile.
     */
    private void hideBgPhotoViews()
    {
        if (bgPhotoViews != null && bgPhotoViews.length > 0)
        {
            for (int i = 0; i < bgPhotoViews.length; i++)
            {
                if (bgPhotoViews[i] != null)
                {
                    bgPhotoViews[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Drops the references only. The views themselves leave the layout through removeAllViews in
     * clearBgPhotoViews.
     */
    private void clearBgPhotoViewsArray()
    {
        if (bgPhotoViews != null && bgPhotoViews.length > 0)
        {
            for (int i = 0; i < bgPhotoViews.length; i++)
            {
                bgPhotoViews[i] = null;
            }
        }

        bgPhotoViews = null;
    }

    /**
     * Sizes the scroll view to the layout plus 36 px on each side (72 in total), with the height
     * capped at the collage area's height plus 72, and centres it horizontally. Example: a 600x800
     * layout in a 700x700 area gives 672x772 and a left margin of 14 + border + 36. innerLayout
     * gets the exact layout size.
     */
    private void layoutCanvas()
    {
        this.topOffset = -1;

        int borderWidth = activity.getResources().getDimensionPixelSize(
            R.dimen.ydwpdyTcyzdlVdylmvcbMcyzmw);
        activity.getResources().getDimensionPixelSize(
            R.dimen.ydwpdyTcyzdlTutMcyzmw);

        int targetWidth = renderer.width + 72;
        int targetHeight = renderer.height + 72;

        final int collageEditorHeight = activity.getCollageHeight();
        if (collageEditorHeight < renderer.height)
        {
            targetHeight = collageEditorHeight + 72;
        }

        int offsetX = (activity.getCollageWidth() - targetWidth) / 2;
        int offsetY = (activity.getCollageHeight() - targetHeight) / 2;

        scrollLayoutParams = (RelativeLayout.LayoutParams)scrollView.getLayoutParams();
        scrollLayoutParams.width = targetWidth;
        scrollLayoutParams.height = targetHeight;
        scrollLayoutParams.leftMargin = offsetX + borderWidth + 36;
        scrollLayoutParams.topMargin = activity.getResources().getDimensionPixelSize(
            R.dimen.vubbczd_bceukl_vuwlyubbdy_jcyzmw_lut);
        scrollView.setLayoutParams(scrollLayoutParams);
        scrollView.setBackgroundResource(R.drawable.vubbczd_fgcpux);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)innerLayout
            .getLayoutParams();
        layoutParams.width = renderer.width;
        layoutParams.height = renderer.height;
        innerLayout.setLayoutParams(layoutParams);
    }

    /**
     * The background view fills the layout and is the first child, so it sits beneath every other
     * layer.
     */
    private void addBackgroundImage()
    {
        backgroundView.setImageBitmap(backgroundBitmap);

        RelativeLayout.LayoutParams lpBackground = new RelativeLayout.LayoutParams(
            renderer.width, renderer.height);
        innerLayout.addView(backgroundView, lpBackground);
    }

    /**
     * Creates one view per selected photo through the layout's createView. Each bitmap must be
     * non-null because its size is read. The view's width and height record the bitmap size,
     * getPhotoMatrix gives the image matrix, and the cell's topLeft, width and height give the
     * layout params. A pattern background turns photo borders on.
     */
    private void addPhotoViews()
    {
        final int photoCount = ImageSelectionManager.getInstance()
            .getSelectedCount();

        clearPhotoViews();

        photoViews = new CollageItemView[photoCount];
        for (int i = 0; i < photoCount; i++)
        {
            photoViews[i] = getRenderer().createView(activity, i);
            photoViews[i].setImageBitmap(photoBitmaps[i]);
            if (this.backgroundColor == -16711936)
            {
                photoViews[i].setIsShowBorder(true);
            }
            layoutHelper.onItemChanged(photoViews[i]);
            photoViews[i].setImageMatrix(getPhotoMatrix(i));
            photoViews[i].width = photoBitmaps[i].getWidth();
            photoViews[i].height = photoBitmaps[i].getHeight();
            photoViews[i].setIsFreeMode(isModified());
            innerLayout.addView(photoViews[i], layoutHelper
                .createLayoutParams(getRenderer().topLefts[i],
                    getRenderer().widths[i], getRenderer().heights[i]));
        }

        innerLayout.invalidate();
    }

    /**
     * Creates one view per layout shape, sized and placed the same way as in addBgPhotoViews.
     * photoFrameViews stays null when the layout has no shapes, and the draw and tint loops check
     * for that.
     */
    private void addPhotoFrameViews()
    {
        clearPhotoFrameViews();

        ArrayList<DecorationLayer> decorations = getRenderer().getShapes();
        if (decorations != null)
        {
            final int decorationCount = decorations.size();
            if (decorationCount != 0)
            {
                this.photoFrameViews = new CollageItemView[decorationCount];

                final float scaleRatio = this
                    .getRenderer()
                    .computeScale(activity.getCollageWidth(),
                        activity.getCollageHeight());
                for (int i = 0; i < decorationCount; i++)
                {
                    DecorationLayer decoration = decorations.get(i);
                    Bitmap bitmap = decoration.render(activity, 1f);

                    Rect rect = decoration.getRect();
                    Rect destRect = new Rect(
                        (int)(rect.left * scaleRatio),
                        (int)(rect.top * scaleRatio),
                        (int)(rect.right * scaleRatio),
                        (int)(rect.bottom * scaleRatio));

                    CollageItemView shapeView = new CollageItemView(activity,
                        null);
                    shapeView.setImageBitmap(bitmap);
                    shapeView.width = destRect.width();
                    shapeView.height = destRect.height();
                    shapeView.setScaleType(ImageView.ScaleType.FIT_XY);
                    shapeView.setColorFilterEnabled(decoration
                        .isColorFilterEnabled());
                    innerLayout
                        .addView(shapeView, layoutHelper
                            .createLayoutParams(
                                new Vector2(destRect.left, destRect.top),
                                destRect.width(), destRect.height()));

                    this.photoFrameViews[i] = shapeView;
                }
            }
        }
    }

    /**
     * Copies each visible view's drawing cache into the canvas at its on-screen bounds times
     * scale. Invisible views are skipped, and a null array draws nothing.
     */
    private void drawPhotoViews(Canvas canvas, final float scale,
        CollageItemView[] photoViews)
    {
        if (photoViews != null)
        {
            for (CollageItemView view : photoViews)
            {
                if (view.getVisibility() == View.VISIBLE)
                {
                    view.setDrawingCacheEnabled(true);

                    canvas.drawBitmap(view.getDrawingCache(),
                        null,
                        new Rect((int)(view.getLeft() * scale),
                            (int)(view.getTop() * scale),
                            (int)(view.getRight() * scale),
                            (int)(view.getBottom() * scale)),
                        null);

                    view.setDrawingCacheEnabled(false);
                }
            }
        }
    }

    private void clearPhotoFrameViews()
    {
        if (this.photoFrameViews != null && this.photoFrameViews.length > 0)
        {
            for (int i = 0; i < this.photoFrameViews.length; i++)
            {
                this.photoFrameViews[i] = null;
            }
        }

        photoFrameViews = null;
    }

    /**
     * Works like drawPhotoViews for frames, but draws every frame whatever its visibility.
     */
    private void drawPhotoFrameViews(Canvas canvas, final float scale)
    {
        if (this.photoFrameViews != null)
        {
            int count = photoFrameViews.length;
            for (int i = 0; i < count; i++)
            {
                CollageItemView view = photoFrameViews[i];
                view.setDrawingCacheEnabled(true);

                canvas.drawBitmap(view.getDrawingCache(),
                    null,
                    new Rect((int)(view.getLeft() * scale),
                        (int)(view.getTop() * scale),
                        (int)(view.getRight() * scale),
                        (int)(view.getBottom() * scale)),
                    null);

                view.setDrawingCacheEnabled(false);
            }
        }
    }

    /**
     * Creates one JigsawTextView per layout label, sized and placed by the scaled label rect. Each
     * gets an animated border, this presenter as click listener, and a visible border at the
     * start. After the loop it schedules one delayed message.
     */
    private void addTextViews()
    {
        clearTextViews();

        ArrayList<TemplateLabel> templateLabels = getRenderer().getLabels();
        if (templateLabels != null)
        {
            final int textViewCount = templateLabels.size();
            if (textViewCount != 0)
            {
                textViews = new JigsawTextView[textViewCount];

                final float scaleRatio = this
                    .getRenderer()
                    .computeScale(activity.getCollageWidth(),
                        activity.getCollageHeight());
                for (int i = 0; i < textViewCount; i++)
                {
                    TemplateLabel decoration = templateLabels.get(i);
                    Rect rect = decoration.getRect();
                    Rect destRect = new Rect(
                        (int)(rect.left * scaleRatio),
                        (int)(rect.top * scaleRatio),
                        (int)(rect.right * scaleRatio),
                        (int)(rect.bottom * scaleRatio));

                    JigsawTextView textView = new JigsawTextView(activity,
                        decoration, scaleRatio);
                    textView.setBorderAnimation((AnimationDrawable)activity
                        .getResources()
                        .getDrawable(R.drawable.vubbczd_ldslomdx_gmzgbmzgl_cwmjbmfl));
                    textView.setOnBorderEditTextClickListener(this);
                    textView.showBorder();

                    textView.setColorFilterEnabled(decoration
                        .isColorFilterEnabled());

                    innerLayout
                        .addView(textView, layoutHelper
                            .createLayoutParams(
                                new Vector2(destRect.left, destRect.top),
                                destRect.width(), destRect.height()));

                    this.textViews[i] = textView;
                }

                scheduleTextRefresh();
            }
        }
    }

    private static final long TEXT_VIEW_REFRESH_PERIOD = 2000;

    /**
     * Posts a message with what = 5 to the activity's handler after 2000 ms. addTextViews posts it
     * once per call, and only when there are labels.
     */
    private void scheduleTextRefresh()
    {
        Handler handler = activity.getHandler();
        handler.sendMessageDelayed(
            handler.obtainMessage(5),
            TEXT_VIEW_REFRESH_PERIOD);
    }

    public void hideTextBorders()
    {
        if (textViews != null && textViews.length > 0)
        {
            for (JigsawTextView textView : textViews)
            {
                textView.hideBorder();
            }
        }
    }

    private void clearTextViews()
    {
        if (this.textViews != null && this.textViews.length > 0)
        {
            for (int i = 0; i < this.textViews.length; i++)
            {
                this.textViews[i] = null;
            }
        }

        this.textViews = null;
    }

    /**
     * Text views are drawn from their drawing caches like the other layers. A view whose cache is
     * null is skipped.
     */
    private void drawTextViews(Canvas canvas, final float scaleRatio)
    {
        if (textViews != null && textViews.length != 0)
        {
            final int textViewCount = textViews.length;
            for (int i = 0; i < textViewCount; i++)
            {
                JigsawTextView view = textViews[i];

                view.setDrawingCacheEnabled(true);
                Bitmap drawingCache = view.getDrawingCache();

                if (drawingCache != null)
                {
                    canvas.drawBitmap(drawingCache,
                        null,
                        new Rect(
                            (int)(view.getLeft() * scaleRatio),
                            (int)(view.getTop() * scaleRatio),
                            (int)(view.getRight() * scaleRatio),
                            (int)(view.getBottom() * scaleRatio)),
                        null);

                    drawingCache.recycle();
                }

                view.setDrawingCacheEnabled(false);
            }
        }
    }

    private ImageView overlayImageView = null;

    /**
     * When the layout has a non-empty name, that image is loaded and added last, above every other
     * layer at layout size. The ImageView is reused across rebuilds, which works because
     * clearBgPhotoViews removed it from innerLayout first. With no name, the overlay is taken down
     * and its bitmap freed.
     */
    private void updateOverlayImage()
    {
        if (getRenderer().name != null
            && getRenderer().name.length() != 0)
        {
            if (overlayImageView == null)
            {
                overlayImageView = new ImageView(activity);
                overlayImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (overlayBitmap != null && !overlayBitmap.isRecycled())
            {
                overlayBitmap.recycle();
            }
            RelativeLayout.LayoutParams lpMaskImage = new RelativeLayout.LayoutParams(
                renderer.width, renderer.height);
            innerLayout.addView(overlayImageView, lpMaskImage);
            overlayBitmap = PathBitmapLoader.loadBitmap(activity, getRenderer().name);
            overlayImageView.setImageBitmap(overlayBitmap);
        }
        else
        {
            if (overlayImageView != null)
            {
                overlayImageView.setImageBitmap(null);
                innerLayout.removeView(overlayImageView);
            }

            if (overlayBitmap != null)
            {
                overlayBitmap.recycle();
                overlayBitmap = null;
            }
        }

    }

    /**
     * Builds the matrix that places bitmap index in its cell from the bitmap size, the layout
     * state and the views. Returns identity when layoutHelper or the bitmap is missing.
     */
    private Matrix getPhotoMatrix(int index)
    {
        if (layoutHelper != null && photoBitmaps[index] != null)
        {
            return layoutHelper
                .buildItemMatrix(photoBitmaps[index].getWidth(),
                    photoBitmaps[index].getHeight(), this.renderer, index,
                    this.photoViews);
        }
        return new Matrix();
    }

    /**
     * Shifts both the offset and the centre of cell index by (x, y), so later rotate drags pivot
     * on the moved centre. It then refreshes the matrix and selects the photo. dragPhoto calls it
     * with (0, 0) just to apply rotation and scale. Exceptions such as an out-of-range index are
     * printed and ignored.
     */
    public void movePhoto(int index, int x, int y)
    {
        try
        {
            if (index != -1)
            {
                getRenderer().offsetX[index] += x;
                getRenderer().offsetY[index] += y;
                getRenderer().centerX[index] += x;
                getRenderer().centerY[index] += y;

                photoViews[index].setImageMatrix(getPhotoMatrix(index));
                selectPhoto(index);

                photoViews[index].invalidate();
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Records the start state for dragPhoto on the photo from getSelectedIndex. Does nothing when
     * no photo is selected.
     */
    public void beginPhotoDrag(int index, int x, int y)
    {
        int selIndex = this.getSelectedIndex();

        if (selIndex != -1)
        {
            dragStartX = GeometryUtil.angle(x, y, renderer.centerX[selIndex],
                renderer.centerY[selIndex]);
            dragStartY = GeometryUtil.distance(x, y, renderer.centerX[selIndex],
                renderer.centerY[selIndex]);
            initialDistance = GeometryUtil.distance(0, 0,
                photoBitmaps[selIndex].getWidth(),
                photoBitmaps[selIndex].getHeight());
            startScale = initialDistance * photoViews[selIndex].getScaleRate();
        }
    }

    /**
     * Rotation is applied step by step: each move adds the angle change since the last event.
     * Scale is measured from the drag start as (startScale + 2 × distance change) /
     * initialDistance, divided by the cell's fit scale. Example: a 300x400 bitmap (diagonal 500)
     * at scale rate 1, dragged 50 px farther out, gives 600 / 500 = 1.2; with fitScales 0.5 the
     * layout gets 2.4.
     */
    public void dragPhoto(int index, int x, int y)
    {
        int selIndex = this.getSelectedIndex();

        if (selIndex != -1)
        {
            final double distance = GeometryUtil.distance(x, y,
                renderer.centerX[selIndex], renderer.centerY[selIndex]);
            final double angle = GeometryUtil.angle(x, y,
                renderer.centerX[selIndex], renderer.centerY[selIndex]);

            renderer.setRotation(selIndex, angle - dragStartX);
            dragStartX = angle;

            float curScale = (float)((startScale + 2 * (distance - dragStartY)) / initialDistance)
                / renderer.fitScales[selIndex];

            renderer.setScale(selIndex, curScale);

            this.movePhoto(selIndex, 0, 0);
        }
    }

    /**
     * On the first call of a drag, adds a floating copy of the source photo over its cell and
     * hides the original image. Each call moves the copy by (offsetX, offsetY), so the offsets are
     * deltas. The highlight moves to hitIndex, or is cleared when hitIndex is -1.
     */
    public void showDragPreview(int srcIndex, int hitIndex, int offsetX,
        int offsetY)
    {
        if (srcIndex != -1)
        {
            activity.hideModelLayout();

            updateGestureState();

            if (dragView == null)
            {
                dragView = getRenderer().createView(activity, srcIndex);
                dragView.setImageBitmap(photoBitmaps[srcIndex]);
                dragView.setImageMatrix(photoViews[srcIndex].getImageMatrix());
                innerLayout
                    .addView(
                        dragView,
                        layoutHelper
                            .createLayoutParams(
                                getRenderer().topLefts[srcIndex],
                                getRenderer().widths[srcIndex],
                                getRenderer().heights[srcIndex]));
                photoViews[srcIndex].setImageVisible(false);
            }

            if (hitIndex == -1)
            {
                if (mouseOverIndex != -1)
                {
                    photoViews[mouseOverIndex].setMouseOver(false);
                }
            }
            else
            {
                if (hitIndex == srcIndex)
                {
                    if (mouseOverIndex != -1)
                    {
                        photoViews[mouseOverIndex].setMouseOver(false);
                    }
                    photoViews[hitIndex].setMouseOver(true);
                }
                else
                {
                    if (hitIndex != mouseOverIndex)
                    {
                        if (mouseOverIndex != -1)
                        {
                            photoViews[mouseOverIndex].setMouseOver(false);
                        }

                        photoViews[hitIndex].setMouseOver(true);

                        if (getRenderer().isInteractive())
                        {
                            photoViews[srcIndex].bringToFront();
                        }
                    }
                }
            }

            mouseOverIndex = hitIndex;

            if (getRenderer().isInteractive())
            {
                photoViews[srcIndex].bringToFront();
            }

            dragView.setAlpha(180);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)dragView
                .getLayoutParams();

            lp.leftMargin += offsetX;
            lp.topMargin += offsetY;
            dragView.setLayoutParams(lp);
            innerLayout.invalidate();
        }
    }

    /**
     * Ends edit mode, clears the highlight, shows the source photo again, removes the floating
     * copy and swaps source and target. A target of -1, or one equal to the source, leaves the
     * photos in place.
     */
    public void endDrag(int srcIndex, int targetIndex)
    {
        activity.hideModelLayout();
        this.editing = false;

        if (mouseOverIndex != -1)
        {
            photoViews[mouseOverIndex].setMouseOver(false);
        }

        if (srcIndex != -1)
        {
            photoViews[srcIndex].setImageVisible(true);
            if (dragView != null)
            {
                innerLayout.removeView(dragView);
                dragView = null;
            }

            swapPhotos(srcIndex, targetIndex);
        }

        innerLayout.invalidate();

        mouseOverIndex = -1;

        // resume touch event
        updateGestureState();
    }

    /**
     * Resets both cells' transforms, exchanges the bitmaps, refits each into its new cell and
     * rebuilds both matrices. selectedIndex follows its bitmap, so the pattern source stays the
     * same photo.
     */
    private void swapPhotos(int index1, int index2)
    {
        if (index1 != -1 && index2 != -1)
        {
            if (index2 != index1)
            {
                renderer.resetItem(index1);
                renderer.resetItem(index2);

                Bitmap temp = photoBitmaps[index1];
                photoBitmaps[index1] = photoBitmaps[index2];
                photoBitmaps[index2] = temp;

                photoViews[index1].setImageBitmap(photoBitmaps[index1]);
                photoViews[index2].setImageBitmap(photoBitmaps[index2]);

                renderer.fitBitmap(photoBitmaps, index1);
                renderer.fitBitmap(photoBitmaps, index2);

                photoViews[index1].setImageMatrix(getPhotoMatrix(index1));
                photoViews[index2].setImageMatrix(getPhotoMatrix(index2));

                if (index1 == selectedIndex)
                {
                    selectedIndex = index2;
                }
                else if (index2 == selectedIndex)
                {
                    selectedIndex = index1;
                }
            }
        }
    }

    private void setRenderer(CollageLayout renderer)
    {
        this.renderer = renderer;
    }

    public CollageLayout getRenderer()
    {
        return renderer;
    }

    /**
     * Replaces the background image. The previous bitmap is detached from the view before it is
     * recycled, and a non-null bg is redrawn through createBorderedBitmap at layout size. With a
     * valid palette index, the palette filter and tints are applied again; otherwise
     * applyBackgroundFilter takes its index from TemplateColors.fromIndex(backgroundColor).
     */
    public void setBackgroundBitmap(Bitmap bg)
    {
        this.setBusy(true);

        this.overlayTemplate = null;
        showBgPhotoViews();

        if (this.backgroundBitmap != null)
        {
            this.backgroundView.setImageBitmap(null);
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
        if (bg == null)
        {
            if (templateIndex >= 0 && templateIndex < CollageConstants.FILTER_LIST.length)
            {
                resetEditState();
            }
        }
        else
        {
            this.backgroundBitmap = BitmapBorderUtil.createBorderedBitmap(
                renderer.width, renderer.height, bg,
                1020);

            if (this.backgroundBitmap != null)
            {
                this.backgroundView.setImageBitmap(this.backgroundBitmap);

                if (templateIndex >= 0 && templateIndex < CollageConstants.FILTER_LIST.length)
                {
                    resetEditState();
                }
                else
                {
                    applyBackgroundFilter(TemplateColors.fromIndex(this.backgroundColor));
                }
            }
        }
    }

    /**
     * Chooses palette entry templateIndex. An out-of-range value is stored but changes nothing
     * else. pattern records whether the pattern background was showing before the change, so that
     * leaving the pattern puts the background bitmap back.
     */
    public void setTemplateIndex(int templateIndex)
    {
        this.setBusy(true);

        this.templateIndex = templateIndex;
        if (this.templateIndex >= 0
            && this.templateIndex < CollageConstants.FILTER_LIST.length)
        {
            boolean pattern = false;

            if (this.backgroundColor == -16711936)
            {
                pattern = true;
            }

            this.backgroundColor = CollageConstants.BACKGROUND_COLORS[this.templateIndex];

            if (this.backgroundView != null)
            {
                this.overlayTemplate = null;
                showBgPhotoViews();
                if (this.backgroundColor == -16711936)
                {
                    this.backgroundView.setImageBitmap(this
                        .getCroppedBackground());
                }
                else
                {
                    this.backgroundView
                        .setBackgroundColor(this.backgroundColor);
                    if (pattern && this.backgroundBitmap != null)
                    {
                        this.backgroundView.setImageBitmap(backgroundBitmap);
                    }
                }

                setPhotoBorders(this.backgroundColor == -16711936);

                resetEditState();
            }
        }
    }

    /**
     * Turns every photo view's border on or off and redraws it. Does nothing before the photo
     * views exist.
     */
    private void setPhotoBorders(boolean show)
    {
        if (this.photoViews != null)
        {
            for (CollageItemView view : photoViews)
            {
                view.setIsShowBorder(show);
                view.invalidate();
            }
        }
    }

    /**
     * Applies FILTER_LIST[filterIndex] to the background when the activity's template index is at
     * least 0 and a background bitmap exists. Otherwise it clears the image and the field. An
     * out-of-range index does nothing.
     */
    private void applyBackgroundFilter(int filterIndex)
    {
        if (filterIndex >= 0 && filterIndex < CollageConstants.FILTER_LIST.length)
        {
            if (backgroundView != null)
            {
                if (this.activity.getTemplateIndex() >= 0
                    && this.backgroundBitmap != null)
                {
                    backgroundView
                        .setColorFilter(CollageConstants.FILTER_LIST[filterIndex]);
                }
                else
                {
                    backgroundView.setImageBitmap(null);
                    backgroundBitmap = null;
                }
            }
        }
    }

    /**
     * Clears the background filter for the pattern, else applies the palette filter. It then tints
     * frames, decoration views and text whose colour filter is enabled. The range check uses
     * FILTER_LIST but the lookup uses TINT_COLORS, so TINT_COLORS needs at least as many entries.
     */
    private void resetEditState()
    {
        if (this.backgroundColor == -16711936)
        {
            backgroundView.clearColorFilter();
        }
        else
        {
            applyBackgroundFilter(templateIndex);
        }

        if (this.templateIndex >= 0
            && this.templateIndex < CollageConstants.FILTER_LIST.length)
        {
            if (photoFrameViews != null)
            {
                for (CollageItemView frameView : photoFrameViews)
                {
                    if (frameView.getColorFilterEnabled())
                    {
                        frameView
                            .setColorFilter(CollageConstants.TINT_COLORS[this.templateIndex]);
                    }
                }
            }

            if (bgPhotoViews != null)
            {
                for (CollageItemView frameView : bgPhotoViews)
                {
                    if (frameView.getColorFilterEnabled())
                    {
                        frameView
                            .setColorFilter(CollageConstants.TINT_COLORS[this.templateIndex]);
                    }
                }
            }

            if (textViews != null)
            {
                for (JigsawTextView textView : textViews)
                {
                    if (textView.getColorFilterEnabled())
                    {
                        textView
                            .setTextColor(CollageConstants.TINT_COLORS[templateIndex]);
                    }
                }
            }
        }
    }

    /**
     * Sets a plain background colour, drops any filter, resets the pattern picker and maps the
     * colour back to a palette index, where the first match wins. Example: a colour equal to
     * BACKGROUND_COLORS[2] sets templateIndex 2; a colour in no entry sets -1. Either way the
     * activity's colour picker is updated.
     */
    public void setBackgroundColor(int color)
    {
        if (backgroundView != null)
        {
            backgroundView.setBackgroundColor(color);
            backgroundView.setColorFilter(null);
            this.activity.selectPattern(0);
            this.backgroundColor = color;

            for (int i = 0; i < CollageConstants.BACKGROUND_COLORS.length; i++)
            {
                if (color == CollageConstants.BACKGROUND_COLORS[i])
                {
                    this.templateIndex = i;
                    this.activity.selectColor(this.templateIndex);

                    return;
                }
            }

            templateIndex = -1;
            this.activity.selectColor(this.templateIndex);
        }
    }

    /**
     * Delegates hit testing to layoutHelper with the views, bitmaps and layout, and returns a
     * photo index or a negative code.
     */
    public int findPhotoAt(float x, float y)
    {
        return layoutHelper.findHitItem(photoViews, new Vector2(x, y),
            photoBitmaps, renderer);
    }

    /**
     * -2, a resize-handle hit from hitTestPhoto, leaves the selection alone. -1 deselects every
     * photo through selectPhoto. Any other index comes to the front when the layout is
     * interactive, and is then selected.
     */
    public void onPhotoTouched(int hitProcessed)
    {
        if (hitProcessed != -2)
        {
            if (hitProcessed != -1)
            {
                if (getRenderer().isInteractive())
                {
                    photoViews[hitProcessed].bringToFront();
                }
            }

            selectPhoto(hitProcessed);
        }
    }

    public void resetEditStateAndHide()
    {
        if (null != activity)
        {
            activity.hideBackgroundPanel();
            activity.hideGapPanel();
            activity.resetPanels();
        }
    }

    /**
     * Deselects every view, then selects index when it is in range. -1 or any other out-of-range
     * value leaves nothing selected.
     */
    private void selectPhoto(int index)
    {
        for (CollageItemView view : photoViews)
        {
            view.setSelected(false);
        }
        if (index >= 0 && index < photoViews.length)
        {
            photoViews[index].setSelected(true);
        }
    }

    /**
     * Returns the first selected view by a linear scan, or -1 if none is selected. photoViews must
     * already be built.
     */
    private int getSelectedIndex()
    {
        int count = photoViews.length;
        for (int i = 0; i < count; i++)
        {
            if (photoViews[i].getSelected())
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Opens the edit panel at (editDlgX, editDlgY) for index only when layoutHelper is in preview
     * mode and index differs from the current edit photo. The previous edit photo leaves edit mode
     * first. Any other call, including a tap on the photo already in edit, hides the panel and
     * clears editing but leaves editIndex as it is.
     */
    public void enterEditMode(int index, int editDlgX, int editDlgY)
    {
        if (index != -1 && layoutHelper.isPreviewMode()
            && index != editIndex)
        {
            if (editIndex != -1 && editIndex < photoViews.length)
            {
                photoViews[editIndex].setEditModel(false);
            }

            activity.placeModelLayout(editDlgX, editDlgY);
            editing = true;

            if (editIndex < photoViews.length)
            {
                if (index < photoViews.length)
                {
                    editIndex = index;
                    photoViews[editIndex].setEditModel(true);
                }
            }
            innerLayout.invalidate();
        }
        else
        {
            activity.hideModelLayout();
            editing = false;
        }

        updateGestureState();
    }

    /**
     * Takes the edit photo out of edit mode, resets editIndex to -1 and hides every text border.
     */
    public void exitEditMode()
    {
        if (editIndex != -1)
        {
            photoViews[editIndex].setEditModel(false);
            editIndex = -1;
        }
        hideTextBorders();
    }

    /**
     * Detaches each photo view with removeViewInLayout, which skips a layout request, and clears
     * its bitmap reference.
     */
    private void clearPhotoViews()
    {
        if (photoViews != null)
        {
            for (CollageItemView photoView : photoViews)
            {
                if (photoView != null)
                {
                    photoView.setImageBitmap(null);
                    innerLayout.removeViewInLayout(photoView);
                }
            }
        }
    }

    /**
     * Allocates the output bitmap at layout size times a local scale that starts at 1.0 and drops
     * by 0.25 after each OutOfMemoryError: 1.0, 0.75, 0.5, 0.25, then null. The layers are drawn
     * in on-screen order, the result is saved through ImageSaver and its Uri is returned. The
     * result is null on any failure.
     */
    public Uri renderToFile()
    {
        Uri savedUri = null;
        try
        {
            Bitmap photoMosaic = null;
            boolean done = false;
            float zoomScale = 1.0f;

            while (!done)
            {
                System.gc();

                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                if (zoomScale <= 0.2f)
                {
                    return null;
                }
                try
                {
                    photoMosaic = Bitmap
                        .createBitmap(
                            (int)(renderer.width * zoomScale),
                            (int)(renderer.height * zoomScale),
                            Bitmap.Config.ARGB_8888);

                    done = true;
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                    done = false;
                }

                if (!done)
                {
                    zoomScale -= 0.25f;
                }
            }

            // The local zoomScale, not the field, scales every layer drawn below.
            Canvas canvas = new Canvas(photoMosaic);
            BitmapPaint paint = new BitmapPaint();
            if (this.backgroundColor != -16711936)
            {
                canvas.drawColor(this.backgroundColor);
                if (this.backgroundBitmap != null)
                {
                    Rect dstRect = new Rect(0, 0,
                        (int)(renderer.width * zoomScale),
                        (int)(renderer.height * zoomScale));
                    Rect srcRect = new Rect(0, 0, backgroundBitmap.getWidth(),
                        backgroundBitmap.getHeight());

                    if (templateIndex >= 0
                        && templateIndex < CollageConstants.TINT_COLORS.length)
                    {
                        if (this.activity.getTemplateIndex() >= 0)
                        {
                            // SRC_IN keeps the bitmap's alpha and replaces its colour. The tint is
                            // drawn into backgroundBitmap itself, so the on-screen background
                            // carries it afterwards as well.
                            Canvas tintCanvas = new Canvas(backgroundBitmap);
                            tintCanvas
                                .drawColor(
                                    CollageConstants.TINT_COLORS[templateIndex],
                                    PorterDuff.Mode.SRC_IN);
                        }
                    }
                    canvas.drawBitmap(backgroundBitmap, srcRect, dstRect, paint);
                }
            }
            else if (croppedBackground != null)
            {
                Rect dstRect = new Rect(0, 0,
                    (int)(renderer.width * zoomScale),
                    (int)(renderer.height * zoomScale));
                Rect srcRect = new Rect(0, 0,
                    croppedBackground.getWidth(),
                    croppedBackground.getHeight());
                canvas.drawBitmap(croppedBackground, srcRect, dstRect, paint);
            }

            // bgPhotoViews may be null, in which case drawPhotoViews draws nothing.
            drawPhotoViews(canvas, zoomScale, bgPhotoViews);
            layoutHelper.drawItems(zoomScale, photoViews, photoBitmaps,
                renderer, canvas);
            drawPhotoFrameViews(canvas, zoomScale);
            drawTextViews(canvas, zoomScale);

            if (overlayBitmap != null && !overlayBitmap.isRecycled())
            {
                Rect srcRect = new Rect(0, 0, overlayBitmap.getWidth(),
                    overlayBitmap.getHeight());
                Rect dstRect = new Rect(0, 0,
                    (int)(renderer.width * zoomScale),
                    (int)(renderer.height * zoomScale));
                canvas.drawBitmap(overlayBitmap, srcRect, dstRect, paint);
            }

            try
            {
                savedUri = ImageSaver.save(activity, photoMosaic);
            }
            catch (BitmapLoadException e)
            {
                e.printStackTrace();
            }
            catch (ImageLoadException e)
            {
                e.printStackTrace();
            }

            // The mosaic is recycled whether or not the save succeeded. savedUri stays null when saving
            // throws.
            photoMosaic.recycle();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return savedUri;
    }

    /**
     * Replaces the edit photo's bitmap with the arranged version and refits it. Nothing happens
     * when no photo is being edited.
     */
    public void applyEffectToPhoto(ArrangeMode effectInfo)
    {
        if (photoBitmaps != null && editIndex >= 0
            && editIndex < photoBitmaps.length)
        {
            photoBitmaps[editIndex] = BitmapBorderUtil.applyArrangeMode(
                effectInfo, photoBitmaps[editIndex], true);
            refreshPhoto(editIndex);
        }
    }

    /**
     * editIndex must point at a current photo. The selection's URI list is changed in place. When
     * the replaced photo is the pattern source, the cached crop is rebuilt and shown again. A photo
     * that fails to load leaves the current photo and its URI in place.
     */
    public void replacePhotoUri(Uri uri)
    {
        Bitmap loaded = loadPhotoBitmap(uri);
        if (loaded == null)
        {
            return;
        }
        ImageSelectionManager selection = ImageSelectionManager.getInstance();
        List<Uri> photoUris = selection.getSelectedUris();
        photoUris.set(editIndex, uri);

        photoBitmaps[editIndex].recycle();
        photoBitmaps[editIndex] = null;

        photoBitmaps[editIndex] = loaded;
        // The layout's per-index effect is applied again, as renderPhotos does at load time.
        photoBitmaps[editIndex] = getRenderer().applyEffect(this.activity,
            photoBitmaps[editIndex], editIndex);

        refreshPhoto(editIndex);

        if (editIndex == this.selectedIndex)
        {
            if (this.croppedBackground != null)
            {
                this.croppedBackground = this.cropBackground();
            }

            if (this.backgroundColor == -16711936)
            {
                backgroundView.setImageBitmap(this.croppedBackground);
            }
        }
    }

    /**
     * Requests layout size times the current zoomScale; for example, 600x800 at 1.3 asks for
     * 780x1040. Returns null on OutOfMemoryError, a missing file or a load error, and renderPhotos
     * reads null as the cue to shrink.
     */
    private Bitmap loadPhotoBitmap(Uri uri)
    {
        Bitmap bitmap = null;
        int width = renderer.width;
        int height = renderer.height;

        float zoomScale = getZoomScale();
        try
        {
            bitmap = BitmapLoader.loadBitmap(activity, uri,
                (int)(width * zoomScale),
                (int)(height * zoomScale));
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (BitmapLoadException e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Refits the bitmap to its cell, resets the cell transform and rebuilds the view's matrix.
     * Every caller in this class passes editIndex, so index and editIndex name the same cell.
     */
    private void refreshPhoto(int index)
    {
        getRenderer().fitBitmap(photoBitmaps, editIndex);
        getRenderer().resetItem(index);
        photoViews[editIndex].setImageBitmap(photoBitmaps[editIndex]);
        photoViews[editIndex].setImageMatrix(getPhotoMatrix(editIndex));
        photoViews[editIndex].invalidate();
    }

    /**
     * Passes the flag straight to setSaveEnabled, so setBusy(true) enables saving.
     */
    public void setBusy(boolean isBusy)
    {
        this.activity.setSaveEnabled(isBusy);
    }

    /**
     * Scales the photo cells about the layout's top-left by (1020 - 2 * padding) / 1020 and shifts
     * them by padding in layout pixels. Example: padding 30 in a 600 px layout gives scale ≈ 0.941
     * and delta = 17. Only ItemCollageLayout is affected, and it must return no more paths than
     * there are photo views.
     */
    public void applyPhotoShrink(int padding)
    {
        this.setBusy(true);

        if (renderer instanceof ItemCollageLayout)
        {
            ItemCollageLayout renderer = (ItemCollageLayout)this.renderer;
            Path[] clipPaths = renderer.buildPaths(padding, -1, -1);
            // Clip paths are set first, one per photo view at the same index.
            for (int i = 0; i < clipPaths.length; i++)
            {
                this.photoViews[i].setClipPath(clipPaths[i]);
            }

            float scale = (1020 - padding * 2 * 1.0f)
                / 1020;
            Matrix matrix = new Matrix();
            matrix.reset();

            final int layoutWidth = this.innerLayout.getLayoutParams().width;
            // One delta, taken from the layout width, is used for both axes.
            int delta = (int)(layoutWidth * 1.0f * padding / 1020.0f);

            matrix.postScale(scale, scale);
            matrix.postTranslate(delta, delta);

            for (int i = 0; i < this.photoViews.length; i++)
            {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)this.photoViews[i]
                    .getLayoutParams();

                // Each cell's top-left is scaled about the origin and then shifted by delta, while
                // its width and height take the scale alone.
                Point pt = Vector2.transformPoint(
                    new Point((int)this.getRenderer().topLefts[i].x,
                        (int)this.getRenderer().topLefts[i].y), matrix);
                rlp.leftMargin = pt.x;
                rlp.topMargin = pt.y;
                rlp.width = (int)(this.getRenderer().widths[i] * scale);
                rlp.height = (int)(this.getRenderer().heights[i] * scale);

                this.photoViews[i].setLayoutParams(rlp);
            }

            this.innerLayout.invalidate();
        }
    }

    /**
     * For ItemCollageLayout only, rebuilds every photo's clip path with index as the second
     * buildPaths argument and -1 for the others. applyPhotoShrink passes padding first and
     * applyClipOffsetY passes offsetY third in the same way.
     */
    public void applyShapeClip(int index)
    {
        this.setBusy(true);

        if (renderer instanceof ItemCollageLayout)
        {
            ItemCollageLayout renderer = (ItemCollageLayout)this.renderer;
            Path[] clipPaths = renderer.buildPaths(-1, index, -1);
            for (int i = 0; i < clipPaths.length; i++)
            {
                this.photoViews[i].setClipPath(clipPaths[i]);
            }
        }
    }

    /**
     * For ItemCollageLayout only, rebuilds clip paths with offsetY as the third buildPaths
     * argument and sets one on each photo view.
     */
    public void applyClipOffsetY(int offsetY)
    {
        this.setBusy(true);

        if (renderer instanceof ItemCollageLayout)
        {
            ItemCollageLayout renderer = (ItemCollageLayout)this.renderer;
            Path[] clipPaths = renderer.buildPaths(-1, -1, offsetY);
            for (int i = 0; i < clipPaths.length; i++)
            {
                this.photoViews[i].setClipPath(clipPaths[i]);
            }
        }
    }
}
