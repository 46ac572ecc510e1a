/*
 * Shows the recently played list as a LinearLayout that hands loading work to a background
 * MessageThread. Each constructor starts that thread and creates the adapter, so the thread exists
 * before inflation ends; onFinishInflate then hides the status text, marks the recently button
 * selected, finds the list and sends the thread message 0xf001 with the context. requestRefresh
 * sends the same message, and release quits the thread's looper and drops the references, after
 * which requestRefresh sends nothing.
 */
package com.bratevel.face;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.R;
import com.bratevel.activity.CategoryActivity;
import com.bratevel.entities.EntityListener;
import com.bratevel.listener.ActionListener;

/**
* <code>PlayRecentlyFace</code> lists the recently played files.
* 
 */
public class PlayRecentlyFace extends LinearLayout implements 
	ActionListener,EntityListener{
	
	ListView listView;
	CategoryActivity activity;
	MessageThread workerThread;
	RecentListAdapter listAdapter;
	ProgressDialog progressDialog;
	
	/**
	 * Constructor.
	 * @param cxt
	 */
	public PlayRecentlyFace(Context cxt) {
		super(cxt);
		init(cxt);
	}

	/**
	 * Constructor for inflate.
	 * 
	 */
	public PlayRecentlyFace(Context context, AttributeSet atts) {
		super(context, atts);
		init(context);
	}

	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		// The layout must contain these ids, since the results are used without null checks.
		TextView statusTV = (TextView) findViewById(R.id.play_list_status_display);
		statusTV.setVisibility(View.GONE);
		ImageButton recentlyBtn = (ImageButton)findViewById(R.id.play_recently_button);
		recentlyBtn.setSelected(true);
		this.listView = (ListView)findViewById(R.id.file_explorer_list);
		Handler handler = workerThread.getHandler();
		Message msg = new Message();
		msg.what = 0xf001;
		msg.obj = getContext();
		handler.sendMessage(msg);
	}
	
	private void init (Context cxt){
		workerThread = new MessageThread(this);
		workerThread.start();
		listAdapter = new RecentListAdapter(this, cxt);
	}
	
	/**
	 * send a refresh request to the worker thread
	 */
	@Override
	public final void requestRefresh() {
		// Does nothing after release, or while the thread has no handler.
		if(workerThread != null){
			Handler handler = workerThread.getHandler();
			if(handler != null){
				Message msg = new Message();
				msg.what = 0xf001;
				msg.obj = this.getContext();
				handler.sendMessage(msg);
			}
		}
	}
	
	
	/**
	 * set the activity for recently file browse.
	 * 
	 */
	public final void setActivity(CategoryActivity act){
		this.activity = act;
	}
	
	
	/**
	 * stop thread and release references
	 * 
	 */
	public final void release(){
		// Quitting the looper ends the worker; workerThread is then nulled, so this runs once.
		workerThread.getHandler().getLooper().quit();
		workerThread = null;
		activity = null;
		listAdapter = null;
		listView = null;
		progressDialog = null;
	}
}
