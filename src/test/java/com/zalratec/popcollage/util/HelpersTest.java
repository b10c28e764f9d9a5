package com.zalratec.popcollage.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import com.zalratec.popcollage.Device;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.ClickFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLoaderScalesByPowersOfTwoAndTurnsPhotosUpright() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bitmap half = BitmapLoader.loadBitmap(app, Uri.fromFile(photo), 150, 80);
        assertEquals(200, half.getWidth());
        assertEquals(100, half.getHeight());

        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals(90, BitmapLoader.getRotationDegree(app, Uri.fromFile(photo)));
        Bitmap upright = BitmapLoader.loadBitmap(app, Uri.fromFile(photo), 150, 300);
        assertEquals(200, upright.getWidth());
        assertEquals(400, upright.getHeight());
    }

    @Test
    public void aBrokenOrMissingImageIsReportedAsSuch() throws Exception {
        File broken = File.createTempFile("broken", ".jpg");
        assertFalse(BitmapLoader.isValidImage(broken.getPath()));
        assertFalse(BitmapLoader.isImageReadable(app, Uri.fromFile(broken)));
        try {
            BitmapLoader.loadBitmap(app, Uri.fromFile(broken), 10, 10);
            throw new AssertionError("decoded");
        } catch (BitmapLoadException expected) {
        }
        try {
            BitmapLoader.loadBitmap(app, Uri.fromFile(new File(broken.getPath() + ".gone")), 10, 10);
            throw new AssertionError("decoded");
        } catch (FileNotFoundException expected) {
        }
        File good = Device.photo(File.createTempFile("good", ".png"), Color.BLUE, 20, 10);
        assertTrue(BitmapLoader.isValidImage(good.getPath()));
    }

    @Test
    public void rotateAndFlipRearrangeThePixels() {
        Bitmap photo = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        photo.setPixel(0, 0, Color.RED);
        Bitmap turned = BitmapBorderUtil.applyArrangeMode(ArrangeMode.ROTATE_CLOCKWISE, photo, false);
        assertEquals(2, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(1, 0));
        Bitmap flipped = BitmapBorderUtil.applyArrangeMode(ArrangeMode.FLIP_HORIZONTAL, photo, false);
        assertEquals(Color.RED, flipped.getPixel(3, 0));
    }

    @Test
    public void dayCountsStartAgainOnANewDay() {
        long now = System.currentTimeMillis();
        AdPrefs.increaseNotifyGuideDayCount(now);
        AdPrefs.increaseNotifyGuideDayCount(now);
        assertEquals(2, AdPrefs.getNotifyGuideDayCount(now));
        assertEquals(0, AdPrefs.getNotifyGuideDayCount(now + 24 * 3600 * 1000L));
        AdPrefs.increaseNotifyGuideDayCount(now + 24 * 3600 * 1000L);
        assertEquals(1, AdPrefs.getNotifyGuideDayCount(now + 24 * 3600 * 1000L));
    }

    @Test
    public void aTapTooSoonAfterTheLastIsFiltered() {
        assertFalse(ClickFilter.isFastClick());
        assertTrue(ClickFilter.isFastClick());
        Device.pause(600);
        assertFalse(ClickFilter.isFastClick());
    }

    @Test
    public void toastsShowFromAnyThread() throws Exception {
        Thread worker = new Thread(() -> ToastUtils.show(R.string.save_error));
        worker.start();
        worker.join();
        Device.pause(10);
        assertEquals(app.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());
    }
}
