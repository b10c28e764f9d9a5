/*
 * Supplies one list row per album, showing a cover thumbnail, the album name and the image count
 * in parentheses. Rows are inflated once and then recycled through a ViewHolder stored as the
 * row's tag. While the cached text width is still zero, getView measures the space the parent
 * leaves beside the thumbnail and count from the row's layout params and caches it. Each name is
 * then capped to that space minus its own count label. Thumbnails are requested from
 * ThumbnailLoader at the thumbnail's layout width for both dimensions.
 */
package com.zalratec.popcollage.imagepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.popcollage.R;
import com.zalratec.popcollage.utils.ThumbnailLoader;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

	protected Context context;
	protected List<Album> albums;
	/**
	 * Thumbnail layout width in pixels, copied from an inflated row when textWidth is computed;
	 * used as both width and height of each thumbnail request.
	 */
	protected int imageWidth = 0;
	/**
	 * Pixels left for name plus count on one row; zero means not yet measured, so the next getView
	 * measures again.
	 */
	protected int textWidth = 0;

	/**
	 * 在算相片集中文字的宽度时要用的
	 */
	private float measureTextWidth(TextView tv){
		// Measured with the view's own paint, so the result follows its font and text size.
		String text=tv.getText().toString();
//		按照字串和字型算出宽度
        float textWidth = tv.getPaint().measureText(text, 0, text.length());
		
		return textWidth;
	}
	
	/**
	 * Caches a row's child views so a recycled row skips findViewById; position is rewritten as a
	 * string on every bind.
	 */
	protected class ViewHolder {
		ImageView thumbnail;
		LinearLayout textWrapper;
		TextView nameText;
		TextView countText;
		
		public String position;
	}
	
	/**
	 * The album list is kept by reference, so entries the caller adds later appear once the
	 * adapter is notified.
	 */
	public AlbumAdapter(Context context, List<Album> albums) {
		this.context = context;
		this.albums = albums;
	}

	/**
	 * A null album list counts as empty.
	 */
	@Override
	public int getCount() {
		if (albums != null) {
			return albums.size();
		}
		return 0;
	}

	/**
	 * A null list or an out-of-range position gives null instead of throwing.
	 */
	@Override
	public Object getItem(int position) {
		if (albums != null && position >= 0 && position < albums.size()) {
			return albums.get(position);
		}
		return null;
	}

	/**
	 * The position doubles as the id, so ids shift when albums are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder vh = null;

		// Inflate and attach a holder only when no recycled row is given; otherwise the holder
		// comes back from the row's tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.cbakjf_cvlmomle_mldj, parent, false);
			vh = createViewHolder(view);
			view.setTag(vh);
		} else {
			view = convertView;
			vh = (ViewHolder) view.getTag();
		}

		Album item = albums.get(position);
		String text = item.name;
		String countStr = String.valueOf(item.imageCount);
		vh.countText.setText("(" + countStr + ")");
		// Example: a parent 720 wide with 16 padding each side, a thumbnail 100 wide with 10
		// margins, count margins of 5 each: 720-16-16-10-10-100-5-5 = 558.
		if (this.textWidth == 0) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)vh.thumbnail.getLayoutParams();
			LinearLayout.LayoutParams countLayoutParams = (LinearLayout.LayoutParams)vh.countText.getLayoutParams();
			this.imageWidth = layoutParams.width;
			this.textWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()
					- layoutParams.leftMargin - layoutParams.rightMargin - layoutParams.width
					- countLayoutParams.leftMargin - countLayoutParams.rightMargin;
		}
		// The count text is set first so this row's label is measured, e.g. 558 minus 40 for
		// "(12)" caps the name at 518 px.
		vh.nameText.setMaxWidth((int)(this.textWidth - measureTextWidth(vh.countText)));
		vh.nameText.setText(text);
		vh.position = String.valueOf(position);
		ThumbnailLoader.getInstance(context).loadThumbnail(item.coverPath, item.coverId, vh.thumbnail, this.imageWidth, this.imageWidth);
		// The thumbnail's tag holds the Album itself, not the index.
		vh.thumbnail.setTag(item);
		return view;
	}

	protected ViewHolder createViewHolder(View cv) {
		ViewHolder vh = new ViewHolder();
		vh.thumbnail = (ImageView)cv.findViewById(R.id.iv_albums_item_photo);
		vh.textWrapper = (LinearLayout)cv.findViewById(R.id.albums_textwrapper);
		vh.nameText = (TextView)cv.findViewById(R.id.tv_albums_name);
		vh.countText = (TextView)cv.findViewById(R.id.tv_album_count);
		return vh;
	}

}
