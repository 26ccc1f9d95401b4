/*
 * Shows a Google map in a child fragment and draws the current run on it as a red polyline.
 * Location fixes reach updateLocation, which recenters the camera while mFixedCenter is set. It
 * appends a point only when the fix has positive speed and the riding state is START.
 * setStartRiding instead reloads a stored route for a sequence and marks its start. The
 * my-location button turns camera following on, and a map tap or touch turns it off. Up to five
 * routes parsed from JSON can be overlaid in green with orange start markers and cleared with
 * removePolyline. The map and the live polyline exist only once onActivityCreated has found the
 * map fragment, so the drawing calls rely on that having run first.
 */
package com.welnoza.runningpace.map;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.welnoza.exclo.R;
import com.welnoza.runningpace.Exclo;
import com.welnoza.runningpace.ExcloConfig;
import com.welnoza.runningpace.database.DatabaseHelper;
import com.welnoza.runningpace.util.CalcDistance;
import com.welnoza.runningpace.util.DistanceUtil;
import com.welnoza.runningpace.util.LocationUtils;
import com.welnoza.runningpace.util.LoggingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapFragment extends Fragment {

	String TAG = getClass().getSimpleName();

	private View mapView;
	private GoogleMap mGoogleMap;
	private Marker mCurrentLocationMarker;
	/**
	 * Zoom used when jumping to the user's position; following in updateLocation keeps whatever
	 * zoom the camera already has.
	 */
	private float mDefaultZoomLevel = 18;
	
	/**
	 * When true, each location update recenters the camera. The my-location button sets it, and
	 * map taps and touches clear it.
	 */
	private boolean mFixedCenter = false;
	private PolylineOptions mPolylineOptions;
	private Polyline mPolyline;
	
	/**
	 * Points of the live route in drawing order; the live polyline is always reset from this whole
	 * list.
	 */
	private List<LatLng> mLatLngList;

	private SupportMapFragment mSupportMapFragment;
	
	private Exclo.RidingState mCurrentRidingState;

	private Button btnMapNormal;
	private Button btnMapHybrid;
	private Button btnLoad;
	private Button btnErase;

	/**
	 * Slots 0 to 4 of drawLoadedRoute each keep one polyline here and one marker in marker1 to
	 * marker5, so removePolyline can take them off the map.
	 */
	private Polyline mLoadedPolyline1;
	private Polyline mLoadedPolyline2;
	private Polyline mLoadedPolyline3;
	private Polyline mLoadedPolyline4;
	private Polyline mLoadedPolyline5;

	private Marker marker1;
	private Marker marker2;
	private Marker marker3;
	private Marker marker4;
	private Marker marker5;

	private ExcloConfig mConfig;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LoggingUtils.error("Exclo", TAG + ".onCreateView");

		View view = inflater.inflate(R.layout.fragment_map, null);
		
		mConfig = ExcloConfig.getInstance();

		btnMapNormal = (Button)view.findViewById(R.id.btnMapNormal);
		btnMapHybrid = (Button)view.findViewById(R.id.btnMapHybrid);
		btnLoad = (Button)view.findViewById(R.id.btnLoad);
		btnErase = (Button)view.findViewById(R.id.btnErase);

		mapView = view.findViewById(R.id.fragment1);

		Locale locale = getResources().getConfiguration().locale;
		String strCountry = locale.getCountry();

		// Load and Erase stay visible only when the locale's country code is KR, DE or ID.
		// Elsewhere they are made INVISIBLE, so they still take up their layout space.
		if (strCountry.equals("KR") || strCountry.equals("DE") ||
				strCountry.equals("ID")) {
		} else {
			btnLoad.setVisibility(View.INVISIBLE);
			btnErase.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	/**
	 * Index 0 selects the normal map and 1 the hybrid one; any other value, or a call before the
	 * map exists, changes nothing.
	 */
	public void setMapType(int mapIndex) {
		if (mGoogleMap != null) {
			switch (mapIndex) {
			case 0:
				mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				break;
			case 1:
				mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				break;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LoggingUtils.error("Exclo", TAG + ".onActivityCreated");

		FragmentManager fm = getChildFragmentManager();


		mSupportMapFragment = (MySupportMapFragment) fm.findFragmentById(R.id.fragment1);
		// When no map fragment is found, a new one is added to map_container and mGoogleMap stays
		// null, so the listeners and live polyline below are not set up in that case.
		if (mSupportMapFragment == null) {
			mSupportMapFragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.map_container, mSupportMapFragment).commit();
		} else {
			mGoogleMap = mSupportMapFragment.getMap();
			mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		}
		
		LoggingUtils.error("Exclo", TAG + ".onActivityCreated() mGoogleMap=" + mGoogleMap);

		// A fresh empty list means a new run starts with no points.
		mLatLngList = new ArrayList<>();

		if (mGoogleMap != null) {
			mGoogleMap.setMyLocationEnabled(true);  // Current GPS
			mGoogleMap.getUiSettings().setZoomControlsEnabled(true);

			mGoogleMap.setOnMapClickListener(onMapClickListener);
			mGoogleMap.setOnMyLocationButtonClickListener(onMapLocationButtonClickListener);
			mGoogleMap.setOnMarkerClickListener(onMarkerClickListener);
			mGoogleMap.setOnCameraChangeListener(onCameraChangeListener);

			((MySupportMapFragment) mSupportMapFragment).setOnTouchListener(new MySupportMapFragment.OnTouchListener() {
				@Override
				public void onTouched() {
					LoggingUtils.error("Exclo", TAG + ".onTouched()");
					setFixCenter(false);
				}
			});

			initPolyline();
		}
	}

	private void setFixCenter(boolean centerFix) {
		LoggingUtils.error("Exclo", TAG + ".setFixCenter() centerFix=" + centerFix);
		mFixedCenter = centerFix;
	}

	public void setRidingState(Exclo.RidingState state) {
		LoggingUtils.error("Exclo", TAG + ".setRidingState() state=" + state);

		
		// Only STOP has an effect here: it wipes the map and the live route. The state is stored
		// last and gates point drawing in updateLocation.
		if (state == Exclo.RidingState.START) {

		} else if (state == Exclo.RidingState.PAUSE)  {
			
		} else if (state == Exclo.RidingState.STOP) {
			resetPloyline(); //  polyline 초기화 함
		}

		mCurrentRidingState = state;
	}

	public void setStartRiding(String sequence) {

		// The stored list replaces mLatLngList, so later points from drawPolyline extend the
		// restored route. A null or empty result leaves the current route untouched. mPolyline
		// must already exist, which needs the map to have been set up.
		ArrayList<LatLng> latLngList = DatabaseHelper.getLatLngList(getActivity(), sequence);
		LoggingUtils.error("Exclo", TAG + ".setStartRiding() sequence=" + sequence
						+ ", latLngList=" + latLngList);

		if (latLngList != null) {
			if (latLngList.size() > 0) {
				mLatLngList = latLngList;
				mPolyline.setPoints(mLatLngList);

				// Marker
				LatLng newPoint = mLatLngList.get(0);
				setStartMarker(newPoint);
			}
		}
	}

	public void updateLocation(Location location) {
		// Following keeps the current zoom, so a zoom the user picked survives recentering. This
		// runs even for fixes that are not drawn.
		if(mFixedCenter) {
			float zoom = mGoogleMap.getCameraPosition().zoom;

			// transform->center->animate to 
			mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LocationUtils.getLatLng(location), zoom));
		}

		// Fixes with zero speed are skipped, so standing still adds no points.
		if(location.getSpeed() <= 0) return;

		if (mCurrentRidingState != Exclo.RidingState.START) return;

		if (mPolylineOptions != null && mPolyline != null) {
			drawPolyline(location);
		}
		
		
	}

	private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
		@Override
		public void onMyLocationChange(Location location) {
			float speed= location.getSpeed();
		}

	};

	// Declare to bind listener
	private GoogleMap.OnMapClickListener onMapClickListener = new GoogleMap.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng arg0) {
			LoggingUtils.error("Exclo", TAG + ">OnMapClickListener.onMapClick() arg0");
			setFixCenter(false);
		}
	};

	private GoogleMap.OnMyLocationButtonClickListener onMapLocationButtonClickListener = new GoogleMap.OnMyLocationButtonClickListener() {
		@Override
		public boolean onMyLocationButtonClick() {
			LoggingUtils.error("Exclo", TAG + ">OnMyLocationButtonClickListener.onMyLocationButtonClick()");

			setFixCenter(true);
			moveCurrentMyLocation();
			
			// Returning false lets the map's default my-location button behaviour run as well.
			return false;
		}
	};

	private GoogleMap.OnMarkerClickListener onMarkerClickListener = new GoogleMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			LoggingUtils.error("Exclo", TAG + ">OnMarkerClickListener.onMarkerClick()");
			// Returning false keeps the map's default marker click behaviour.
			return false;
		}
	};

	private GoogleMap.OnCameraChangeListener onCameraChangeListener = new GoogleMap.OnCameraChangeListener() {
		@Override
		public void onCameraChange(CameraPosition cameraPosition) {

		}
	};

	private void initPolyline() {
		LoggingUtils.error("Exclo", TAG + ".initPolyline()");

		// The options and polyline are created only once; resetPloyline reuses these same options
		// to re-add the line after clearing the map.
		if (mPolylineOptions == null) {
			
			mPolylineOptions = new PolylineOptions();
			mPolylineOptions.color(Color.RED);
			mPolylineOptions.width(15);
			if (mGoogleMap != null) {
				
				mPolyline = mGoogleMap.addPolyline(mPolylineOptions);
			}
		}
	}
	
	// Initialize Map's Ploylines
	private void resetPloyline() {
		if (mLatLngList != null && mLatLngList.size() > 0) {
			mLatLngList.clear();
		}

		LoggingUtils.error("Exclo", TAG + ".resetPloyline()");
		if (mGoogleMap == null) return;
		
		// clear removes every polyline and marker, including loaded routes and start markers, so
		// the live polyline must be added again. The loaded-route fields still refer to the
		// removed objects.
		mGoogleMap.clear();
		
		// added polyline to map
		mPolyline = mGoogleMap.addPolyline(mPolylineOptions);
		mPolyline.setPoints(mLatLngList);
	}


	private void drawPolyline(Location location) {
		if(location != null) {
			// Remove Current Marker
			if (mCurrentLocationMarker != null) mCurrentLocationMarker.remove();
			
			// Update new Point
			LatLng newPoint = LocationUtils.getLatLng(location);
			// The whole list is handed to setPoints each time, so each redraw covers every point
			// recorded so far.
			mLatLngList.add(newPoint);
			mPolyline.setPoints(mLatLngList);

			// Marker
			if (mLatLngList != null && mLatLngList.size() == 1) {
				setStartMarker(newPoint);
			}
		}
	}
	
	private LatLng getCurrentPosition() {
		Location location = mGoogleMap.getMyLocation();
		LoggingUtils.error("Exclo", TAG + ".getCurrentPosition() location=" + location);

		LatLng ll = LocationUtils.getLatLng(location);
		return ll;
	}


	// Move Current Position
	public void moveCurrentMyLocation() {
		if (mGoogleMap != null) {
			LatLng position = getCurrentPosition();
			if (position != null) {
				// Jumps to the user at the default zoom of 18, unlike following, which keeps the
				// current zoom.
				CameraUpdate update = CameraUpdateFactory.newLatLngZoom(position, mDefaultZoomLevel);
				mGoogleMap.animateCamera(update);
			}
		}
	}
	
	private void setCurrentMarker(LatLng position) {
		if (mGoogleMap != null) {
			LoggingUtils.error("Exclo", TAG + ".setCurrentMarker() position=" + position);
			
			MarkerOptions optFirst = new MarkerOptions();
			optFirst.position(position);
			// Stored so that drawPolyline removes this marker when the next point is drawn.
			mCurrentLocationMarker = mGoogleMap.addMarker(optFirst);
			mCurrentLocationMarker.showInfoWindow();
		}		
	}

	// Set Start Marker Position
	private void setStartMarker(LatLng position) {
		if (mGoogleMap != null) {
			
			MarkerOptions optFirst = new MarkerOptions();
			optFirst.position(position);
			optFirst.title("Start");
			optFirst.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_start));
			// The start marker is not stored; only the map clear in resetPloyline removes it.
			Marker marker = mGoogleMap.addMarker(optFirst);
			marker.showInfoWindow();
		}
	}

	// Set Finish Marker Position
	private void setEndMarker(LatLng position) {
		if (mGoogleMap != null) {
			LatLng position1 = new LatLng(37.521280, 127.041268);

			MarkerOptions optSecond = new MarkerOptions();
			optSecond.position(position1);
			optSecond.title("Finish");
			Marker marker = mGoogleMap.addMarker(optSecond);
			marker.showInfoWindow();
		}
	}

	public GoogleMap getGoogleMap() {
		return mGoogleMap;
	}


	/**
	 * Parses one route from responseObj, draws it into slot num, adds its start marker with the
	 * distance from (mLat, mLng) and fits the camera to the route. Any exception, from a missing
	 * key, a bad number or an empty point list, is caught and printed, and whatever was drawn
	 * before it stays on the map.
	 */
	public void drawLoadedRoute(JSONObject responseObj, int num, double mLat, double mLng) {

			ArrayList<LatLng> latLngList = new ArrayList<>();

			try {
				String useremail = responseObj.optString("email");
				String riding_distance = responseObj.optString("riding_distance");
				LoggingUtils.error("useremail="+useremail);
				LoggingUtils.error("riding_distance="+riding_distance);

                JSONArray points = new JSONArray(responseObj.getString("datas"));

        		// skip the first and last 5% of the recorded points
        		int minIndex = points.length()/20;
        		// Integer division: 100 points give minIndex 5 and maxIndex 95, keeping indices 5
        		// to 94. With fewer than 20 points, nothing is skipped.
        		int maxIndex = points.length() - minIndex;

                for (int i=minIndex; i < maxIndex; i++ ) {
						JSONObject order = points.getJSONObject(i);
						// Each point stores its longitude under LO and its latitude under LA as
						// strings; LatLng takes latitude first.
						double LO = Double.valueOf(order.getString("LO"));
	                    double LA = Double.valueOf(order.getString("LA"));
	                    latLngList.add(new LatLng(LA, LO));
	            }

                // The first kept point is the route's start. With no kept points this throws
                // before the size check below, and the catch ends the call.
                double tmpLat = latLngList.get(0).latitude;
                double tmpLng = latLngList.get(0).longitude;

                // Straight distance from the given reference position to the route start, shown in
                // the marker title.
                double mDistance = CalcDistance.distance(mLat, mLng, tmpLat, tmpLng);

				if (latLngList != null && latLngList.size() > 0) {
					LatLngBounds bounds = getBounds(latLngList);

					setPolyline(num, latLngList);

					// Marker
					LatLng point = latLngList.get(0);

					// A non-numeric riding_distance makes this throw after the polyline is drawn,
					// so the route shows without a marker and the camera does not move.
					setLoadedRouteStartMarker(num, point, mDistance, riding_distance);

			        // measure(0, 0) asks the map view for its unconstrained size; the measured
			        // width and height form the viewport passed to newLatLngBounds.
			        mapView.measure(0,0);
			        int width = mapView.getMeasuredWidth();
			        int height = mapView.getMeasuredHeight();

			        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, -128);
					mGoogleMap.moveCamera(cameraUpdate);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }

	/**
	 * Removes all five loaded polylines and markers. The fields are not reset, so a repeat call
	 * removes the same objects again, and any exception is ignored.
	 */
	public void removePolyline() {

		try {
			if (mLoadedPolyline1 != null)
				mLoadedPolyline1.remove();
		 	if (mLoadedPolyline2 != null)
	    		mLoadedPolyline2.remove();
		 	if (mLoadedPolyline3 != null)
	    		mLoadedPolyline3.remove();
		 	if (mLoadedPolyline4 != null)
	    		mLoadedPolyline4.remove();
		 	if(mLoadedPolyline5 != null)
	    		mLoadedPolyline5.remove();
		 	if(marker1 != null)
		 		marker1.remove();
		 	if(marker2 != null)
		 		marker2.remove();
		 	if(marker3 != null)
		 		marker3.remove();
		 	if(marker4 != null)
		 		marker4.remove();
		 	if(marker5 !=null)
		 		marker5.remove();		 

		} catch(Exception e) {
		}
		
    }

	/**
	 * num 0 to 4 maps to mLoadedPolyline1 to mLoadedPolyline5, and any other value draws nothing.
	 * A second call with the same num replaces the stored reference, so only the newest line in
	 * that slot can then be removed.
	 */
	private void setPolyline(int num, ArrayList<LatLng> latLngList) {
		switch (num) {
		case 0:
			mLoadedPolyline1 = mGoogleMap.addPolyline(new PolylineOptions().addAll(latLngList)
					.width(15).color(Color.parseColor("#00b050")));
			break;
		case 1:
			mLoadedPolyline2 = mGoogleMap.addPolyline(new PolylineOptions().addAll(latLngList)
					.width(15).color(Color.parseColor("#00b050")));
			break;
		case 2:
			mLoadedPolyline3 = mGoogleMap.addPolyline(new PolylineOptions().addAll(latLngList)
					.width(15).color(Color.parseColor("#00b050")));
			break;
		case 3:
			mLoadedPolyline4 = mGoogleMap.addPolyline(new PolylineOptions().addAll(latLngList)
					.width(15).color(Color.parseColor("#00b050")));
			break;
		case 4:
			mLoadedPolyline5 = mGoogleMap.addPolyline(new PolylineOptions().addAll(latLngList)
					.width(15).color(Color.parseColor("#00b050")));
			break;
		}
	}

	/**
	 * Bounds span the smallest and largest latitude and longitude. For example, points (1.0, 2.0)
	 * and (3.0, 0.5) give south-west (1.0, 0.5) and north-east (3.0, 2.0). An empty list makes
	 * Collections.min throw, so callers pass at least one point.
	 */
	private LatLngBounds getBounds(ArrayList<LatLng> list) {
		List<Double> latitudeAll = new ArrayList<Double>();
		List<Double> longitudeAll = new ArrayList<Double>();

		for (LatLng item : list) {
			latitudeAll.add(item.latitude);
			longitudeAll.add(item.longitude);
		}

		LatLng southWest = new LatLng(Collections.min(latitudeAll), Collections.min(longitudeAll));
		LatLng northEast = new LatLng(Collections.max(latitudeAll), Collections.max(longitudeAll));
		
        LatLngBounds bounds = new LatLngBounds(southWest, northEast);
        return(bounds);
	}

	//Set Start Marker Position
	private void setLoadedRouteStartMarker(int num, LatLng position, double mDistance, String riding_distance) {
		if (mGoogleMap != null) {
			
			int unit = mConfig.getDistanceUnit();

			String distanceStr = DistanceUtil.getDistanceFormat(mDistance, unit);
			String unitName = DistanceUtil.getDistanceUnitName(unit);
			String distanceFormat = DistanceUtil.getDistanceFormat(Double.valueOf(riding_distance), unit);

			MarkerOptions markerOpt = new MarkerOptions();

			markerOpt.position(position);
			markerOpt.title("Distance to this location : " + distanceStr + " " + unitName);
			markerOpt.snippet("Distance of this path : " + distanceFormat + " " + unitName);
			markerOpt.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));

			switch (num) {
			case 0:
				marker1 = mGoogleMap.addMarker(markerOpt);
				marker1.showInfoWindow();			
				break;
			case 1:
				marker2 = mGoogleMap.addMarker(markerOpt);
				marker2.showInfoWindow();			
				break;
			case 2:
				marker3 = mGoogleMap.addMarker(markerOpt);
				marker3.showInfoWindow();			
				break;
			case 3:
				marker4 = mGoogleMap.addMarker(markerOpt);
				marker4.showInfoWindow();			
				break;
			case 4:
				marker5 = mGoogleMap.addMarker(markerOpt);
				marker5.showInfoWindow();			
				break;
			}
		}
	} 
}
