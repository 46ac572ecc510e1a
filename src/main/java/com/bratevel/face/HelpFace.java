package com.bratevel.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bratevel.R;
import com.bratevel.common.ActionListener;
import com.bratevel.activity.BackHandler;

/**
 * Static help view. It only marks its own tab button selected and never consumes back presses.
 */
public class HelpFace extends LinearLayout implements ActionListener,BackHandler {

	public HelpFace(Context context) {
		super(context);
	}

	public HelpFace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public static void reset(){
		
	}
	
	@Override
	public final boolean handleBackPress() {
        
        return false;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		((ImageButton)findViewById(R.id.software_about_button)).setSelected(true);
		
	}

}
