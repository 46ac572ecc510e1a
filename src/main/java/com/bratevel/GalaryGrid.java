/*
 * Lists every JPEG under the storage path chosen by the main screen and shows them in a grid.
 * onCreate starts an AsyncTask whose background step walks the folder tree recursively into
 * arlist, while a progress dialog blocks the screen. onPostExecute then binds a PhotoAdapter to
 * arlist and the thumbnails list and shows the count. Tapping a cell opens ShowImage with the
 * tapped position and the same path list, so grid positions index straight into that list.
 * sDCardPath is copied from MEdiapLayerActivity.location when this activity is constructed, so
 * that field must already be set.
 */
package com.bratevel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GalaryGrid extends Activity implements AdapterView.OnItemClickListener {
	GridView gridview;
	MediaMetadataRetriever getThumb;
	static ArrayList<Bitmap> thumbnails;
	
	
	  private final static int THUMBNAIL_SIZE = 200;
	    private final static int IMAGE_MAX_SIZE = 200;
	
	static ArrayList<String> photosList;

	TextView total_photos;
	static ArrayList<String> photosPath;
	String sDCardPath=MEdiapLayerActivity.location;

	ArrayList<String> arlist=new ArrayList<String>();
	
	static ArrayList<Bitmap> scaledPics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galarygrid);
		
		
		thumbnails = new ArrayList<Bitmap>();
		
		// The task is started before the views are looked up; this works because onPostExecute
		// runs on the UI thread only after onCreate has returned.
		new Async().execute();

		total_photos=(TextView)findViewById(R.id.total_photos);
		gridview = (GridView) findViewById(R.id.gridview);
gridview.setOnItemClickListener(this);
		
	}
	@Override
	public void onItemClick(AdapterView<?> paren, View view, int position, long id) {
Intent local=new Intent(GalaryGrid.this,ShowImage.class);
local.putExtra("IndexClicked", position);
local.putStringArrayListExtra("Path",arlist);
startActivity(local);

	}
	
	class Async extends AsyncTask<Void, Void, Void>
	{
		private final ProgressDialog dailog = new ProgressDialog(GalaryGrid.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dailog.setMessage("Getting Photos..");
			dailog.setCanceledOnTouchOutside(false);
			dailog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Any exception ends the walk quietly, and the paths added before it are kept.
			try{
				File ff=new File(sDCardPath);
				loadImagepaths(ff);
			    }catch(Exception e){}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(dailog.isShowing()){
				dailog.dismiss();}
				gridview.setAdapter(new PhotoAdapter(getApplicationContext(), arlist,thumbnails));
				total_photos.setText(""+arlist.size());
				
			}
			
		
		public void loadImagepaths(File mFile) throws IOException {

			File[] files = mFile.listFiles();
			// An unreadable folder lists as null; it is passed over and the scan goes on.
			if (files == null)
				return;
			for (File f : files) {

				if (f.isDirectory()) {
					// Only this entry is skipped; the rest of the current folder is still scanned.
					if (f.getAbsolutePath().endsWith(".android_secure"))
					continue;
					
					else{
						// A .thumbnails folder is neither descended into nor listed.
						if (f.getAbsolutePath().endsWith(".thumbnails"))
						{}else{
						loadImagepaths(f);}
				}
				} else {
					// The suffix must match exactly, so only .jpg and .JPG count; for example,
					// photo.Jpg is left out.
					if (f.getAbsolutePath().endsWith(".jpg")
							||f.getAbsolutePath().endsWith(".JPG") ) {
					
						arlist.add(f.getAbsolutePath());
						

					}
				}

			}
		}		

}
}
