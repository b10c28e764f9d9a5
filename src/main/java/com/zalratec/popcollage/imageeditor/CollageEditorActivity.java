/*
 * Runs the collage editing screen. It inflates the layout and sizes the collage area from the
 * screen and margin dimensions. Editing work goes to a CollageEditorPresenter built with this
 * activity, the selected image count and the shared handler. The template, background and gap
 * buttons open panels whose callbacks forward picks to the presenter, and the floating model
 * layout offers rotate, flip and replace actions for one photo. Saving renders on a SaveThread
 * that posts the resulting Uri back through the handler, which opens the result page; the saving
 * flag blocks overlapping saves, and saveEnabled lets an unchanged collage reuse the last saved
 * Uri.
 */
package com.zalratec.popcollage.imageeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratec.popcollage.BaseActivity;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.ad.fullscreen.FullScreenAdController;
import com.zalratec.popcollage.util.ArrangeMode;
import com.zalratec.popcollage.util.BitmapLoader;
import com.zalratec.popcollage.utils.ClickFilter;
import com.zalratec.popcollage.utils.ScreenUtils;
import com.zalratec.popcollage.utils.StatsLogger;
import com.zalratec.popcollage.util.ToastUtils;
import com.zalratec.popcollage.imagepicker.ImagePickerActivity;
import com.zalratec.popcollage.imagepicker.ImageSelectionManager;
import com.zalratec.popcollage.resultpage.ResultPageActivity;
import com.zalratec.popcollage.template.CollageTemplate;
import com.zalratec.popcollage.view.BackgroundEditorWidget;
import com.zalratec.popcollage.view.ClassicGapEditorWidget;
import com.zalratec.popcollage.view.TemplateEditorWidget;
import com.zalratec.popcollage.view.TopBarLayout;

