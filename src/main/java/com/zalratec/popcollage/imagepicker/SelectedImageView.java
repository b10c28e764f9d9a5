/*
 * View that inflates a layout into itself and shows one selected image in its ImageView. loadUri
 * stores the URI and decodes it right on the calling thread into a square bitmap whose side comes
 * from a dimension resource. On any failure it clears the image and, when a Handler was supplied,
 * sends it a message with what set to 3.
 */
package com.zalratec.popcollage.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalratec.popcollage.R;
import com.zalratec.popcollage.util.BitmapLoader;
import com.zalratec.popcollage.util.BitmapLoadException;

import java.io.FileNotFoundException;

public class SelectedImageView extends LinearLayout {

	Context context;
	LayoutInflater inflater;
	
	ImageView imageView;
	Uri uri;
	Bitmap bitmap;
	
	private Handler handler;
	
	public SelectedImageView(Context context,LayoutInflater inflate,Handler handler) {
		super(context);
		this.context = context;
		this.inflater = inflate;
		this.handler = handler;
		initView();
	}

	private void initView(){
		this.inflater.inflate(R.layout.cbakjf_fdbdvldp_mldj,
				this);
		imageView = (ImageView)findViewById(R.id.image);		
	}

	public Uri getUri() {
		return this.uri;
	}

	// URIのイメージを読み込む
	public boolean loadUri(Uri uri) {
		// Starts true; each failure path below sets it false.
		boolean loadSuccess = true;
		
		this.uri = uri;
		this.bitmap = null;
		
		// getDimension returns pixels as a float, truncated here, and the value is used for both
		// width and height.
		int size = (int) this.context.getResources().getDimension(R.dimen.nmzfcxSdbdvldpIjczdWmplg);
		if (uri != null) {
			try {
				// Runs synchronously on the calling thread, so a large image blocks that thread
				// until it is decoded.
				this.bitmap = BitmapLoader.loadBitmap(this.context, uri, size, size);
			} catch (OutOfMemoryError e) {
				loadSuccess=false;
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				loadSuccess=false;
				e.printStackTrace();
			} catch (BitmapLoadException e) {
				loadSuccess=false;
				e.printStackTrace();
			}
		}
		// When uri is null or the load throws, no bitmap is shown and the load fails.
		if (this.bitmap != null) {
			imageView.setImageBitmap(this.bitmap);
		}
		else {
			// Cleared so an earlier image does not stay on screen after a failed load.
			imageView.setImageBitmap(null);
			loadSuccess=false;
		}
		
		if (!loadSuccess) {
			// Message.obtain takes a message from the system's pool instead of allocating a new
			// one.
			Message msg = Message.obtain();
			msg.what = 3;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}

		return loadSuccess;
	}

}
