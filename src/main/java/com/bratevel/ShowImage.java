package com.bratevel;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows one photo: the one at "IndexClicked" in the "Path" list that GalaryGrid hands on.
 */
public class ShowImage extends Activity {
	ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> path = getIntent().getStringArrayListExtra("Path");
		int index = getIntent().getIntExtra("IndexClicked", 0);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		image = new ImageView(this);
		image.setImageBitmap(ImageLoader.decodeFile(path.get(index),
				Math.min(dm.widthPixels, dm.heightPixels)));
		setContentView(image);
	}
}
