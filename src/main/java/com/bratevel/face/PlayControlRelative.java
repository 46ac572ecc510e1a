/*
 * Subclasses RelativeLayout without adding behavior; each of its three constructors passes its
 * arguments straight to the matching superclass constructor, including the context-and-attributes
 * form used when inflating from XML.
 */
package com.bratevel.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class  PlayControlRelative extends RelativeLayout {
    
	public PlayControlRelative(Context context) {
		super(context);
	}

	public PlayControlRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PlayControlRelative(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
