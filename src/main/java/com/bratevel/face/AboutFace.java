package com.bratevel.face;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bratevel.R;
import com.bratevel.common.ActionListener;
import com.bratevel.activity.BackHandler;
import com.bratevel.service.LibraryUpdater;
import com.bratevel.service.MediaScanner;
import com.bratevel.entities.AppSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class AboutFace extends LinearLayout implements ActionListener,BackHandler {


	ProgressDialog progressDialog;
	/**
	 * Created in the constructor, so it posts to the thread that built the view.
	 */
	public Handler handler;

	public AboutFace(Context context) {
		super(context);
		initHandler();
	}

	public AboutFace(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHandler();
	}

	/**
	 * Runs the upload on a new UploadThread rather than on the caller's thread.
	 */
	static void startUpload(AboutFace face, Context context){
		new UploadThread(face, context).start();
	}

	public static void reset(){
		
	}
/*
 * Loads the info saved in infor_mobile (or a new one) and hands it to LibraryUpdater.
 */
	static boolean uploadInfo(Context context){
		
		String path =  context.getApplicationContext().getFilesDir().getAbsolutePath();
		File file = new File(path+"/infor_mobile");

		AppSettings info;
		try {
			
			// A missing file is created empty. Later calls then take the zero-length branch and
			// also start from a new AppSettings.
			if (!file.exists()){
				info = new AppSettings();
				file.createNewFile();
			}
			else {
				if (file.length() == 0)
					info = new AppSettings();
				else {
					FileInputStream is =new FileInputStream(file);
					try {
						ObjectInputStream ois = new ObjectInputStream(is);
						info = (AppSettings) ois.readObject();

						ois.close();
					} finally {
						// Closed also when the file cannot be read back.
						is.close();
					}
					
				}
					
			}
			
			info.refresh();
			new MediaScanner();
			// Nothing is sent when MediaScanner reports unavailable. That case and any read or
			// deserialization failure return false.
			if(!MediaScanner.isAvailable(context)) return false;
			
			new LibraryUpdater();
			return LibraryUpdater.sendInfo(info);
			
		} catch (IOException e) {
			
			e.printStackTrace();
		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		}
			return false;
		
	}
	
	
	private void initHandler(){
		handler = new Handler();
	}
	@Override
	public final boolean handleBackPress() {
        
        // Back presses are never consumed by this view.
        return false;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		((ImageButton)findViewById(R.id.setting_button)).setSelected(true);
		
		Button b = (Button)findViewById(R.id.send_application_bug);
		b.setOnClickListener(new SendBugClickListener(this));

	}

}
