/*
 * A plain record of one image: its album index, file path, id and modification time, set once by
 * the constructor and readable only within its package.
 */
package com.zalratec.popcollage.imagepicker;

/**
 * One image of the device; albumIndex is the index of its Album.
 */
public class ImageItem {
    int albumIndex;
    String path;
    int imageId;
    long dateModified;

    public ImageItem(int albumIndex, String path, int imageId, long dateModified) {
        this.albumIndex = albumIndex;
        this.path = path;
        this.imageId = imageId;
        this.dateModified = dateModified;
    }
}
