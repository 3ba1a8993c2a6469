/*
 * Groups map items into clusters on an AMap and shows one marker for each cluster. Construction,
 * camera moves and both setInstallMax calls go through assignClusters, which queues a full
 * recalculation on the "calculateCluster" thread. That recalculation keeps only items inside the
 * visible bounds and merges nearby ones, then hands a snapshot of the clusters to the "addMarker"
 * thread, which replaces every marker. Items added through addClusterItem use the same two threads
 * but touch only one cluster. Icons are inflated from layouts and cached per cluster behind soft
 * references, and mAddMarkers is the lock that keeps onDestroy and marker creation apart.
 */
package com.altania.wapp.ui.common.clusteramap;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.altania.wapp.R;
import com.altania.wapp.ui.common.cluster.BaseMarkerCluster;
import com.altania.wapp.ui.common.cluster.DomainClusterMarkerInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


public class ClusterOverlay implements AMap.OnCameraChangeListener,
		AMap.OnMarkerClickListener {
	/**
	 * Thresholds for the ratio install / installMax that pick a domain-type marker's size; the
	 * RADIU values are the pixel side lengths, e.g. a ratio of 0.45 gives 150.
	 */
	public static final double DOMAIN_LEVLE_1 = 0.3;
	public static final double DOMAIN_LEVLE_2 = 0.6;
	public static final int DOMAIN_LEVLE_RADIU_1 = 100;
	public static final int DOMAIN_LEVLE_RADIU_2 = 150;
	public static final int DOMAIN_LEVLE_RADIU_3 = 200;
	private AMap mAMap;
	private Context mContext;
	private List<DomainClusterMarkerInfo> mClusterItems;
	private List<Cluster> mClusters;
	private int mClusterSize;
	private List<Marker> mAddMarkers = new ArrayList<Marker>();
	private ClusterClickListener mClusterClickListener;
	private float mPXInMeters;
	private double mClusterDistance;
	private HandlerThread mMarkerHandlerThread = new HandlerThread(
			"addMarker");
	private HandlerThread mSignClusterThread = new HandlerThread(
			"calculateCluster");
	private Handler mMarkerhandler;
	private Handler mSignClusterHandler;
	private boolean mIsCanceled = false;
	private boolean mIsDestroyed = false;
	/**
	 * Divisor for each domain-type station's install value in setMarkerView; zero is treated as 1
	 * there.
	 */
	private double installMax = 0;
	private View mClusterParentView;
	private View mSingleMarkerParentView;
	LatLng centerLatLng = new LatLng(39.6733703918,116.5869140625);
	public ClusterOverlay(AMap amap, int clusterSize, Context context) {
		this(amap, null, clusterSize, context);
	}

	public ClusterOverlay(AMap amap, List<DomainClusterMarkerInfo> clusterItems,
			int clusterSize, Context context) {
		// LruCache.sizeOf is not overridden, so each entry counts as 1 and the limit is an entry
		// count equal to a sixteenth of the maximum heap size in bytes.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = maxMemory / 16;
		mLruCache = new LruCache<Cluster, SoftReference<BitmapDescriptor>>(
				cacheSize) {

		};
		// A caller's list is used as-is; otherwise a CopyOnWriteArrayList is created, and
		// addClusterItem appends to it later on the clustering thread.
		if (clusterItems != null) {
			mClusterItems = clusterItems;
		} else {
			mClusterItems = new CopyOnWriteArrayList<DomainClusterMarkerInfo>();
		}

		mContext = context;
		mClusters = new ArrayList<Cluster>();
		mAMap = amap;
		mClusterSize = clusterSize;
		// Merge radius in metres is metres-per-pixel times clusterSize pixels, e.g. 10 m/px and
		// 100 px give 1000 m.
		mPXInMeters = mAMap.getScalePerPixel();
		mClusterDistance = mPXInMeters * mClusterSize;
		mAMap.setOnCameraChangeListener(this);
		mAMap.setOnMarkerClickListener(this);
		// Handlers must exist before assignClusters, which posts to mSignClusterHandler.
		initThreadHandler();
		assignClusters();
	}

	public void setInstallMax(double max){
		installMax = max;
		assignClusters();
	}


	/**
	 * With ifmove, the camera is moved to fit the items: one item centres on it at zoom 4, tilt 0,
	 * bearing 30; several use their bounds with 75 px padding. When the animation finishes,
	 * onCameraChangeFinish queues another recalculation.
	 */
	public void setInstallMax(double max,boolean ifmove){
		installMax = max;
		if (ifmove) {
			if (mClusterItems != null && mClusterItems.size() != 0) {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				if (mClusterItems.size() == 1) {
					mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
							mClusterItems.get(0).getMarkerOptions().getPosition(), 4, 0, 30)));
				} else {
					for (DomainClusterMarkerInfo clusterItem : mClusterItems) {
						builder.include(clusterItem.getMarkerOptions().getPosition());
					}
					LatLngBounds bounds = builder.build();
					mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,75));
				}
			}

		}
		assignClusters();
	}

	/**
	 * Only updates the radius; clusters are not recalculated until the next assignClusters.
	 */
	public void setClusterSize(int clusterSize) {
		mClusterSize = clusterSize;
		mPXInMeters = mAMap.getScalePerPixel();
		mClusterDistance = mPXInMeters * mClusterSize;
	}

	public void setOnClusterClickListener(
			ClusterClickListener clusterClickListener) {
		mClusterClickListener = clusterClickListener;
	}

	/**
	 * The item is appended to mClusterItems on the clustering thread, so list changes and cluster
	 * calculations happen in message order.
	 */
	public void addClusterItem(DomainClusterMarkerInfo domainClusterMarkerInfo) {

		Message message = Message.obtain();
		message.what = SignClusterHandler.CALCULATE_SINGLE_CLUSTER;
		message.obj = domainClusterMarkerInfo;
		mSignClusterHandler.sendMessage(message);
	}


	/**
	 * Order matters: the cancel flag stops a running calculateClusters at its next item, queued
	 * messages are dropped, loopers quit, and mIsDestroyed is set under the mAddMarkers lock so an
	 * addSingleClusterToMap still running adds nothing afterwards.
	 */
	public void onDestroy() {
		mIsCanceled = true;
		mSignClusterHandler.removeCallbacksAndMessages(null);
		mMarkerhandler.removeCallbacksAndMessages(null);
		mSignClusterThread.quit();
		mMarkerHandlerThread.quit();
		synchronized (mAddMarkers) {
			mIsDestroyed = true;
			for (Marker marker : mAddMarkers) {
				marker.remove();
			}
			mAddMarkers.clear();
		}

        mLruCache.evictAll();
	}

	/**
	 * getLooper blocks until each thread's looper is ready, so the threads are started first.
	 */
	private void initThreadHandler() {
		mMarkerHandlerThread.start();
		mSignClusterThread.start();
		mMarkerhandler = new MarkerHandler(mMarkerHandlerThread.getLooper());
		mSignClusterHandler = new SignClusterHandler(
				mSignClusterThread.getLooper());
	}

 	/**
 	 * Runs on the "addMarker" thread; every marker add, removal and icon change goes through here
 	 * in message order.
 	 */
 	class MarkerHandler extends Handler {

		static final int ADD_CLUSTER_LIST = 0;

		static final int ADD_SINGLE_CLUSTER = 1;

		 static final int UPDATE_SINGLE_CLUSTER = 2;

		MarkerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			
			switch (message.what) {
			 case ADD_CLUSTER_LIST:
			 List<Cluster> clusters = (List<Cluster>) message.obj;
			 addClusterToMap(clusters);
			 break;
			 case ADD_SINGLE_CLUSTER:
				 Cluster cluster = (Cluster) message.obj;
				 addSingleClusterToMap(cluster);
			  	break;
			 case UPDATE_SINGLE_CLUSTER:
				 Cluster cluster1 = (Cluster) message.obj;
				 updateCluster(cluster1);
				 break;
			 }
		}
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}

	 /**
	  * Metres per pixel change with zoom, so the radius is recomputed before reclustering.
	  */
	 @Override
	 public void onCameraChangeFinish(CameraPosition position) {
	 mPXInMeters = mAMap.getScalePerPixel();
	 mClusterDistance = mPXInMeters * mClusterSize;
	 assignClusters();
	}

	/**
	 * Returns true, consuming the click, when no listener is set; false only when the marker
	 * carries no Cluster.
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		if (mClusterClickListener == null) {
			return true;
		}
		Cluster cluster = (Cluster) marker.getObject();
		if (cluster != null) {
			mClusterClickListener.onClusterClick(marker,
					cluster.getClusterItems());
			return true;
		}
		return false;
	}

	/**
	 * Old markers are removed under the lock, and the new ones are added outside it because
	 * addSingleClusterToMap takes the lock itself for each marker.
	 */
	private void addClusterToMap(List<Cluster> clusters) {
		ArrayList<Marker> removeMarkers = new ArrayList<Marker>();
		synchronized (mAddMarkers) {
		removeMarkers.addAll(mAddMarkers);
		for (Marker marker : removeMarkers) {

			marker.remove();
		}
		mAddMarkers.removeAll(removeMarkers);
		}
		for (Cluster cluster : clusters) {

			addSingleClusterToMap(cluster);
		}
	}

	/**
	 * Clusters of more than one item get a fixed title; single items get an empty one.
	 */
	private void addSingleClusterToMap(Cluster cluster) {
		LatLng latlng = cluster.getCenterLatLng();
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions
				.anchor(0.5f, 0.5f)
				.icon(getBitmapDes(cluster))
				.position(latlng).title(cluster.getClusterCount() > 1 ? "聚合点" : "");
		synchronized (mAddMarkers) {
		// Checked inside the lock so no marker is added after onDestroy has cleared the list.
		if (mIsDestroyed) {
			return;
		}
		Marker marker = mAMap.addMarker(markerOptions);
		marker.setObject(cluster);
		cluster.setMarker(marker);
		mAddMarkers.add(marker);
		}
	}

	/**
	 * Runs on the clustering thread. mIsCanceled is reset here, and assignClusters sets it again
	 * to abort this loop when a newer run is queued. Example with a 1000 m radius: item A starts a
	 * cluster, and a type "2" item 500 m away joins it. An item of domainType "1" always starts
	 * its own cluster.
	 */
	private void calculateClusters() {
		mIsCanceled = false;
		mClusters.clear();
		LatLngBounds bounds = mAMap.getProjection().getVisibleRegion().latLngBounds;
		for (DomainClusterMarkerInfo clusterItem : mClusterItems) {
			if (mIsCanceled) {
				return;
			}
			LatLng latlng = clusterItem.getMarkerOptions().getPosition();

			if ( bounds.contains(latlng)) {
				Cluster cluster = getCluster(latlng, mClusters);
				if (cluster != null && !"1".equals(clusterItem.getStationInfo().getDomainType())) {
					cluster.addClusterItem(clusterItem);
				} else {
					cluster = new Cluster(latlng);
					mClusters.add(cluster);
					cluster.addClusterItem(clusterItem);

				}
			}
		}

		// A snapshot is sent so the marker thread never iterates mClusters while the next run
		// clears it.
		List<Cluster> clusters = new ArrayList<Cluster>();
		
		clusters.addAll(mClusters);

		Message message = Message.obtain();
		message.what = MarkerHandler.ADD_CLUSTER_LIST;
		message.obj = clusters;
		// Last check, so a result that has already been superseded is never drawn.
		if (mIsCanceled) {
			return;
		}
		mMarkerhandler.sendMessage(message);

	}

	/**
	 * Setting the flag aborts a run in progress, and removing queued CALCULATE_CLUSTER messages
	 * collapses repeated requests into one run.
	 */
	private void assignClusters() {
		mIsCanceled = true;
		mSignClusterHandler.removeMessages(SignClusterHandler.CALCULATE_CLUSTER);
		mSignClusterHandler.sendEmptyMessage(SignClusterHandler.CALCULATE_CLUSTER);
	}

	/**
	 * Items outside the visible bounds stay in mClusterItems but are not drawn until the next full
	 * calculation. Unlike calculateClusters, there is no domainType check here, so a type "1" item
	 * can join a nearby cluster.
	 */
	private void calculateSingleCluster(DomainClusterMarkerInfo clusterItem) {
		LatLngBounds bounds = mAMap.getProjection().getVisibleRegion().latLngBounds;
		LatLng latlng = clusterItem.getMarkerOptions().getPosition();
		if (!bounds.contains(latlng)) {
			return;
		}
		Cluster cluster = getCluster(latlng, mClusters);
		if (cluster != null) {
			cluster.addClusterItem(clusterItem);
			Message message = Message.obtain();
			message.what = MarkerHandler.UPDATE_SINGLE_CLUSTER;
			message.obj = cluster;
			// Drops any pending update for this cluster, then waits 5 ms. A burst of additions
			// to it therefore yields a single icon refresh.
			mMarkerhandler.removeMessages(MarkerHandler.UPDATE_SINGLE_CLUSTER, cluster);
			mMarkerhandler.sendMessageDelayed(message, 5);
		} else {
			cluster = new Cluster(latlng);
			mClusters.add(cluster);
			cluster.addClusterItem(clusterItem);

			Message message = Message.obtain();
			message.what = MarkerHandler.ADD_SINGLE_CLUSTER;
			message.obj = cluster;
			mMarkerhandler.sendMessage(message);
		}
	}


	/**
	 * Returns the first cluster in list order that is strictly closer than mClusterDistance and
	 * whose isDomain() is false. At zoom 19 or more it always returns null, so every item gets its
	 * own cluster, e.g. at zoom 19.5.
	 */
	private Cluster getCluster(LatLng latlng, List<Cluster> clusters) {
		for (Cluster cluster : clusters) {
			LatLng clusterCenterPoint = cluster.getCenterLatLng();
			double distance = AMapUtils.calculateLineDistance(latlng,
					clusterCenterPoint);
			if (distance < mClusterDistance && mAMap.getCameraPosition().zoom < 19 ) {
				if (!cluster.isDomain()){
					return cluster;
				}
			}
		}

		return null;
	}


     /**
      * Keyed by Cluster instance; soft references let the garbage collector reclaim descriptors
      * under memory pressure.
      */
     private LruCache<Cluster, SoftReference<BitmapDescriptor>> mLruCache;

	/**
	 * Runs on the "calculateCluster" thread; both message kinds run here, so changes to mClusters
	 * and mClusterItems are serialized.
	 */
	class SignClusterHandler extends Handler {
		static final int CALCULATE_CLUSTER = 0;
		static final int CALCULATE_SINGLE_CLUSTER = 1;

		SignClusterHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {

			switch (message.what) {
			case CALCULATE_CLUSTER:
				calculateClusters();
				break;
			case CALCULATE_SINGLE_CLUSTER:
				DomainClusterMarkerInfo info = (DomainClusterMarkerInfo) message.obj;
				mClusterItems.add(info);
				calculateSingleCluster(info);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * The icon is rebuilt when the cache has no entry, when the soft reference was cleared, or
	 * when its bitmap is missing or recycled. A count of 5 gives the group view showing "5", and a
	 * count of 1 gives the first item's marker view.
	 */
	private BitmapDescriptor getBitmapDes(Cluster cluster) {
		BitmapDescriptor bitmapDescriptor = null;
		int num = cluster.getClusterCount();
		SoftReference<BitmapDescriptor> softReference = mLruCache.get(cluster);
		if (softReference != null){
			bitmapDescriptor = softReference.get();
		}

		if (bitmapDescriptor == null ) {
 					if (num > 1) {
						bitmapDescriptor = setDefaultClusterView(num);
					} else if (num == 1) {
						bitmapDescriptor =  setMarkerView(cluster
								.getClusterItems().get(0));
					}

				mLruCache.put(cluster,new SoftReference<BitmapDescriptor>(bitmapDescriptor));

 		} else{
 			if (bitmapDescriptor.getBitmap() == null || bitmapDescriptor.getBitmap().isRecycled()){
					if (num > 1) {
						bitmapDescriptor = setDefaultClusterView(num);
					} else if (num == 1) {
						bitmapDescriptor =  setMarkerView(cluster
								.getClusterItems().get(0));
					}
				mLruCache.put(cluster,new SoftReference<BitmapDescriptor>(bitmapDescriptor));

			}
		}
		return bitmapDescriptor;
	}
	
	/**
	 * Inflates a fresh view on each call; the background is the same for every count, and only the
	 * text shows the number.
	 */
	private BitmapDescriptor setDefaultClusterView(int num){

		mClusterParentView = LayoutInflater.from(mContext).inflate(R.layout.group_cluster_view, null, false);

		TextView mMyCarImage = (TextView) mClusterParentView.findViewById(R.id.my_car_num);


		RelativeLayout mMyCarGroup = (RelativeLayout) mClusterParentView.findViewById(R.id.my_car_bg);
		mMyCarGroup.setBackgroundResource(R.drawable.marker_cluster_10);

		mMyCarImage.setText(String.valueOf(num));
		return BitmapDescriptorFactory.fromView(mClusterParentView);
	}

	/**
	 * Domain type "1" draws a translucent circle sized by install / installMax, with the inner
	 * image and name at 70% of it. Type "2" picks an icon from station state and whether station
	 * type is 1, and households get one fixed icon. Other types keep the layout's defaults.
	 */
	public BitmapDescriptor setMarkerView(DomainClusterMarkerInfo info){
		mSingleMarkerParentView = LayoutInflater.from(mContext).inflate(R.layout.amap_marker_text, null, false);

		ImageView mMyCarImage = (ImageView) mSingleMarkerParentView.findViewById(R.id.iv_marker);
		ImageView imageView = (ImageView) mSingleMarkerParentView.findViewById(R.id.iv_marker_inside);
		TextView  tv_stationName = (TextView) mSingleMarkerParentView.findViewById(R.id.tv_marker_name);

		String domainType = info.getStationInfo().getDomainType();
		if ("1".equals(domainType) ){
			mMyCarImage.setImageResource(R.drawable.marker_shape);
			imageView.setImageResource(R.drawable.marker_shape);

			mMyCarImage.setAlpha(0.6f);
			imageView.setAlpha(0.8f);

			ViewGroup.LayoutParams lp = mMyCarImage.getLayoutParams();

			double install = info.getStationInfo().getInstall();
			double max = installMax;
			// Avoids dividing by zero; install is then compared to the thresholds unscaled.
			if (max==0) max=1;
			double value = (install/max);

			// Boundaries go upward: exactly 0.3 gives 150 and exactly 0.6 gives 200, e.g. install
			// 80 with installMax 100 gives 200 and an inner size of 140.
			if (value<DOMAIN_LEVLE_1){
				lp.height = DOMAIN_LEVLE_RADIU_1;
				lp.width = DOMAIN_LEVLE_RADIU_1;
			}else if (value>=DOMAIN_LEVLE_1&&value<DOMAIN_LEVLE_2){
				lp.height = DOMAIN_LEVLE_RADIU_2;
				lp.width =DOMAIN_LEVLE_RADIU_2;
			}else {
				lp.height =DOMAIN_LEVLE_RADIU_3;
				lp.width =DOMAIN_LEVLE_RADIU_3;
			}
			ViewGroup.LayoutParams imageLp = imageView.getLayoutParams();
			imageLp.width = (int) (lp.width*0.7);
			imageLp.height = (int) (lp.height*0.7);


			ViewGroup.LayoutParams nameLp = tv_stationName.getLayoutParams();
			nameLp.width = imageLp.width;
			nameLp.height = imageLp.height;

			tv_stationName.setTextColor(tv_stationName.getResources().getColor(R.color.common_white));
			tv_stationName.setPadding(0,0,0,0);
			tv_stationName.setEllipsize(TextUtils.TruncateAt.END);
			tv_stationName.setGravity(Gravity.CENTER);
			tv_stationName.setLines(1);

		}
		else if ("2".equals(domainType) ){
			if (!info.getStationInfo().isHouseHold()) {
				switch (info.getStationInfo().getStationState()) {
					case BUILDING:
						if (1 == info.getStationInfo().getStationType())
							mMyCarImage.setImageResource(R.drawable.icon_building);
						else
							mMyCarImage.setImageResource(R.drawable.icon_distribution_building);
						break;
					case UNBUILD:
						if (1 == info.getStationInfo().getStationType())
							mMyCarImage.setImageResource(R.drawable.icon_unbuild);
						else
							mMyCarImage.setImageResource(R.drawable.icon_distribution_unbuild);
						break;
					case MERGER:
						if (1 == info.getStationInfo().getStationType())
							mMyCarImage.setImageResource(R.drawable.icon_merger_listitem);
						else
							mMyCarImage.setImageResource(R.drawable.icon_distribution_merger_listitem);
						break;
					default:
						if (1 == info.getStationInfo().getStationType())
							mMyCarImage.setImageResource(R.drawable.icon_online);
						else
							mMyCarImage.setImageResource(R.drawable.icon_distribution_online);
						break;
				}
			} else if (info.getStationInfo().isHouseHold()) {
				mMyCarImage.setImageResource(R.drawable.icon_household_station);
			}
		}
		tv_stationName.setText(info.getStationInfo().getStationName());
		return BitmapDescriptorFactory.fromBitmap(BaseMarkerCluster.getViewBitmap(mSingleMarkerParentView));
	}

	private void updateCluster(Cluster cluster) {
		Marker marker = cluster.getMarker();
		// Runs on the marker thread after a cluster gains an item. A cluster without a marker is
		// skipped.
		if (marker == null) {
			return;
		}
		// The old entry is dropped first so getBitmapDes builds an icon for the new count instead
		// of returning the cached one.
		mLruCache.remove(cluster);
		marker.setIcon(getBitmapDes(cluster));
	}

}
