/*
 * Feeds the picker's grid with square image cells. Each cell is a ForegroundImageView sized to the
 * grid's column width and filled from the item's file path by Universal Image Loader. Tapping a
 * cell passes its ImageItem to the activity's onImageSelected. A recycled cell is reused as is
 * only when its tag already holds the same path; in every other case a fresh view is built and a
 * new load is started.
 */
package com.zalratec.popcollage.imagepicker;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.view.CustomGridView;
import com.zalratec.popcollage.view.ForegroundImageView;
import com.elmerex.ad.base.ImageLoaderHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImageGridAdapter extends BaseAdapter {

    protected ImagePickerActivity activity;
    /**
     * Starts as an empty list so getCount works before setItems; setItems swaps in the caller's
     * list by reference.
     */
    protected List<ImageItem> items = new ArrayList<ImageItem>(); 

    public ImageGridAdapter(ImagePickerActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<ImageItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // setItems must not be given null, since this reads its size.
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // The index must be in range; List.get throws otherwise.
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        final ImageItem item = items.get(position);
        ImageView holder = (ImageView) convertView;
        // The parent must be a CustomGridView; its column width is used for both sides, which
        // makes the cells square.
        int width = ((CustomGridView)parent).getColumnWidth(); 
        // With a matching path nothing is reloaded, and the old click listener stays, bound to an
        // item with that same path.
        if (holder == null || !holder.getTag().toString().equals(item.path)) {
            holder = new ForegroundImageView(activity);
            holder.setLayoutParams(new AbsListView.LayoutParams(width, width));
            holder.setTag(item.path);
            holder.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					activity.onImageSelected(item);
				}
			});
            holder.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.setBackgroundColor(activity.getResources().getColor(R.color.vuwldwl_acvizyukwp_vubuy));
            File imgFile = new  File(item.path);
            
            // The file URI is percent-decoded back into plain characters before it is handed to
            // the loader.
            String uri = android.net.Uri.decode(android.net.Uri.fromFile(imgFile).toString());

            // RGB_565 uses two bytes per pixel and drops alpha; EXIF orientation is honoured; the
            // decoded image is cached in memory only.
            DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .cacheInMemory(true)
            .cacheOnDisk(false);
            ImageLoaderHelper.getInstance(activity).displayImage(uri, holder, options.build());
        }
        
        return holder;
    }

}
