/*
 * Lets the user browse device images grouped by folder. The user either picks one image, which is
 * returned to the caller or shown as a preview, or collects up to nine into a selection strip
 * before opening the collage editor. onCreate starts a background thread that queries MediaStore,
 * fills allImages and albums, and posts message 1 to PickerHandler, which fills the grid on the
 * main thread while message 2 creates the SelectionHint. The ImageSelectionManager singleton holds
 * the selection, and the selectedContainer strip mirrors it child by child, so index i in one
 * matches index i in the other. A loading overlay sits in the window from onCreate until the grid
 * is first filled or the media observer reports a change.
 */
package com.zalratec.popcollage.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.popcollage.AdConfigIds;
import com.zalratec.popcollage.BaseActivity;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.utils.ChannelInitializer;
import com.zalratec.popcollage.util.BitmapLoadException;
import com.zalratec.popcollage.util.BitmapLoader;
import com.zalratec.popcollage.utils.ClickFilter;
import com.zalratec.popcollage.utils.StatsLogger;
import com.zalratec.popcollage.utils.ThumbnailLoader;
import com.zalratec.popcollage.util.ToastUtils;
import com.zalratec.popcollage.utils.app.task.AsyncTaskBase;
import com.zalratec.popcollage.imageeditor.CollageEditorActivity;
import com.zalratec.popcollage.resultpage.ad.AdManager;
import com.zalratec.popcollage.template.CollageConstants;
import com.zalratec.popcollage.view.LoadingProgressBar;
import com.zalratec.popcollage.view.TopBarLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImagePickerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Resolved once when the class loads; the scan uses only its last path segment, to recognise
     * folders that sit directly under DCIM.
     */
    private static final String dcimPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM
    ).getPath();

    /**
     * Static, so it is shared by every instance; the shown code writes it only in showHomeImages.
     */
    private static volatile ViewMode viewMode = ViewMode.None;
    /**
     * When set, the next onStart of any instance clears it and finishes that activity.
     */
    private static boolean finishPending = false;
    /**
     * When set, the next onResume empties the selected strip; startCollageEditor clears it as
     * well.
     */
    private static boolean clearSelectedOnResume = false;
    /**
     * Static pool shared by all instances; up to six ThumbnailTasks load at once.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(6);

    private Context context;
    private ThumbnailLoader mediaObserver;
    private LoadingProgressBar loadingBar;
    private WindowManager windowManager;
    protected TopBarLayout topBar;
    private View emptyView;
    private GridView imageGrid;
    private ListView albumList;
    protected View albumListContainer;
    private TextView albumNameText;
    private View albumArrow;
    protected View previewLayout;

    private LinearLayout.LayoutParams thumbParams;
    private LinearLayout selectedContainer;
    private TextView selectedCountText;
    private HorizontalScrollView selectedScroll;
    private ImageSelectionManager selectionManager;
    private String pageName;

    private ImageGridAdapter imageAdapter;
    private AlbumAdapter albumAdapter;
    protected boolean returnDirectly;
    protected String fromSource;

    /**
     * Opened and closed by MediaScanThread within a single run.
     */
    private Cursor mediaCursor;
    private MediaScanThread scanThread;
    private int pendingCount = 0;
    private boolean pickMode = false;
    private int callType = -1;
    private boolean clearStatus = false;
    /**
     * Filled by the scan thread and read on the main thread only after message 1 arrives. Each
     * item's albumIndex is an Album.index, not a position in albums.
     */
    private List<ImageItem> allImages = new ArrayList<ImageItem>();
    /**
     * Camera and DCIM sub-folder albums occupy the front positions; the rest follow in the order
     * they were first seen.
     */
    private List<Album> albums = new ArrayList<Album>();
    private List<ImageItem> filteredImages = new ArrayList<ImageItem>();
    /**
     * Creation indices of the camera and DCIM albums; the home grid shows only images from these
     * albums.
     */
    private List<Integer> albumIds = new ArrayList<Integer>();
    private GridView homeGridView = null;
    private SelectionHint selectionHint;
    private String pendingPath;
    private LayoutInflater inflater = null;
    private int highlightColor;
    private TabsAdapter tabsAdapter;
    /**
     * Tasks started by the latest onResume, kept so onDestroy can cancel those still running.
     */
    private ArrayList<ThumbnailTask> thumbnailTasks = new ArrayList<ThumbnailTask>();

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there.
     */
    private PickerHandler messageHandler = new PickerHandler(this);
    private boolean showSavedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fromSource = intent.getStringExtra("is_from");
        returnDirectly = intent.getBooleanExtra("ImagePicker.ReturnDirectly", false);
        pickMode = intent.getBooleanExtra("is_pick_mode", false);
        callType = intent.getIntExtra("call_type_pick", -1);
        // Defaults to true, so the shared selection is reset in onDestroy unless the caller passes
        // false.
        clearStatus = intent.getBooleanExtra("clear_status", true);
        showSavedPath = intent.getBooleanExtra("show_saved_path", false);
        setContentView(R.layout.cbakjf_vubbczd_cvlmomle);
        context = this;
        selectionManager = ImageSelectionManager.getInstance();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mediaObserver = ThumbnailLoader.getInstance(this);
        // Views must exist before the scan thread starts, because the handler for its message 1
        // uses imageGrid, emptyView and the album views.
        initViews();
        initThumbParams();
        scanThread = new MediaScanThread();
        scanThread.start();
        // The overlay stays up until updateImageGrid or the media observer calls hideLoading.
        showLoading();
        Message msg = Message.obtain();
        // set up the selection hint
        msg.what = 2;
        messageHandler.sendMessage(msg);
        return;
    }

    /**
     * Rebuilds the home grid from the camera and DCIM albums only. For example, with albumIds [3,
     * 0], images whose albumIndex is 3 or 0 are kept. If the device has no such albums, albumIds
     * is empty, nothing is kept, and the empty view is shown.
     */
    private void updateImageGrid() {
        filteredImages.clear();
        for (ImageItem imgItem : allImages) {
            if (imgItem != null) {
                int index = imgItem.albumIndex;
                for (Integer pathIndex : albumIds) {
                    if (index == pathIndex) {
                        filteredImages.add(imgItem);
                        break;
                    }
                }
            }
        }
        // The adapter is created on the first call only; later calls just refresh it.
        if (imageAdapter == null) {
            imageAdapter = new ImageGridAdapter(this);
            imageAdapter.setItems(filteredImages);
            imageGrid.setAdapter(imageAdapter);
        } else {
            imageAdapter.setItems(filteredImages);
            imageAdapter.notifyDataSetChanged();
        }
        if (filteredImages.size() == 0) {
            imageGrid.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // Scan results are now visible, so the loading overlay is removed.
        hideLoading();
    }

    private void showHomeImages() {
        viewMode = ViewMode.HomeImages;
        if (homeGridView != null) {
            homeGridView.setVisibility(View.GONE);
        }
        // selectedScroll is non-null only outside pick mode, so this check skips the count text
        // when no strip exists.
        if (selectedScroll != null && selectionHint != null) {
            selectedCountText.setText(selectionHint.getSummaryText());
        }
    }

    /**
     * album.index is the album's creation index, which ImageItem.albumIndex refers to, not its
     * position in albums. Indices run from 0 to size-1, so the bound check only rejects albums
     * from an earlier scan.
     */
    public void showAlbum(Album album) {
        albumNameText.setText(album.name);
        int albumIndex = album.index;
        // A fresh list leaves filteredImages intact for the home view.
        List<ImageItem> displayImages = new ArrayList<ImageItem>();
        if (albumIndex < albums.size()) {
            for (ImageItem image : allImages) {
                if (image != null && image.albumIndex == albumIndex) {
                    displayImages.add(image);
                }
            }
        }
        imageAdapter.setItems(displayImages);
        imageAdapter.notifyDataSetChanged();
        if (displayImages.size() == 0) {
            imageGrid.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        topBar = (TopBarLayout) findViewById(R.id.jigsaw_albums_topMenu);
        // The top bar's back button closes the picker outright, unlike the hardware back key,
        // which first closes open panels.
        topBar.setOnBackClickListener(new TopBarLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                ImagePickerActivity.this.finish();
            }
        });
        emptyView = findViewById(R.id.albums_empty);
        imageGrid = (GridView) findViewById(R.id.albums_image_list);
        albumList = (ListView) findViewById(R.id.albums_album_listview);
        albumListContainer = findViewById(R.id.albums_album_list_container);
        albumNameText = (TextView) findViewById(R.id.albums_package_text);
        albumArrow = findViewById(R.id.albums_package_arrow);
        previewLayout = findViewById(R.id.collage_preview_layout);
        // previewImage is shown only when pickMode and showSavedPath are both set.
        previewImage = (ImageView) findViewById(R.id.collage_preview_image);
        findViewById(R.id.albums_package_container).setOnClickListener(this);
        albumListContainer.setOnClickListener(this);
        previewLayout.setOnClickListener(this);
        // The selected strip exists only outside pick mode. In pick mode selectedCountText and
        // selectedScroll stay null, which is why other methods check them before use.
        if (!pickMode) {
            findViewById(R.id.jigsaw_selected_rl_stub).setVisibility(View.VISIBLE);
            selectedCountText = (TextView) findViewById(R.id.jigsaw_selected_text);
            selectedScroll = (HorizontalScrollView) findViewById(R.id.hsv);
            // The grid gets extra bottom padding only while the strip is shown.
            imageGrid.setPadding(0, 0, 0, getResources()
                    .getDimensionPixelSize(R.dimen.vubbczd_nmzfcx_fdbdvldp_gdmzgl));
            findViewById(R.id.jigsaw_start).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startCollageEditor();
                    StatsLogger.log("imk", "imsc", 1);
                    return;
                }
            });
        }
        tabsAdapter = new TabsAdapter(getSupportFragmentManager());
        highlightColor = getResources().getColor(R.color.lmwl_vubuy);
        selectedContainer = (LinearLayout) findViewById(R.id.selected_ll);
    }

    /**
     * Builds square layout params for the strip thumbnails, with a left margin of one tenth of the
     * side. A 100 px side gives a 10 px margin.
     */
    private void initThumbParams() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int thumbSize = (int) getResources().getDimension(R.dimen.nmzfcxSdbdvldpWmplg);
        thumbParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
        thumbParams.setMargins(thumbSize / 10, 0, 0, 0);
    }

    public boolean isFinishRequested() {
        return finishPending;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isFinishRequested()) {
            finishPending = false;
            finish();
        }
        return;
    }

    @Override
    protected void onResume() {
        // pageName is set before super.onResume(), so getPageName() already returns it during that
        // call.
        if (fromSource != null) {
            pageName = fromSource;
        } else {
            pageName = "ImagePicker";
        }
        super.onResume();
        // Paired with unregister() in onPause, so change callbacks arrive only while the activity
        // is resumed.
        mediaObserver.register(mediaChangeListener);
        if (clearSelectedOnResume) {
            clearSelectedOnResume = false;
            if (selectedContainer != null) {
                selectedContainer.removeAllViews();
            }
        }
        // Selected-strip child i must match selection entry i. Each thumbnail whose Uri differs
        // from the current selection is reloaded in the background and swapped in at the same
        // index. Clearing thumbnailTasks drops only the references; tasks already started keep running.
        if (!pickMode) {
            thumbnailTasks.clear();
            int childCount = selectedContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Every strip child is assumed to be a SelectedImageView.
                Uri oldUri = ((SelectedImageView) selectedContainer.getChildAt(i)).getUri();
                Uri currentUri = selectionManager.getSelectedUri(this, i);
                if (!oldUri.equals(currentUri)) {
                    addSelectedImageTask(i, currentUri);
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return pageName;
    }

    /**
     * The album folder bar toggles the album list. A tap on the list's backdrop closes it, and a
     * tap on the preview hides the preview.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.albums_package_container:
                if (albumListContainer.getVisibility() == View.VISIBLE) {
                    hideAlbumList();
                } else {
                    // The album adapter is built on first open from the albums list and reused
                    // after that.
                    if (albumAdapter == null) {
                        albumAdapter = new AlbumAdapter(this, getAlbums());
                        albumList.setAdapter(albumAdapter);
                        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                                hideAlbumList();
                                // The item is looked up by its position in the adapter; the
                                // album's own index then selects the images in showAlbum.
                                Album album = (Album) albumAdapter.getItem(index);
                                showAlbum(album);
                            }
                        });
                    }
                    albumListContainer.setVisibility(View.VISIBLE);
                    albumArrow.setSelected(true);
                    StatsLogger.log("imk", "imac", 1);
                }
                break;
            case R.id.albums_album_list_container:
                hideAlbumList();
                break;
            case R.id.collage_preview_layout:
                previewLayout.setVisibility(View.GONE);
                break;
            default:
        }
        return;
    }

    /**
     * hideLoading touches the window manager, so it is posted to the main looper whichever thread
     * calls onChanged.
     */
    private ThumbnailLoader.ChangeListener mediaChangeListener = new ThumbnailLoader.ChangeListener() {
        public void onChanged() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    ImagePickerActivity.this.hideLoading();
                }
            });
        }
    };

    /**
     * The task runs on the shared pool and is recorded in thumbnailTasks so onDestroy can cancel
     * it.
     */
    private void addSelectedImageTask(int position, Uri uri) {
        ThumbnailTask thumbnailTask = new ThumbnailTask(position, uri);
        thumbnailTask.executeOnExecutor(executor, new Void[0]);
        thumbnailTasks.add(thumbnailTask);
    }

    protected void onPause() {
        super.onPause();
        mediaObserver.unregister();
    }

    protected void onDestroy() {
        // Cancels each recorded task whose status is RUNNING; interrupting it is allowed.
        for (ThumbnailTask task : thumbnailTasks) {
            if (task != null && task.getStatus() == AsyncTaskBase.Status.RUNNING) {
                task.cancel(true);
            }
        }
        // The selection is a singleton, so it survives this activity unless it is reset here.
        if (clearStatus) {
            ImageSelectionManager.getInstance().reset(this);
        }
        mediaObserver = null;
        // Removes the overlay if it is still attached, so it is not left in the window after the
        // activity ends.
        hideLoading();
        super.onDestroy();
    }

    public List<Album> getAlbums() {
        return albums;
    }

    /**
     * Linear search by exact folder path, done once per scanned image, so the scan costs images
     * times albums comparisons.
     */
    private Album findAlbumByPath(String path) {
        Album album = null;
        for (int i = 0; i < albums.size(); i++) {
            album = albums.get(i);
            if (album.path.equals(path)) {
                return album;
            }
        }
        return null;
    }

    /**
     * Maps the text after the last dot to a format code, or -1 for an unknown format. "IMG.JPEG"
     * gives 0 and "a.webp" gives 4. A name with no dot is compared whole, so it gives -1 unless
     * the whole name matches an extension. The scan skips images that give -1.
     */
    private int getImageFormat(String imageName) {
        String format = imageName.substring(imageName.lastIndexOf(".") + 1);
        if (format.equalsIgnoreCase("jpg") || format.equalsIgnoreCase("jpeg")
                || format.equalsIgnoreCase("jpe")) {
            return 0;
        } else if (format.equalsIgnoreCase("png")) {
            return 1;
        } else if (format.equalsIgnoreCase("bmp")) {
            return 2;
        } else if (format.equalsIgnoreCase("gif")) {
            return 3;
        } else if (format.equalsIgnoreCase("webp")) {
            return 4;
        } else {
            return -1;
        }
    }

    private void startCollageEditor() {
        // hasMinSelected shows its own toast and blocks the editor when nothing is selected.
        if (selectionHint.hasMinSelected()) {
            if (clearSelectedOnResume) {
                clearSelectedOnResume = false;
            }
            // The result-page ad starts loading before the editor opens.
            AdManager.getInstance(AdConfigIds.resultPlacementId).load();
            ToastUtils.cancel();
            Intent editorIntent = new Intent(ImagePickerActivity.this, CollageEditorActivity.class);
            startActivity(editorIntent);
            pendingPath = null;
        }
    }

    /**
     * Back steps out of one layer at a time: first the album list, then the preview, then the
     * activity itself.
     */
    public void handleBackPress() {
        if (albumListContainer.getVisibility() == View.VISIBLE) {
            hideAlbumList();
        } else if (previewLayout.getVisibility() == View.VISIBLE) {
            previewLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    protected void hideAlbumList() {
        albumListContainer.setVisibility(View.GONE);
        albumArrow.setSelected(false);
    }

    /**
     * Back is handled on key up and consumed, so the default handling does not also finish the
     * activity.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onImageSelected(ImageItem pickedImage) {
        Uri imageUri = Uri.fromFile(new File(pickedImage.path));
        // In pick mode, showSavedPath shows the image as a full preview, and any load failure
        // leaves the preview hidden. Without it, the file Uri is returned with RESULT_OK and the
        // activity closes.
        if (pickMode) {
            if (showSavedPath) {
                Bitmap previewBitmap = null;
                try {
                    previewBitmap = BitmapLoader.loadBitmap(PopCollageApplication.getInstance(), imageUri, ChannelInitializer.previewWidth, ChannelInitializer.previewHeight);
                    previewImage.setImageBitmap(previewBitmap);
                    previewLayout.setVisibility(View.VISIBLE);
                } catch (BitmapLoadException e) {
                } catch (FileNotFoundException e) {
                } catch (Exception e) {
                }
            } else {
                Intent pickResult = new Intent();
                pickResult.setData(imageUri);
                setResult(Activity.RESULT_OK, pickResult);
                finish();
            }
            return;
        }
        // Outside pick mode the thumbnail is loaded on the calling thread. If loading fails, a
        // toast appears and nothing is selected.
        SelectedImageView thumbView = new SelectedImageView(this, inflater, messageHandler);
        thumbView.setLayoutParams(thumbParams);
        if (thumbView.loadUri(imageUri)) {
            addSelectedView(thumbView, imageUri, pickedImage);
        } else {
            ToastUtils.show(R.string.utdw_dyyuy);
        }
    }

    private ImageView previewImage;

    private void addSelectedView(final SelectedImageView thumbView, Uri uri, ImageItem pickedImage) {
        // Message 2 may not have been handled yet, so the hint is created here if needed; it keeps
        // no count of its own, so replacing it later loses nothing.
        if (selectionHint == null) {
            selectionHint = new SelectionHint();
        }
        // Enforces the nine-image cap; canSelectMore shows its own toast when the cap is reached.
        if (!selectionHint.canSelectMore()) {
            return;
        }
        if (BitmapLoader.isValidImage(pickedImage.path)) {
            // The Uri is added to the manager and the view to the strip in the same step, which
            // keeps strip index i equal to selection index i.
            selectionManager.addUri(this, uri);
            selectedContainer.addView(thumbView);
            thumbView.setOnClickListener(new View.OnClickListener() {
                                             public void onClick(View view) {
                                                 // A removal drops the Uri from the manager and the
                                                 // view from the strip together; fast repeated taps
                                                 // are ignored.
                                                 if (!ClickFilter.isFastClick()) {
                                                     selectionManager.removeUri(ImagePickerActivity.this, thumbView.getUri());
                                                     selectedContainer.removeView(view);
                                                     selectedCountText
                                                             .setText(selectionHint.getSummaryText());
                                                 }
                                             }
                                         }
            );
            selectedCountText.setText(selectionHint.getSummaryText());
            if (selectedContainer != null) {
                selectedContainer.invalidate();
            }
            if (selectedScroll != null) {
                selectedScroll.invalidate();
                // A positive fling velocity scrolls the strip toward its end, where the new
                // thumbnail was appended.
                selectedScroll.fling(5000);
            }
        } else {
            ToastUtils.showError(R.string.tgulu_fmrd_fvcbd_ycwzd_dyyuy);
        }
    }

    private void showLoading() {
        // Removes any current overlay first, so at most one is attached at a time.
        hideLoading();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParam = new WindowManager.LayoutParams();
        layoutParam.gravity = Gravity.CENTER;
        layoutParam.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        layoutParam.dimAmount = 0.5F;
        layoutParam.format = PixelFormat.TRANSPARENT;
        loadingBar = new LoadingProgressBar(context);
        // The progress bar is added straight to the window, dimming what is behind it to half.
        windowManager.addView(loadingBar, layoutParam);
    }

    /**
     * Removal errors are ignored. Clearing both fields makes later calls do nothing until
     * showLoading runs again.
     */
    private void hideLoading() {
        if (loadingBar != null) {
            try {
                windowManager.removeView(loadingBar);
            } catch (Exception e) {
            }
            loadingBar = null;
            windowManager = null;
        }
    }

    private enum ViewMode {
        HomeImages, HomeAlbums, ImagesInFolder, None;
    }

    /**
     * Routes the activity's messages on the main thread: 1 means the scan is finished, 2 creates
     * the selection hint, and 3 shows the load-failure toast. A message is dropped if the activity
     * behind the weak reference is gone.
     */
    class PickerHandler extends Handler {
        WeakReference<ImagePickerActivity> activityRef;

        PickerHandler(ImagePickerActivity activity) {
            activityRef = new WeakReference<ImagePickerActivity>(activity);
        }

        public void handleMessage(Message msg) {
            ImagePickerActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // media scan finished
                        activity.updateImageGrid();
                        activity.showHomeImages();
                        // With showSavedPath, the grid then switches to the album whose path
                        // equals CollageConstants.getAppFolder(), if there is one.
                        if (showSavedPath) {
                            for (int i = 0; i < albums.size(); i++) {
                                Album album = albums.get(i);
                                if (CollageConstants.getAppFolder().equals(album.path)) {
                                    activity.showAlbum(album);
                                    break;
                                }
                            }
                        }
                        break;
                    case 2:
                        // Counts are read from the manager on each call, so replacing a hint that
                        // addSelectedView may already have made is harmless.
                        selectionHint = new SelectionHint();
                        if (selectedCountText != null) {
                            selectedCountText.setText(selectionHint.getSummaryText());
                        }
                        break;
                    case 3:
                        ToastUtils.show(R.string.utdw_dyyuy);
                        break;
                }
            }
            return;
        }
    }

    /**
     * Two pages: position 0 is the image grid fragment and position 1 the album list fragment; any
     * other position gives null.
     */
    protected class TabsAdapter extends FragmentPagerAdapter {

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        public int getCount() {
            return 2;
        }

        public Fragment getItem(int position) {
            if (position == 0) {
                return ImageGridFragment.newInstance();
            } else if (position == 1) {
                return AlbumListFragment.newInstance(pickMode);
            }
            return null;
        }
    }

    /**
     * Reloads the thumbnail for one strip slot off the main thread, then swaps it into the slot
     * where its Uri now sits.
     */
    private class ThumbnailTask extends AsyncTaskBase<Void, Void, Void> {
        private SelectedImageView thumbView;
        private boolean loaded;
        private int position;
        private Uri imageUri;

        public ThumbnailTask(int position, Uri uri) {
            this.position = position;
            this.imageUri = uri;
        }

        protected Void doInBackground(Void... params) {
            // A task cancelled before it starts does no work, so loaded stays false and
            // onPostExecute changes nothing.
            if (!isCancelled()) {
                thumbView = new SelectedImageView(ImagePickerActivity.this, inflater, messageHandler);
                thumbView.setLayoutParams(thumbParams);
                loaded = thumbView.loadUri(imageUri);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // Thumbnails before it may have been removed meanwhile, which moves the Uri's place.
            if (loaded && !imageUri.equals(selectionManager.getSelectedUri(ImagePickerActivity.this, position))) {
                // If the Uri was removed, indexOf gives -1 and the bound check below skips the
                // swap. For example, a task for position 2 whose earlier entry 0 was removed finds
                // its Uri at 1 and replaces child 1.
                position = selectionManager.getSelectedUris().indexOf(imageUri);
            }
            if (loaded && selectedContainer != null && position >= 0 && position < selectedContainer.getChildCount()) {
                // Removing and then adding at the same index keeps the child count, and with it
                // the index match with the selection.
                selectedContainer.removeViewAt(position);
                selectedContainer.addView(thumbView, position);
                thumbView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (!ClickFilter.isFastClick()) {
                            selectionManager.removeUri(ImagePickerActivity.this, thumbView.getUri());
                            selectedContainer.removeView(v);
                            // The label comes from the manager, so it reflects the count after
                            // this removal.
                            selectedCountText.setText(selectionManager.getSelectedLabel(ImagePickerActivity.this));
                        }
                    }
                });
                super.onPostExecute(result);
            }
        }
    }

    /**
     * mode is fixed at 2 and maxCount at 9; every check reads the live count from
     * ImageSelectionManager.
     */
    class SelectionHint {
        private int mode = 2;
        private int maxCount = 9;

        public SelectionHint() {
        }

        /**
         * Uses one string for zero selected and a formatted count otherwise; the result is parsed
         * as HTML into a styled Spanned.
         */
        public Spanned getSummaryText() {
            int selectedCount = ImageSelectionManager.getInstance().getSelectedCount();
            String text = null;
            switch (mode) {
                case 2:
                    if (selectedCount == 0) {
                        text = context.getResources().getString(R.string.vubbczd_jufl_jupd_mwml_ldsl);
                        break;
                    } else {
                        text = context.getResources().getString(R.string.vubbczd_jufl_jupd_ldsl, selectedCount);
                        break;
                    }
            }
            return Html.fromHtml(text);
        }

        /**
         * With 9 already selected, it shows an error toast, logs a stat and returns false; with 8
         * it returns true.
         */
        public boolean canSelectMore() {
            int selectedCount = ImageSelectionManager.getInstance().getSelectedCount();
            switch (mode) {
                case 2:
                    if (selectedCount >= maxCount) {
                        ToastUtils.showError(R.string.vubbczd_jcs_lmtf);
                        StatsLogger.log("imk", "imms", 1);
                        return false;
                    }
                    return true;
            }
            return false;
        }

        /**
         * With 0 selected, it shows a toast and returns false; one or more returns true.
         */
        public boolean hasMinSelected() {
            int selectedCount = ImageSelectionManager.getInstance().getSelectedCount();
            switch (mode) {
                case 2:
                    if (selectedCount < 1) {
                        ToastUtils.show(R.string.vubbczd_1_bdcfl);
                        return false;
                    }
                    return true;
            }
            return true;
        }
    }

    /**
     * Fills albums, allImages and albumIds from MediaStore, then always posts message 1, even when
     * the query returns nothing.
     */
    private class MediaScanThread extends Thread {
        public void run() {
            String[] projection = new String[]{"_data", "_id", "title", "date_modified", "_display_name"};
            // Rows come newest first, so each album's cover, taken from the first image seen in
            // its folder, is its most recent image.
            mediaCursor = MediaStore.Images.Media.query(
                    ImagePickerActivity.this.context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    "date_modified desc"
            );
            // For a path such as "/storage/emulated/0/DCIM", this gives "DCIM".
            String dcimFolderName = dcimPath.substring(dcimPath.lastIndexOf("/") + 1);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if ((mediaCursor != null) && (mediaCursor.getCount() > 0)) {
                // The lists are emptied only when the query returns rows; otherwise they are left
                // as they were.
                albums.clear();
                allImages.clear();
                mediaCursor.moveToFirst();
                // Camera and DCIM sub-folder albums are put at the front of the list
                int cameraOrDcimCount = 0;
                boolean isCameraFolder = false;
                do {
                    try {
                        String imagePath = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow("_data"));
                        File imageFile = new File(imagePath);
                        // Rows with an empty path or a file that no longer exists are skipped.
                        if (!imagePath.equals("")) {
                            if ((imageFile != null) && imageFile.exists()) {
                                int imageId = mediaCursor.getInt(mediaCursor.getColumnIndexOrThrow("_id"));
                                long modifyTime = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow("date_modified"));
                                String displayName = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow("_display_name"));
                                if (getImageFormat(displayName) >= 0) {
                                    // For "/s/DCIM/Camera/a.jpg", folderPath is "/s/DCIM/Camera",
                                    // currentFolderName is "Camera" and upperFolderName is "DCIM".
                                    String folderPath = imagePath.substring(0, imagePath.lastIndexOf("/"));
                                    Album matchedAlbum = findAlbumByPath(folderPath);
                                    int albumIndex;
                                    if (matchedAlbum == null) {
                                        // The creation index is albums.size() before insertion, so
                                        // it stays fixed even when later albums are inserted at
                                        // the front.
                                        albumIndex = albums.size();
                                        int lastSlash = folderPath.lastIndexOf("/");
                                        String currentFolderName = folderPath.substring(lastSlash + 1);
                                        String upperFolderPath = folderPath.substring(0, lastSlash);
                                        String upperFolderName = upperFolderPath
                                                .substring(upperFolderPath.lastIndexOf("/") + 1);
                                        // A folder named Camera always goes to position 0, even
                                        // when it sits under DCIM.
                                        if ("Camera".equalsIgnoreCase(currentFolderName)) {
                                            Album cameraAlbum = new Album(albumIndex, currentFolderName, folderPath, imagePath, imageId, modifyTime);
                                            albums.add(0, cameraAlbum);
                                            cameraOrDcimCount++;
                                            isCameraFolder = true;
                                        } else if (dcimFolderName.equalsIgnoreCase(upperFolderName)) {
                                            Album dcimAlbum = new Album(albumIndex, currentFolderName, folderPath, imagePath, imageId, modifyTime);
                                            // Inserting only at position 0 or 1 keeps every camera
                                            // and DCIM album within the first cameraOrDcimCount
                                            // positions. Position 1 is used only when a camera
                                            // album exists, so the list is never too short.
                                            if (!isCameraFolder) {
                                                albums.add(0, dcimAlbum);
                                            } else {
                                                albums.add(1, dcimAlbum);
                                            }
                                            cameraOrDcimCount++;
                                        } else {
                                            Album normalAlbum = new Album(albumIndex, currentFolderName, folderPath, imagePath, imageId, modifyTime);
                                            albums.add(normalAlbum);
                                        }
                                    } else {
                                        albumIndex = matchedAlbum.index;
                                        // The count started at 1 when the album was created, so
                                        // after this it equals the number of images scanned for
                                        // the folder.
                                        matchedAlbum.imageCount += 1;
                                    }
                                    allImages.add(new ImageItem(albumIndex, imagePath, imageId, modifyTime));
                                    // continue in a do-while jumps to the moveToNext() condition,
                                    // just as falling through would.
                                    continue;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (mediaCursor.moveToNext());
                // Collects the creation indices of the front camera and DCIM albums;
                // updateImageGrid shows only their images.
                for (int i = 0; i < cameraOrDcimCount; i++) {
                    albumIds.add(albums.get(i).index);
                }
            }
            if (mediaCursor != null) {
                mediaCursor.close();
            }
            Message msg = new Message();
            // media scan finished
            msg.what = 1;
            // Lists written above are handed to the main thread here, and the handler fills the
            // grid from them.
            messageHandler.sendMessage(msg);
        }
    }
}
