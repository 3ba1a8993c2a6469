/*
 * Shows patrol objects as custom-icon markers on a Google map hosted in a child
 * SupportMapFragment, but only when Google Play services report success. Once the map is ready,
 * initMap configures it and the host activity is asked to reload its data. addMarker,
 * fitBestBounds and setNoSiteMarkerView are meant for the host to call, and they rely on
 * mGoogleMap already being set. Markers are identified by their title. Station names map back to
 * MarkerInfo entries in markerInfoList, while the no-task marker's title is TAG_TYPE followed by
 * its type. A marker click either toggles selection in the activity's mCheckedObj, removes the
 * no-task marker, or prepares an info window Dialog that appears on the next camera change.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.altania.wapp.R;
import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMapFragment extends Fragment implements
		GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

	private static final String TAG = "AMapFragment";
	/**
	 * Title prefix marking markers whose type is stored in the title itself; getMarkerType strips
	 * it and parses the rest, so "***1" yields MAP_INFO_WINDOW_TYPE_NO.
	 */
	private final String TAG_TYPE = "***";
	private PatrolObjViewActivity mActivity;

	private View mInfoWindow;

	/**
	 * Root view of this fragment, whose position and size are used to centre the info window
	 * dialog over the map.
	 */
	private View mView;
	public GoogleMap mGoogleMap;
	/**
	 * One entry per marker added by addMarker. Lookups compare station names and stop at the first
	 * match, so markers sharing a station name all resolve to the earliest entry.
	 */
	public List<MarkerInfo> markerInfoList = new ArrayList<MarkerInfo>();
	/**
	 * Collects the position of every marker added by addMarker; fitBestBounds builds its camera
	 * bounds from these rather than from the list it is given.
	 */
	public LatLngBounds.Builder mBuilder;
	private float mMinZoomLevel;

	private boolean isMapLoaded = false;

	private Dialog infoWindowDialog;
	/**
	 * Set by getInfoWindow so that the next camera change shows the dialog; every other camera
	 * change dismisses it.
	 */
	private boolean mIsShowInfoWindow;

	Map<Integer, View> clusterViewMap = new HashMap<Integer, View>();

	/**
	 * Created by setNoSiteMarkerView and removed when it is clicked.
	 */
	private Marker mNoTaskMarker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a PatrolObjViewActivity, otherwise this cast throws.
		mActivity = (PatrolObjViewActivity) getActivity();
		return inflater.inflate(R.layout.frg_group_google, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mView = view;
		super.onViewCreated(view, savedInstanceState);
		TextView gmsErrorTV = (TextView) view.findViewById(R.id.gms_unavailable_txt);
		SupportMapFragment mapFragment = SupportMapFragment.newInstance();
		// Without Play services the map fragment is never attached and the error text stays
		// visible, so onMapReady never runs and mGoogleMap stays null.
		if (!isGoogleServiceNormal()){
			mapFragment.setUserVisibleHint(false);
		}else{
			gmsErrorTV.setVisibility(View.GONE);
			FragmentTransaction mapTransaction = getChildFragmentManager().beginTransaction();
			mapTransaction.replace(R.id.layout_google_map, mapFragment);
			mapTransaction.commit();
			mapFragment.getMapAsync(this);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The dialog is created here so that dismissInfoWindowDialog and the camera listener have
		// it even before the map is ready.
		mBuilder = new LatLngBounds.Builder();
		infoWindowDialog = new Dialog(mActivity, R.style.InfoWindowDialog);
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.umengOnPageStart("Patrol GMap");
		if(!isGoogleServiceNormal()){

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Utils.umengOnPageEnd("Patrol GMap");
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// The map is stored and configured before the activity reloads, so the markers it adds
		// land on a ready map.
		mGoogleMap = googleMap;
		initMap();
		mActivity.againLoadData();
	}

	private void initMap() {

		if(!isGoogleServiceNormal()){
			return;
		}
		mMinZoomLevel = mGoogleMap.getMinZoomLevel();
		mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(mMinZoomLevel));
		mGoogleMap.setOnMarkerClickListener(this);

		isMapLoaded = true;

		// A fresh builder drops any positions included before the map became ready.
		mBuilder = new LatLngBounds.Builder();
		mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
		mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);

		mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
			}
		});

		// getInfoWindow sets the flag and then animates the camera, so the change that animation
		// causes shows the dialog; any later pan or zoom hides it again.
		mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition position) {
				if (null != infoWindowDialog) {
					if (mIsShowInfoWindow) {
						infoWindowDialog.show();
						mIsShowInfoWindow = false;
					} else {
						infoWindowDialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Skips the object when services are missing, the object is null or the activity reports null
	 * coordinates. Otherwise it renders a layout to a bitmap icon: the selectable type uses the
	 * check layout, and other types use a layout whose image reflects the annex status.
	 */
	public void addMarker(PatrolObj patrolObj, int markerType){

		if(!isGoogleServiceNormal()){
			return;
		}
		if (null == patrolObj) {
			return;
		}
		if (mActivity.judgeLatlngIsNull(patrolObj.getLatitude(),
				patrolObj.getLongitude())) {
			return;
		}
		LatLng latLng = new LatLng(patrolObj.getLatitude(),
				patrolObj.getLongitude());
		mBuilder.include(latLng);
		MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f)
				.position(latLng).draggable(false);
		TextView tv_marker_name = null;

		View customView = null;
		if (MarkerInfo.MAP_INFO_WINDOW_TYPE_SELECT == markerType) {
			customView = View.inflate(mActivity,
					R.layout.amap_marker_text_check, null);
			tv_marker_name = (TextView) customView
					.findViewById(R.id.tv_marker_name);

		} else {
			customView = View.inflate(mActivity, R.layout.amap_marker_text,
					null);
			ImageView iv_marker;
			iv_marker = (ImageView) customView.findViewById(R.id.iv_marker);
			tv_marker_name = (TextView) customView
					.findViewById(R.id.tv_marker_name);

			// Status 3 gets the online icon, 2 and 4 the building icon, 1 the unbuilt icon; any
			// other value keeps the layout's default image.
			switch (patrolObj.getAnnexStatus()) {
			case 3:
				iv_marker.setImageResource(R.drawable.icon_distribution_online);
				break;
			case 2:
				iv_marker.setImageResource(R.drawable.icon_distribution_building);
				break;
			case 1:
				iv_marker.setImageResource(R.drawable.icon_distribution_unbuild);
				break;
			case 4:
				iv_marker.setImageResource(R.drawable.icon_distribution_building);
				break;
			default:
				break;
			}
		}
		tv_marker_name.setText(patrolObj.getAnnexObjName());
		options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(customView)));

		Marker marker = mGoogleMap.addMarker(options);
		MarkerInfo markerInfo = new MarkerInfo(markerType, patrolObj);
		markerInfoList.add(markerInfo);
		// The station name title is what getMarkerType and onMarkerClick match against
		// markerInfoList.
		marker.setTitle(markerInfo.getPatrolObj().getStationName());
	}

	/**
	 * An empty list does nothing. A single object centres the camera on it at mMinZoomLevel.
	 * Several objects animate to the bounds gathered in mBuilder with 10 px padding, but only when
	 * judgeLatlngIsNullFromList returns true.
	 */
	public void fitBestBounds(List<PatrolObj> stationObjList) {
		
		if(!isGoogleServiceNormal()){
			return;
		}
		if (0 == stationObjList.size()) {
			return;
		}
		if (stationObjList.size() == 1) {
			PatrolObj patrolObj = stationObjList.get(0);
			double latitude = patrolObj.getLatitude();
			double longitude = patrolObj.getLongitude();
			if (mActivity.judgeLatlngIsNull(latitude, longitude)) {
				return;
			}
			LatLng latLng = new LatLng(latitude, longitude);
			mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
					mMinZoomLevel));
		} else {
			if (mActivity.judgeLatlngIsNullFromList(stationObjList)) {
				LatLngBounds bounds = mBuilder.build();
				mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
						bounds, 10));
			}
		}
	}

	/**
	 * For the no-task type this hides the activity's object layout when there is no task id. For
	 * the all type it fills a layout chosen by isAllView, recentres the camera on the marker and
	 * positions the dialog. The selectable type does nothing here.
	 */
	public void getInfoWindow(Marker marker) {
		int type = getMarkerType(marker);
		if (MarkerInfo.MAP_INFO_WINDOW_TYPE_NO == type) {
			if (null == mActivity.mTaskId) {
				mActivity.mLayoutObj.setVisibility(View.GONE);
			}
		} else if (MarkerInfo.MAP_INFO_WINDOW_TYPE_ALL == type) {
			if (mActivity.isAllView) {
				mInfoWindow = View.inflate(mActivity,
						R.layout.patrol_amap_infowindow_all, null);
				mActivity.initAllInfoWin(marker, mInfoWindow);
			} else {
				mInfoWindow = View.inflate(mActivity,
						R.layout.patrol_amap_infowindow_my, null);
				mActivity.initMyInfoWin(marker, mInfoWindow);
			}
			mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));

			// Measuring with UNSPECIFIED gives the view's natural size before it is attached,
			// which the offsets below need.
			mInfoWindow.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
			View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
			// Place the dialog so the info window sits centred just above the map centre
			Window dialogWindow = infoWindowDialog.getWindow();
		    dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
		    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// With the map at x=0 and 1080 px wide and a 600 px wide window, lp.x=540-300=240.
			// With the map 1600 px high and a 400 px high window, lp.y=800-400=400, so the
			// window's bottom edge sits at the centre where the marker was moved.
			lp.x = (int) (mView.getX() + mView.getWidth()/2 - mInfoWindow.getMeasuredWidth()/2);
		    lp.y = (int) (mView.getY() + mView.getHeight()/2 - mInfoWindow.getMeasuredHeight());
		    dialogWindow.setAttributes(lp);
			infoWindowDialog.setContentView(mInfoWindow);
			// The dialog is not shown yet; the camera change from the animateCamera call above
			// shows it.
			mIsShowInfoWindow = true;
		}
	}

	/**
	 * Returns -1 when no station name matches (the null markerInfo throws), when the suffix is not
	 * an integer or when the title is null; each exception is caught and logged.
	 */
	private int getMarkerType(Marker marker) {
		String title = marker.getTitle();
		int tag = -1;
		try {
			MarkerInfo markerInfo = null;
			// Titles with the TAG_TYPE prefix carry the type directly; others are station names
			if(title.startsWith(TAG_TYPE)){
				String type = title.substring(TAG_TYPE.length(), title.length());
				return Integer.parseInt(type);
			}else{
				for (MarkerInfo temp : markerInfoList) {
					if(temp.getPatrolObj().getStationName().equals(title)){
						markerInfo = temp;
						break;
					}
				}
				return markerInfo.getType();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return tag;
	}

	/**
	 * Returning true consumes the click so the map skips its default handling; false leaves that
	 * handling to the map.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		int tag = getMarkerType(marker);
		boolean ret=false;

		if (MarkerInfo.MAP_INFO_WINDOW_TYPE_SELECT == tag) {
			MarkerInfo markerInfo = null;
			for (MarkerInfo temp : markerInfoList) {
				if(temp.getPatrolObj().getStationName().equals(marker.getTitle())){
					markerInfo = temp;
					break;
				}
			}
			PatrolObj patrolObj = markerInfo.getPatrolObj();
			View customView = null;

			// Toggles membership keyed by annex object id. A checked object reverts to the check
			// layout and is removed, while an unchecked one gets the checked layout and is added.
			// The activity's counts are refreshed either way.
			if (mActivity.mCheckedObj.containsKey(patrolObj.getAnnexObjId())) {
				customView = View.inflate(mActivity,
						R.layout.amap_marker_text_check, null);
				mActivity.mCheckedObj.remove(patrolObj.getAnnexObjId());
				mActivity.updateStationNumsShow();
			} else {
				customView = View.inflate(mActivity,
						R.layout.amap_marker_text_checked, null);
				mActivity.mCheckedObj.put(patrolObj.getAnnexObjId(), patrolObj);
				mActivity.updateStationNumsShow();
			}
			TextView textView = (TextView) customView
					.findViewById(R.id.tv_marker_name);
			textView.setText(patrolObj.getAnnexObjName());
			marker.setAnchor(0.5f, 0.5f);
			marker.setDraggable(false);
			marker.setIcon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(customView)));
			marker.setFlat(false);
			ret = true;			
		} else if (MarkerInfo.MAP_INFO_WINDOW_TYPE_NO == tag) {
			mActivity.isSelect = true;
			mActivity.isWindowShow=false;
			mActivity.selectStation();			
			mNoTaskMarker.remove();
			ret = true;
		} else if(MarkerInfo.MAP_INFO_WINDOW_TYPE_ALL == tag){
			// Null coordinates return false so the map handles the click itself.
			if(mActivity.judgeLatlngIsNull(marker.getPosition().latitude,
					marker.getPosition().longitude)){
				ret = false;
			}else{
				getInfoWindow(marker);
				ret = true;
			}

		}
	    return ret;
	}

	/**
	 * Places a marker at the current camera target, using the given view as its icon. Its title
	 * encodes the no-task type so getMarkerType recognises it without a markerInfoList entry. It
	 * is not added to mBuilder.
	 */
	public void setNoSiteMarkerView(View view) {
		if(!isGoogleServiceNormal()){
			return;
		}
		CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
		LatLng latLng = cameraPosition.target;

		MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f)
				.position(latLng).draggable(false);
		options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(view)));
		mNoTaskMarker = mGoogleMap.addMarker(options);
		mNoTaskMarker.setTitle(TAG_TYPE + MarkerInfo.MAP_INFO_WINDOW_TYPE_NO);
	}

	/**
	 * Measures at natural size, lays the view out at that size and copies its drawing cache into
	 * an immutable ARGB_8888 bitmap. Destroying the cache first makes a reused view render afresh.
	 * A null view yields null.
	 */
	public static Bitmap getViewBitmap(View view) {
		if (view == null)
			return null;
		view.setDrawingCacheEnabled(true);
		view.destroyDrawingCache();
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
	}

	private boolean isGoogleServiceNormal(){
		boolean result = false;
		try {
			// Only SUCCESS counts as available; any exception while checking is treated as
			// unavailable.
			int errCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
			Log.i(TAG, "GooglePlayService errorCode = " + errCode);
			if(errCode == ConnectionResult.SUCCESS) {
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public void dismissInfoWindowDialog(){
		if(null != infoWindowDialog){
			infoWindowDialog.dismiss();
		}
	}
}
