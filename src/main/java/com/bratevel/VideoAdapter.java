/*
 * Builds one row per video showing its name and a thumbnail made on the spot from the file path at
 * the same position, falling back to the music icon.
 */
package com.bratevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter over video names. Each thumbnail comes from VideoList.videosPath at the same index.
 */
public class VideoAdapter extends BaseAdapter implements ListAdapter {
	Context ctx;
	ArrayList<String> videosList;
	ArrayList<Drawable> thumbnails;
	LayoutInflater inflator;

	public VideoAdapter(Context context, ArrayList<String> videoNames) {
		ctx = context;
		inflator = LayoutInflater.from(context);
		videosList = videoNames;
	}

	public int getCount() {
		// The count comes from VideoList.videosList, which VideoList also passes in as videoNames,
		// so the count and the names agree.
		return VideoList.videosList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so the thumbnail is decoded again each time a row
		// scrolls into view.
		View view = inflator.inflate(R.layout.video_inflator, null);
		TextView name_of_video = (TextView) view.findViewById(R.id.video_name);
		ImageView video_thumb = (ImageView) view.findViewById(R.id.thumbnail);

		name_of_video.setText(videosList.get(position));

		// MICRO_KIND asks for the smallest thumbnail size; the result is null when the file cannot
		// be read as video.
		Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
				VideoList.videosPath.get(position),
				MediaStore.Video.Thumbnails.MICRO_KIND);

		// The thumbnail is stretched to 80 wide by 100 high with filtering, whatever its own
		// aspect ratio.
		try {
			// throws when no thumbnail could be made
			bMap = Bitmap.createScaledBitmap(bMap, 80, 100, true);
			video_thumb.setImageBitmap(bMap);
		} catch (Exception e) {
			// The music icon stands in for any video without a thumbnail.
			video_thumb.setImageResource(R.drawable.music);
		}

		return view;
	}
}
