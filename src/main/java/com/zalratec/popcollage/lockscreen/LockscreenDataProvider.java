/*
 * Gives the lock screen SDK the image paths to show, the ad placement id from AdConfig, and no
 * extension.
 */
package com.zalratec.popcollage.lockscreen;

import com.lockersdk.lockscreen.LockScreenExtension;
import com.lockersdk.lockscreen.data.LockScreenDataSource;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ad.AdConfig;
import com.zalratec.popcollage.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class LockscreenDataProvider implements LockScreenDataSource {

    @Override
    public List getImages() {
        return getImagePaths();
    }

    public ArrayList<String> getImagePaths() {
        // Each call builds a new list and copies the paths from CommonUtil.loadImagePaths into it,
        // so a caller can change the returned list without changing the loaded source list.
        ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.addAll(CommonUtil.loadImagePaths(PopCollageApplication.getInstance()));
        return imagePaths;
    }

    @Override
    public LockScreenExtension getExtension() {
        return null;
    }

    @Override
    public int getAdPid() {
        return AdConfig.screenPid;
    }
}
