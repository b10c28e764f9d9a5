/*
 * Replaces the native asset listing on SDK 34 and up with one that reports only a folder's direct
 * children. It calls the Robolectric implementation it extends, cuts each name at its first slash
 * and drops repeats.
 */
package com.zalratec.popcollage.launcher;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The phone's asset listing: AssetManager.list names the direct children of a folder. The
 * simulator lists the files of sub-folders with their paths ("1/config"); this keeps their
 * first part ("1") once, as the phone does.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowAssetListing extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        if (names == null) {
            // Null passes through unchanged when the underlying listing returns it.
            return null;
        }
        // The LinkedHashSet keeps first-seen order while dropping repeats: "1/config", "1/data",
        // "a.txt" give "1", "a.txt".
        Set<String> children = new LinkedHashSet<String>();
        for (String name : names) {
            int slash = name.indexOf('/');
            children.add(slash < 0 ? name : name.substring(0, slash));
        }
        return children.toArray(new String[0]);
    }
}
