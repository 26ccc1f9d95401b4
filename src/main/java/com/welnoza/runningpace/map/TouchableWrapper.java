/*
 * Notes touches on their way to the wrapped children: ACTION_DOWN sets mMapIsTouched, and
 * ACTION_UP clears it and calls the registered listener. Each event is then dispatched as usual,
 * so children still receive every gesture.
 */
package com.welnoza.runningpace.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {
	boolean mMapIsTouched = false;
	private MySupportMapFragment.OnTouchListener mTouchListener;

	public TouchableWrapper(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mMapIsTouched = true;
			break;
		case MotionEvent.ACTION_UP:
			mMapIsTouched = false;

			if (mTouchListener != null) {
				mTouchListener.onTouched();
			}
			break;
		}
		return super.dispatchTouchEvent(event);			
	}
	
	public void setOnTouchListener(MySupportMapFragment.OnTouchListener touchListener) {
		mTouchListener = touchListener;		
	}
}