public class CollageEditorActivity extends BaseActivity implements View.OnClickListener,
        BackgroundEditorWidget.BgEditorCallback, ClassicGapEditorWidget.GapEditorCallback,
        TemplateEditorWidget.TemplateEditorCallback {
    private BackgroundEditorWidget backgroundEditor;
    private ClassicGapEditorWidget gapEditor;
    private TemplateEditorWidget templateEditor;
    private int collageHeight;
    private int collageWidth;

    private CollageEditorPresenter controller;
    private TopBarLayout topBar;
    private TextView clockwiseButton;
    private TextView leftRightButton;
    private TextView exchangeButton;

    private Uri resultUri;
    private Uri savedUri;

    private int imageCount;

    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout modelLayout;
    /**
     * Created with the no-argument constructor during construction of the activity, so it is bound
     * to that thread's looper, and messages posted from SaveThread are handled there. Any
     * exception or out-of-memory error while handling a message shows the save error toast and
     * finishes the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // 3 is posted by SaveThread once the collage has been written
                    case 3:
                        resultUri = (Uri) msg.obj;
                        onSaveResult(resultUri);
                        break;
                    // 5 is posted by the presenter two seconds after it builds the text views
                    case 5:
                        controller.hideTextBorders();
                        break;
                    default:
                        // Any other message is a render result, and only arg1 is passed on.
                        controller.onRenderResult(msg.arg1);
                        break;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                showSaveErrorAndFinish();
            } catch (Exception e) {
                e.printStackTrace();
                showSaveErrorAndFinish();
            }
        }
    };

    /**
     * Largest left margin that keeps the model layout on screen: screen width minus the model
     * layout's dimension width, computed in initModelViews.
     */
    private int maxLeftMargin = 0;

    /**
     * Cleared once the result page opens, so a later save with this false skips rendering and
     * reuses savedUri.
     */
    private boolean saveEnabled = true;
    /**
     * Set when a save starts and cleared only in onSaveResult, which runs for a null Uri as well
     * as a rendered one.
     */
    private volatile boolean saving = false;
    private int pendingIndex = 0;
    private int patternIndex = -1;
    /**
     * Stays -1 until onPatternPicked stores a pattern index; read through getTemplateIndex.
     */
    private int templateIndex = -1;
    private View rootView;
    private ImageView bgImage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initSizes reads the top and bottom bar layout params, so the content view must be set
        // before the init calls run; the gap editor is not bound here but on first use.
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        rootView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_collage_editor, null, true);
        setContentView(rootView);

        // Read before initController, because the presenter is constructed with this count.
        imageCount = ImageSelectionManager.getInstance().getSelectedCount();
        initTopBar();
        initModelViews();
        initBackgroundEditor();
        initTemplateButtons();
        initSizes();
        initController();
        initTemplateEditor();
    }

    private void initTopBar() {
        topBar = (TopBarLayout) findViewById(R.id.collage_editor_top_bar);
        topBar.setOnBackClickListener(new TopBarLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                cleanup();
                finish();
            }
        });
        topBar.setOnRightClickListener(new TopBarLayout.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The stats event and the saving toast come before saveCollage, so they appear
                // even when an earlier save is still running and this one returns early.
                StatsLogger.log("cek", "cesc", 1);
                ToastUtils.show(getString(R.string.collage_saving_tip));
                saveCollage();
            }
        });
    }

    private void initModelViews() {
        modelLayout = (RelativeLayout) findViewById(R.id.jigsaw_edit_model_layout);
        clockwiseButton = (TextView) findViewById(R.id.jigsaw_edit_model_clockwise);
        leftRightButton = (TextView) findViewById(R.id.jigsaw_edit_model_left_right);
        exchangeButton = (TextView) findViewById(R.id.jigsaw_edit_model_exchange);
        clockwiseButton.setOnClickListener(this);
        leftRightButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);

        // Example: a 1080 px screen and a 300 px model layout width give a maxLeftMargin of 780.
        maxLeftMargin = ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.edit_model_layout_width);
        // One LayoutParams object is reused by every placeModelLayout call.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    private void initBackgroundEditor() {
        backgroundEditor = (BackgroundEditorWidget) CollageEditorActivity.this.findViewById(R.id.background_editor_widget);
        backgroundEditor.setBgEditorCallback(CollageEditorActivity.this);
    }

    private void initTemplateButtons() {
        findViewById(R.id.collage_edit_template).setOnClickListener(this);
        findViewById(R.id.collage_edit_background).setOnClickListener(this);
        findViewById(R.id.collage_edit_gap).setOnClickListener(this);

        findViewById(R.id.collage_edit_gap).setVisibility(View.VISIBLE);
        bgImage = (ImageView) findViewById(R.id.collage_modify_bg_img);
        bgImage.setImageResource(R.drawable.collage_background_icon);
    }

    /**
     * Uses the declared layout heights of the bars rather than measured ones, since nothing has
     * been laid out yet in onCreate. Example: screen 1080x1920, horizontal margin 30, top and
     * bottom margins 40, bars 150 and 200 give a width of 1080 - (60 + 72) = 948 and a height of
     * 1920 - 40 - 40 - 150 - 200 - 72 = 1418.
     */
    private void initSizes() {
        int collageHMargin = getResources().getDimensionPixelSize(R.dimen.collageHorizontalMargin);
        int collageTMargin = getResources().getDimensionPixelSize(R.dimen.collageTopMargin);
        int collageBMargin = getResources().getDimensionPixelSize(R.dimen.collageBottomMargin);
        int cardMargin = 24 * 3;
        collageWidth = ScreenUtils.getScreenWidth(CollageEditorActivity.this) - ((collageHMargin * 2) + cardMargin);
        collageHeight = ScreenUtils.getScreenHeight(CollageEditorActivity.this) - collageTMargin
                - collageBMargin - findViewById(R.id.collage_editor_top_bar).getLayoutParams().height -
                findViewById(R.id.collage_editor_bottom_bar).getLayoutParams().height - cardMargin;
    }

    private void initController() {
        // The presenter is created once and kept for the activity's lifetime.
        if (controller == null) {
            controller = new CollageEditorPresenter(this, imageCount, handler);
        }
    }

    private void initTemplateEditor() {
        templateEditor = (TemplateEditorWidget) findViewById(R.id.template_editor_widget);
        templateEditor.setTemplateEditorCallBack(this);
    }

    /**
     * Called lazily from the gap button or ensureGapPanel, so gapEditor stays null until the gap
     * panel is first needed.
     */
    private void initGapEditor() {
        gapEditor = (ClassicGapEditorWidget) findViewById(R.id.gap_editor_widget);
        gapEditor.setCallback(this);
    }

    public void selectColor(int index) {
        if (backgroundEditor != null) {
            backgroundEditor.setColorSelect(index);
        }
    }

    public void selectPattern(int index) {
        if (backgroundEditor != null) {
            this.backgroundEditor.setPatternSelect(index);
        }
    }

    /**
     * Centres the model layout horizontally on x and clamps its left edge to 0..maxLeftMargin; y
     * becomes the top margin unchanged. Example: with a 300 px wide layout and maxLeftMargin 780,
     * x = 100 gives -50, clamped to 0, and x = 1000 gives 850, clamped to 780.
     */
    public void placeModelLayout(int x, int y) {
        int left = x - this.modelLayout.getWidth() / 2;
        if (left > this.maxLeftMargin) {
            left = this.maxLeftMargin;
        } else if (left < 0) {
            left = 0;
        }

        this.layoutParams.leftMargin = left;

        this.layoutParams.topMargin = y;
        this.modelLayout.setLayoutParams(this.layoutParams);
        this.modelLayout.setVisibility(View.VISIBLE);
        this.modelLayout.invalidate();
    }

    /**
     * Hiding the menu also tells the presenter to leave edit mode, so every panel opened from
     * onClick starts with no photo in edit mode.
     */
    public void hideModelLayout() {
        modelLayout.setVisibility(View.GONE);
        if (controller != null) {
            controller.exitEditMode();
        }
    }

    public int getTemplateIndex() {
        return templateIndex;
    }

    private void cleanup() {
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickFilter judges too fast are dropped before any panel or action runs.
        if (ClickFilter.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.collage_edit_template:
                hideModelLayout();
                // Templates are fetched from the presenter only the first time the panel opens.
                if (!templateEditor.hasTemplates()) {
                    templateEditor.setTemplates(controller.getTemplates());
                }
                templateEditor.setVisibility(View.VISIBLE);
                StatsLogger.log("cek", "cet", 1);
                break;
            case R.id.collage_edit_background:
                hideModelLayout();
                backgroundEditor.setVisibility(View.VISIBLE);
                StatsLogger.log("cek", "ceb", 1);
                break;
            case R.id.collage_edit_gap:
                hideModelLayout();
                if (gapEditor == null) {
                    initGapEditor();
                }
                gapEditor.setVisibility(View.VISIBLE);
                StatsLogger.log("cek", "ceg", 1);
                break;
            case R.id.jigsaw_edit_model_exchange:
                openImagePicker();
                break;
            case R.id.jigsaw_edit_model_clockwise:
                applyMode(ArrangeMode.ROTATE_CLOCKWISE);
                break;
            case R.id.jigsaw_edit_model_left_right:
                applyMode(ArrangeMode.FLIP_HORIZONTAL);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the first visible panel in the order background, gap, template; the activity
        // is left only when none of them is visible.
        if (backgroundEditor != null && backgroundEditor.getVisibility() == View.VISIBLE) {
            hideBackgroundPanel();
            return;
        } else if (gapEditor != null && gapEditor.getVisibility() == View.VISIBLE) {
            hideGapPanel();
            return;
        } else if (templateEditor != null && this.templateEditor.getVisibility() == View.VISIBLE) {
            templateEditor.setVisibility(View.INVISIBLE);
            return;
        } else {
            cleanup();
            super.onBackPressed();
        }
    }

    public void hideBackgroundPanel() {
        if (backgroundEditor != null && backgroundEditor.getVisibility() == View.VISIBLE) {
            backgroundEditor.setVisibility(View.INVISIBLE);
        }
    }

    public void hideGapPanel() {
        if (gapEditor != null && this.gapEditor.getVisibility() == View.VISIBLE) {
            this.gapEditor.setVisibility(View.INVISIBLE);
        }
    }

    public void resetPanels() {
    }

    @Override
    public void onColorPicked(int color) {
        this.patternIndex = color;
        controller.setTemplateIndex(color);
    }

    /**
     * The pattern index is kept for getTemplateIndex, while the bitmap goes to the presenter as
     * the collage background.
     */
    @Override
    public void onPatternPicked(Bitmap bitmap, int index) {
        this.templateIndex = index;
        controller.setBackgroundBitmap(bitmap);
    }

    @Override
    public void onBackgroundCloseClicked() {
        hideBackgroundPanel();
    }

    private void applyMode(ArrangeMode mode) {
        if (controller != null) {
            controller.applyEffectToPhoto(mode);
        }
    }

    /**
     * Request code 0 marks this pick; onActivityResult hands a readable result to the presenter to
     * replace the photo being edited.
     */
    private void openImagePicker() {
        Intent intent = new Intent();
        intent.putExtra("is_pick_mode", true);
        intent.putExtra("clear_status", false);
        intent.putExtra("ImagePicker.ReturnDirectly", true);
        intent.putExtra("is_from", "EditRePicker");
        intent.setClass(CollageEditorActivity.this, ImagePickerActivity.class);

        startActivityForResult(intent, 0);
    }

    public void setSaveEnabled(boolean enabled) {
        this.saveEnabled = enabled;
    }

    public boolean isSaveEnabled() {
        return saveEnabled;
    }

    /**
     * The panels are hidden even when a save is already running; after the saving check, the flag
     * stays set until onSaveResult.
     */
    private void saveCollage() {
        hideBackgroundPanel();
        hideGapPanel();
        resetPanels();
        if (saving) {
            return;
        }
        saving = true;
        if (controller != null) {
            hideModelLayout();
        }

        // Render again only when something changed since the last save
        if (isSaveEnabled()) {
            new SaveThread().start();
        } else {
            // Nothing changed since the last save, so the previous Uri is reported synchronously
            // without rendering.
            onSaveResult(savedUri);
        }
    }

    public int getCollageWidth() {
        return collageWidth;
    }

    public int getCollageHeight() {
        return collageHeight;
    }

    @Override
    public void onMarginChanged(int value) {
        controller.applyPhotoShrink(value);
    }

    @Override
    public void onPaddingChanged(int value) {
        controller.applyShapeClip(value);
    }

    @Override
    public void onRoundCornerChanged(int value) {
        controller.applyClipOffsetY(value);
    }

    @Override
    public void onGapCloseClicked() {
        hideGapPanel();
    }

    /**
     * Binds the gap panel if needed and resets it to its defaults; the null check after
     * initGapEditor covers a layout without that widget.
     */
    public void ensureGapPanel() {
        if (gapEditor == null) {
            initGapEditor();
        }
        if (gapEditor != null) {
            gapEditor.resetDefaults();
        }
    }

    /**
     * Feeds the presenter's modified flag to CollageRenderer, which chooses between free-form and
     * template drawing and hit testing with it.
     */
    public boolean isLayoutEditable() {
        return controller.isModified();
    }

    @Override
    public void onTemplateSelected(CollageTemplate template) {
        controller.setTemplate(template, true);
        hideModelLayout();
    }

    @Override
    public void onCloseClicked() {
        templateEditor.setVisibility(View.INVISIBLE);
    }

    @Override
    protected String getPageName() {
        return "CollageEditor";
    }

    /**
     * Storing the Uri lets a later save with saveEnabled false reuse it.
     */
    private void onSaveResult(Uri uri) {
        savedUri = uri;
        saving = false;
        openResultPage(uri);
    }

    /**
     * A null Uri shows the save error instead of opening the result page. In both cases a
     * full-screen ad is requested 100 ms later; saving is disabled only after the result page has
     * actually been started.
     */
    private void openResultPage(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent(CollageEditorActivity.this, ResultPageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("share_uri", uri.toString());
            bundle.putInt("activity_enter", 2);
            intent.putExtras(bundle);
            intent.setType("image/jpg");
            startActivityForResult(intent, 2);
            setSaveEnabled(false);
        } else {
            ToastUtils.show(R.string.save_error);
        }
        PopCollageApplication.postDelayed(new Runnable() {
            @Override
            public void run() {
                FullScreenAdController.getInstance().showAd("from_save");
            }
        }, 100L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the result page; coming back from it requests another ad whatever its
        // result code.
        if (requestCode == 2) {
            FullScreenAdController.getInstance().showAd("from_back");
        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // A missing intent, an unreadable image or a load failure leaves the current photo
            // unchanged; exceptions and out-of-memory errors are only printed.
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    if (!BitmapLoader.isImageReadable(CollageEditorActivity.this, uri)) {
                        ToastUtils.show(R.string.image_load_error);
                    } else {
                        controller.replacePhotoUri(uri);
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showSaveErrorAndFinish() {
        ToastUtils.show(R.string.save_error);
        finish();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Renders off the UI thread and posts message 3 with the Uri, or with null when there is no
     * presenter, so onSaveResult always follows a started save.
     */
    class SaveThread extends Thread {
        @Override
        public void run() {
            Uri uri = controller != null ? controller.renderToFile() : null;
            Message message = new Message();
            message.what = 3;
            message.obj = uri;
            handler.sendMessage(message);
        }
    }
}
