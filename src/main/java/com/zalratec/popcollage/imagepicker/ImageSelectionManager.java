/*
 * Process-wide holder for the user's picked image URIs, at most nine, which also preloads a scaled
 * bitmap for each one in the background. addUri appends the URI and starts a BitmapLoadTask on a
 * shared fixed-size thread pool. The task decodes the image at roughly half the screen width,
 * rotates it by the degree BitmapLoader reports, and on delivery stores it in the matching
 * SelectedImage unless it was cancelled. removeUri drops the URI and cancels its task.
 * selectedUris and selectedItems are kept in step: the first is handed to callers, the second
 * carries load state.
 */
package com.zalratec.popcollage.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.zalratec.popcollage.R;
import com.zalratec.popcollage.util.BitmapLoader;
import com.zalratec.popcollage.utils.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageSelectionManager {
	
	private static ImageSelectionManager instance = null;
	/**
	 * Unbounded queue, so with a fixed pool any extra load tasks wait here instead of being
	 * rejected.
	 */
	private static BlockingQueue<Runnable> taskQueue;
	private static Executor executor;

	private List<Uri> selectedUris;
	private ArrayList<SelectedImage> selectedItems;
	/**
	 * Target decode width in pixels; zero until the first addUri sets it.
	 */
	private int thumbnailSize;
	
	/**
	 * Load state for one selected URI; bitmap stays null until its task delivers a decoded image.
	 */
	private class SelectedImage {
		public Uri uri;
		public Bitmap bitmap;
		public BitmapLoadTask loadTask; 
	}
	
	private class BitmapLoadTask extends AsyncTask<SelectedImage, Void, Bitmap> {
		/**
		 * Volatile because cancelLoad sets it on the calling thread while the worker reads it
		 * between decode steps.
		 */
		private volatile boolean cancelled = false;
		private int targetWidth;
		private Context context;
		private SelectedImage selectedItem;
		/**
		 * Shared with cancelLoad so a running decode can be told to stop; set to null after the
		 * second decode.
		 */
		private BitmapFactory.Options decodeOptions;

		@Override
		protected Bitmap doInBackground(SelectedImage... params) {
			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			deliverBitmap(result);
		}

		public BitmapLoadTask(Context context, int targetWidth) {
			this.context = context;
			this.targetWidth = targetWidth;
		}

		/**
		 * Any exception or OutOfMemoryError while decoding yields null.
		 */
		protected Bitmap loadBitmap(SelectedImage... params) {
			Bitmap result = null;
			try {
				selectedItem = params[0];
				result = decodeUri(selectedItem.uri);
			}
			catch (Exception | OutOfMemoryError e) {
				// 読み込みに失敗した場合は null を返す
			}
			return result;
		}

		/**
		 * A cancelled result is recycled rather than stored; a null result leaves the item's
		 * bitmap as it was.
		 */
		protected void deliverBitmap(Bitmap bm) {
			if (this.cancelled) {
				AppLog.debug("ImageSelectionManager", "Bitmap load canceled: " + this.selectedItem.uri);
				if (bm != null) {
					bm.recycle();
				}
			}
			else {
				if (bm != null) {
					AppLog.debug("ImageSelectionManager", "Bitmap loaded: " + this.selectedItem.uri);
					this.selectedItem.bitmap = bm;
				}
			}
		}
		
		public void cancelLoad() {
			// The flag is set before the decode is interrupted, so the checkpoints in decodeUri
			// see it.
			this.cancelled = true;
			// Lets a decode that is already running stop early; once the second decode finishes
			// decodeOptions is null, and cancelling then only sets the flag. The field is read once,
			// as the worker may null it at any moment.
			BitmapFactory.Options options = decodeOptions;
			if (options != null) {
				options.requestCancelDecode();
			}
			this.cancel(true);
		}

		private Bitmap decodeUri(Uri uri) {
		    Bitmap b = null;

			// The first pass reads only the image's dimensions into decodeOptions and allocates no
			// pixels.
			this.decodeOptions = new BitmapFactory.Options();
			this.decodeOptions.inJustDecodeBounds = true;
			// Each cancellation checkpoint returns null, so no bitmap is delivered.
			if (this.cancelled) return null;

			// セル画像の横幅から、大体の表示サイズ（inSampleSize）を計算して、ビットマップの読み込みを行う
		    InputStream is = null;
		    try {
		        is = this.context.getContentResolver().openInputStream(uri);
		        b = BitmapFactory.decodeStream(is, null, decodeOptions);
		        is.close();
		        is = null;
		        
		        decodeOptions.inJustDecodeBounds = false;
		        // Example: a photo 4000 wide with a target of 540 gives 4000/540 = 7, so a
		        // seventh-scale decode is asked for; a photo narrower than the target gives 0, and
		        // scale stays 1.
		        int scale = 1;
				int photoWidth = decodeOptions.outWidth;
		        int p = photoWidth / this.targetWidth;
		        if (p > 0) {
		        	scale = p;
		        }
		        decodeOptions.inSampleSize = scale;
		        		        
				if (this.cancelled) return null;

		        is = this.context.getContentResolver().openInputStream(uri);
		        b = BitmapFactory.decodeStream(is, null, decodeOptions);
		        // Cleared so a later cancelLoad has no finished options to act on.
		        decodeOptions = null;
		        
				if (this.cancelled) return null;
		        b = rotateBitmap(b, uri);
		    } catch (OutOfMemoryError oome) {
		        // Errors are printed, and whatever b holds at that point is returned, which may be
		        // null or the unrotated bitmap.
		        oome.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    } catch (Exception e) {
		        e.printStackTrace();
			}
		    finally {
		        // Closes the second stream, or the first one if decoding threw before it was
		        // closed.
		        if(is != null) {
		            try {
		                is.close();
		            } catch (IOException e) {
		                e.printStackTrace();
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		        }
		    }
		    
		    return b;
		}
		
		// 画像の向きに合わせて回転する
		private Bitmap rotateBitmap(Bitmap b, Uri uri) {
			// A zero degree returns the same bitmap; an OutOfMemoryError while rotating returns
			// the unrotated one.
			if (b == null || uri == null) return b;

			Bitmap result = b;
			int degree = BitmapLoader.getRotationDegree(this.context, uri);
			
			if (degree != 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(degree);
		        try {
		        	if (this.cancelled) return null;
		        	result = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
		        } catch (OutOfMemoryError oome) {
		            oome.printStackTrace();
		        }
			}
			return result;
		}
	}

	// 捡取照片管理
	private ImageSelectionManager() {
		// The constructor runs only once, through getInstance, and it sets the static executor.
		this.thumbnailSize = 0;
		this.selectedUris = new ArrayList<Uri>();
		this.selectedItems = new ArrayList<SelectedImage>();
		
        // Pool size is the CPU count minus one, but at least one: 4 cores give 3 threads, 1 core
        // gives 1.
        int nbrOfCPU = Runtime.getRuntime().availableProcessors();
        int threadPoolSize;
        if (nbrOfCPU > 1) {
            threadPoolSize = nbrOfCPU - 1;
        } else {
            threadPoolSize = 1;
        }
        // バックグランドスレッドのタスクを実行するためのエグゼキュータ
        ImageSelectionManager.taskQueue = new LinkedBlockingQueue<Runnable>();
        // Core and maximum sizes are equal, so the pool stays at that fixed size.
        ImageSelectionManager.executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 1, TimeUnit.SECONDS, taskQueue);
	}
	
	/**
	 * Synchronized so two threads calling it for the first time still share one instance.
	 */
	public static synchronized ImageSelectionManager getInstance() {
		if (ImageSelectionManager.instance == null) {
			ImageSelectionManager.instance = new ImageSelectionManager();
		}
		return ImageSelectionManager.instance;
	}
	
	/**
	 * Returns the live list, so callers see and affect the selection directly.
	 */
	public List<Uri> getSelectedUris() {
		return this.selectedUris;
	}
	
	public void reset(Context context) {
		clearSelection(context);
	}

	public int getSelectedCount(Context context) {
		return this.selectedUris.size();
	}

	public boolean addUri(Context context, Uri uri) {
		// A tenth add returns false and neither list changes.
		if (getSelectedCount(context) < 9) {
			this.selectedUris.add(uri);

			// Taken once from the first context passed in, e.g. a 1080 px wide screen gives 540.
			if (this.thumbnailSize == 0) {
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				this.thumbnailSize = metrics.widthPixels / 2;
			}
	
			// 選択された画像を、バックグランドで読み込む
			SelectedImage item = new SelectedImage();
			item.uri = uri;
			item.loadTask = new BitmapLoadTask(context, this.thumbnailSize);
			// Runs on the shared pool instead of AsyncTask's default executor.
			item.loadTask.executeOnExecutor(ImageSelectionManager.executor, item);
			this.selectedItems.add(item);
			
			return true;
		}
		
		return false;
	}
	
	public void removeUri(Context context, Uri uri) {
		if (this.selectedUris.remove(uri)) {
			SelectedImage item = null;
			for (SelectedImage i : this.selectedItems) {
				// Matched by equals, like the remove above.
				if (i.uri.equals(uri)) {
					item = i;
					break;
				}
			}
			if (item != null) {
				// Only the first equal entry leaves each list, so a URI added twice keeps one copy
				// and one load.
				item.loadTask.cancelLoad();
				this.selectedItems.remove(item);
			}
		}
	}

	public void clearSelection(Context context) {
		this.selectedUris.clear();
		this.selectedItems.clear();
	}

	public int getSelectedCount() {
		return this.selectedUris.size();
	}
	
	public Uri getSelectedUri(Context context, int index) {
		// An out-of-range index gives null.
		if (index >= 0 && index < this.selectedUris.size()) {
			return this.selectedUris.get(index);
		}
		return null;
	}
	
	public String getSelectedLabel(Context context) {
		// An empty selection gets a fixed string; otherwise the count is formatted into the other
		// string resource.
		if (getSelectedCount() == 0) {
			return context.getResources().getString(R.string.vubbczd_jufl_jupd_mwml_ldsl);
		}

		String label = String.format(context.getResources().getString(R.string.vubbczd_jufl_jupd_ldsl),
				getSelectedCount());
		return label;
	}
}
