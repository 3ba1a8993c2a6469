/*
 * Shows an AMap map with a current-position marker and one marker per patrol object, taking its
 * object lists and mode from the hosting NewPatrolActivity. onViewCreated passes the saved state
 * to the map view and then calls initMap, which starts a one-second, high-accuracy location
 * client. A fix is accepted on first start, or after the locate button is tapped: it re-places the
 * position marker, reports the position to the activity and fits the camera. Tapping a selectable
 * marker moves its object between the activity's two lists, and updateMarker redraws every object
 * marker. Lifecycle callbacks are forwarded to the map view, and onDestroyView releases the
 * location client.
 */
package com.altania.wapp.ui.maintain.newPatrol

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.altania.wapp.R
import com.altania.wapp.business.patrol.entity.PatrolObj
import com.altania.wapp.platform.util.Utils
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_patrol_amap.*

class PatrolAmapFragment : Fragment() {
    // Starting point for the camera and bounds until the first accepted location fix replaces it.
    private var currentLatlng = LatLng(39.90960456049752, 116.3972282409668)

    //需要更新位置
    private var needUpdateLocation = true
    // Kept so onDestroyView can stop and release the client; it is set to null afterwards.
    private var locationClient: AMapLocationClient? = null
    // Position marker from the last accepted fix; it is removed before each new one is added.
    private var currentMarker: Marker? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_patrol_amap, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map view has to get its onCreate before initMap touches mv.map.
        mv.onCreate(savedInstanceState)
        initMap()

    }

    fun initMap() {
        // The local variable shadows the field, and the field is assigned on the next line so
        // onDestroyView can reach the client.
        var locationClient = AMapLocationClient(context!!.applicationContext)
        this.locationClient = locationClient
        var locationOption = AMapLocationClientOption()
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(1000);
        mv.map.uiSettings.setScaleControlsEnabled(false)//地图左下角的“比例尺”是否显示
        mv.map.uiSettings.setZoomControlsEnabled(false)//设置缩放控件是否可用
        mv.map.uiSettings.setRotateGesturesEnabled(false)//设置地图是否可以旋转
        mv.map.uiSettings.setTiltGesturesEnabled(false)//设置地图是否可以倾斜
        locationClient.setLocationOption(locationOption)
        //设置定位回调监听
        locationClient.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                // A fix is used only when an update was requested, the location is non-null and
                // errorCode is 0; anything else is dropped.
                if (needUpdateLocation && location != null && location.errorCode == 0) {
                    currentMarker?.remove()
                    // Also removes the first on-screen marker with the same title, in case one
                    // exists that currentMarker does not reference.
                    for (marker in mv.map.mapScreenMarkers) {
                        if ("当前位置" == marker.title) {
                            marker.remove()
                            break
                        }
                    }
                    // The host must be a NewPatrolActivity, because the cast on the next line is
                    // unchecked.
                    currentLatlng = LatLng(location!!.latitude, location!!.longitude)
                    (activity as NewPatrolActivity).updateCurrentLatLng(currentLatlng)
                    val options = MarkerOptions()
                    options.title("当前位置")
                    currentMarker = mv.map.addMarker(options.position(currentLatlng))
                    // Clearing the flag freezes the marker and camera until iv_locate sets it
                    // again.
                    needUpdateLocation = false
                    // Frames the current position together with every selectable object that has
                    // coordinates.
                    fitBestBounds(
                        (activity as NewPatrolActivity).canSelPatrolObj
                    )
                }
            }
        })
        locationClient.startLocation()

        iv_locate.setOnClickListener {
            needUpdateLocation = true
        }

        mv.map.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                // Markers that carry no PatrolObj, such as the position marker, are consumed
                // without action, because returning true claims the click.
                var station =
                    marker.`object` as? PatrolObj ?: return true
                var activity = activity as NewPatrolActivity
                // Only objects with annexStatus 3 or 1 move. They go from canSelPatrolObj to
                // selectedPatrolObj, lose their marker, and the activity switches to op status 1.
                if (station.annexStatus == 3 || station.annexStatus == 1) {
                    activity.delPatrolToList(station, activity.canSelPatrolObj)
                    activity.addPatrolToList(station, activity.selectedPatrolObj)

                    marker.remove()
                    mv.invalidate()
                    activity.changeOpStatus(1)
                }
                return true
            }
        })
    }

    // Does nothing unless the fragment is attached. With an empty list it centres on currentLatlng
    // at zoom 16; otherwise it animates to bounds that hold currentLatlng and every station with
    // usable coordinates. For example, the position plus two valid stations gives a box around
    // three points.
    fun fitBestBounds(objList: MutableList<out PatrolObj>) {
        if (!isAdded) {
            return
        }
        var builder = LatLngBounds.Builder()
        // currentLatlng is non-nullable, so this always includes the current position.
        currentLatlng?.let {
            builder.include(it)
        }
        if (objList.isNotEmpty()) {
            // Stations whose latitude or longitude is the sentinel checked by
            // Utils.isDoubleMinValue are left out of the bounds.
            objList.forEach { station ->
                if (Utils.isDoubleMinValue(station.latitude)
                    || Utils.isDoubleMinValue(station.longitude)
                ) {
                } else {
                    builder.include(
                        LatLng(
                            station.latitude!!,
                            station.longitude!!
                        )
                    )
                }
            }

        } else {
            // With no stations, the camera centres on the current position at zoom 16 and the
            // bounds animation below is skipped.
            mv.map.moveCamera(CameraUpdateFactory.changeLatLng(currentLatlng))
            mv.map.moveCamera(CameraUpdateFactory.zoomTo(16f))
            return
        }

        // The value 10 is the padding kept between the bounds and the edges of the map view.
        mv.map.animateCamera(
            CameraUpdateFactory.newLatLngBounds(builder.build(), 10)
        )
    }


    /**
     * 添加marker 并且刷新图标状态
     */
    fun updateMarker() {
        // Fits the camera first, then clear removes every marker, including the position marker,
        // which comes back only with the next accepted fix.
        var amapActivity = activity as NewPatrolActivity

        fitBestBounds(
            amapActivity.canSelPatrolObj
        )
        mv.map.clear()
        mv.invalidate()
        for (station in ((activity as NewPatrolActivity)).canSelPatrolObj) {
            // Stations with null or sentinel coordinates get no marker.
            if (station.latitude == null || station.longitude == null
                || Utils.isDoubleMinValue(station.latitude)
                || Utils.isDoubleMinValue(station.longitude)
            ) {
                continue
            }
            // A new view is inflated for each station and turned into the marker icon bitmap
            // through fromView.
            val customMarkerView = LayoutInflater.from(activity)
                .inflate(R.layout.amap_mark_status, null)
            val tvStatus = customMarkerView.findViewById<TextView>(R.id.tv_status)
            val ivAdd = customMarkerView.findViewById<ImageView>(R.id.iv_add)
            val tvName = customMarkerView.findViewById<TextView>(R.id.tv_station_name)
            //如果是巡检模式 才显示状态
            if ((activity as NewPatrolActivity).opStatus == 2) {
                tvStatus.visibility = View.VISIBLE
                ivAdd.visibility = View.GONE
                if (station.annexStatus == 3) {
                    tvStatus.text = "【已巡检】"
                    tvStatus.setTextColor(Color.parseColor("#15bc83"))
                } else if (station.annexStatus == 2) {
                    tvStatus.text = "【巡检中】"
                    tvStatus.setTextColor(Color.parseColor("#ff7c00"))
                }
            } else {
                // Outside mode 2, statuses 3 and 1 are the ones the click handler accepts, so
                // those get the add icon.
                if (station.annexStatus == 3 || station.annexStatus == 1) {
                    tvStatus.visibility = View.GONE
                    ivAdd.visibility = View.VISIBLE
                } else {
                    tvStatus.visibility = View.VISIBLE
                    ivAdd.visibility = View.GONE
                }
            }


            tvName.text = station.annexObjName
            val options = MarkerOptions()
                .position(LatLng(station.latitude!!, station.longitude!!))
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromView(customMarkerView))

            // Attaching the station lets onMarkerClick recover it through marker.object.
            mv.map.addMarker(options).`object` = station
        }
    }

    override fun onResume() {
        super.onResume()//执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mv.onResume()
    }

    override fun onPause() {
        super.onPause()//执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mv.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mv.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Location updates stop before the client is destroyed, and the null field keeps a later
        // call from reusing it.
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
        // The map view is destroyed while its view still exists, before super.onDestroyView.
        mv.onDestroy()
        super.onDestroyView()
    }

    companion object {


        /**
         * Takes no arguments and puts nothing in the fragment's bundle.
         */
        @JvmStatic
        fun newInstance() =
            PatrolAmapFragment()
    }
}
