package com.welnoza.runningpace.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment whose view is wrapped in a TouchableWrapper, so that a touch on the map is reported
 * to the listener.
 */
public class MySupportMapFragment extends SupportMapFragment {

	private TouchableWrapper mTouchView;

	public interface OnTouchListener {
		void onTouched();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View mapView = super.onCreateView(inflater, parent, savedInstanceState);
		mTouchView = new TouchableWrapper(getActivity());
		mTouchView.addView(mapView);
		return mTouchView;
	}

	public void setOnTouchListener(OnTouchListener listener) {
		mTouchView.setOnTouchListener(listener);
	}
}
