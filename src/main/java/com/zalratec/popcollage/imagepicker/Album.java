/*
 * Holds one image folder found by the media scan: its name and path, creation index, newest image
 * as cover, and an image count that starts at one for that cover.
 */
package com.zalratec.popcollage.imagepicker;

public class Album {
    public final String coverPath;
    public final int coverId;
    public final String name;
    public final String path;
    public final int index;
    public long dateModified;
    public int imageCount = 1;

    public Album(int index, String name, String path, String coverPath, int coverId, long dateModified) {
        this.index = index;
        this.name = name;
        this.path = path;
        this.coverPath = coverPath;
        this.coverId = coverId;
        this.dateModified = dateModified;
    }
}
