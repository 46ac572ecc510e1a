/*
 * Feeds a grid with one row per image path. Inflated rows are reused through a ViewHolder kept as
 * each view's tag. Each position's path and ImageView go to an ImageLoader built from the same
 * context.
 */
package com.bratevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
	private Context mContext;
	ArrayList<String> myImages = new ArrayList<String>();
	ArrayList<Bitmap> imageThumbs = new ArrayList<Bitmap>();
	LayoutInflater inflator;
	BufferedInputStream buf;
	FileInputStream in;
	ImageLoader getLazyImage;

	public PhotoAdapter(Context c, ArrayList<String> myImagesPath,
			ArrayList<Bitmap> thumbs) {
		mContext = c;
		inflator = LayoutInflater.from(c);
		// The caller's list is held by reference, so getCount follows any later change the caller
		// makes to it.
		myImages = myImagesPath;
		imageThumbs = thumbs;
		getLazyImage = new ImageLoader(c);
	}

	// Number of images shown in the grid
	public int getCount() {
		return myImages.size();

	}

	/**
	 * Every position gives null here and id 0 below, so the path for a row is only reachable
	 * through myImages.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	// Returns a grid row view for each position, loading its image lazily
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder mVHolder;
		// A row is inflated only when the list offers no recycled view; the holder saves the
		// findViewById lookup on reuse.
		if (view == null) {
			mVHolder = new ViewHolder();
			view = inflator.inflate(R.layout.gridview_row, null);
			mVHolder.mImageView = (ImageView) view.findViewById(R.id.myImage);
			view.setTag(mVHolder);
		} else {
			mVHolder = (ViewHolder) view.getTag();
		}
		// This also runs for recycled rows, so the ImageView is handed the current position's path
		// rather than keeping the one from its last use.
		getLazyImage.DisplayImage(myImages.get(position), mVHolder.mImageView);
		return view;
	}

	static class ViewHolder {
		ImageView mImageView;
	}
}
