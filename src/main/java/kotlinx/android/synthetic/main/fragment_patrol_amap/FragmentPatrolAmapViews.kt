// Stands in for the kotlin-android-extensions synthetic views of layout fragment_patrol_amap (the plugin cannot run under Maven).
package kotlinx.android.synthetic.main.fragment_patrol_amap

import android.support.v4.app.Fragment
import android.view.View
import com.altania.wapp.R
import com.amap.api.maps.MapView

val Fragment.mv: MapView get() = view!!.findViewById<MapView>(R.id.mv)
val Fragment.iv_locate: View get() = view!!.findViewById<View>(R.id.iv_locate)
