package com.bratevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads grid images off the main thread, downsampled to about the size of a cell.
 */
public class ImageLoader {
	private static final int REQUIRED_SIZE = 200;
	// The path each view was last bound to; a recycled cell keeps only its newest path.
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String path, final ImageView imageView) {
		imageViews.put(imageView, path);
		imageView.setImageDrawable(null);
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = decodeFile(path, REQUIRED_SIZE);
				handler.post(new Runnable() {
					public void run() {
						// Skipped when the cell was meanwhile bound to another path.
						if (path.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/**
	 * Decodes the file at the largest power-of-two reduction that keeps both sides at least
	 * requiredSize; for example, 1600x1200 with 200 decodes at 1/4, as 400x300.
	 */
	static Bitmap decodeFile(String path, int requiredSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		while (options.outWidth / (scale * 2) >= requiredSize
				&& options.outHeight / (scale * 2) >= requiredSize) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}
}
