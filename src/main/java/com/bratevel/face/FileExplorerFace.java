package com.bratevel.face;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.R;
import com.bratevel.common.ActionListener;
import com.bratevel.activity.BackHandler;
import com.bratevel.activity.CategoryActivity;
import com.bratevel.entities.AppConstants;

import java.io.File;
import java.util.ArrayList;

public class FileExplorerFace extends LinearLayout implements ActionListener, BackHandler {

	ExplorerThread explorerThread;
	ExplorerHandler explorerAdapter;

	CategoryActivity activity;
	ProgressDialog progressDialog;
	ListView listView;
	TextView currentPathView;
	private ArrayList fileList = null;
	
	public final void setActivity(CategoryActivity activity){
		this.activity = activity;
	}
	
	public FileExplorerFace(Context context) {
		super(context);

		initWorkers(context);
	}

	public FileExplorerFace(Context context, AttributeSet attrs) {
		super(context, attrs);

		initWorkers(context);
	}

	/**
	 * onFinishInflate takes explorerThread's handler, so the thread is created and started here in
	 * the constructor.
	 */
	private void initWorkers(Context context){
		
		explorerThread = new ExplorerThread(this);
		explorerThread.start();
		
		explorerAdapter = new ExplorerHandler(this, context);
		
	}
	
	@Override
	public final boolean handleBackPress() {
        
       	// At "/" or with no current path, the press is left unconsumed. Otherwise the explorer
       	// thread gets the parent directory (e.g. "/sdcard" goes to "/"), and the adapter is told
       	// separately.
       	if (explorerThread != null){
    		String path = explorerThread.getCurrentPath();
    		
    		if(path != null && !path.equals("/")){
    			// path le cha
    			
    			path = (new File(path)).getParent();
    			Handler handler = explorerThread.getHandler();
	    		Message msg = new Message();
	    		msg.what = 61441;
	    		msg.obj = path;
	    		
	    		handler.sendMessage(msg);
	    		
	    		// A Message cannot be sent twice, so the second target needs its own object.
	    		msg = new Message();
	    		msg.what = 61443;

	    		explorerAdapter.sendMessage(msg);
	    		
	    		return true;
	    	}
    	}
    	
    	return false;
	}
	
	/**
	 * Quits the explorer thread's looper. Later back presses fall through, and the view must not
	 * be inflated again.
	 */
	public final void release(){
		
		explorerThread.getHandler().getLooper().quit();
		explorerThread = null;
	

	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		currentPathView = (TextView)findViewById(R.id.current_path_dir);
		
		((ImageButton)findViewById(R.id.file_explorer_button)).setSelected(true);
		
		listView = (ListView)findViewById(R.id.file_explorer_list);

		Handler handler = explorerThread.getHandler();
		Message msg = new Message();
		msg.what = 61441;
		
		// The start directory is the remembered currentDir, else mounted external storage (which
		// is then remembered), else "/", which is not remembered.
		if (AppConstants.currentDir != null)
			msg.obj = AppConstants.currentDir;
		else if ( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED )){
			AppConstants.currentDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    		msg.obj = AppConstants.currentDir;
    			
    	}
		else 
			msg.obj = "/";
		
		handler.sendMessage(msg);
		
	}
}
