package com.lockersdk.lockscreen.data;

import com.lockersdk.lockscreen.LockScreenExtension;

import java.util.List;

/**
 * Stand-in for the lock-screen SDK's data interface, which the app implements.
 */
public interface LockScreenDataSource {
    List getImages();

    LockScreenExtension getExtension();

    int getAdPid();
}
