// Stands in for the kotlin-android-extensions synthetic views of layout activity_scan_signal_select (the plugin cannot run under Maven).
package kotlinx.android.synthetic.main.activity_scan_signal_select

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.altania.wapp.R

val Activity.recycler_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_view)
val Activity.head_title: TextView get() = findViewById<TextView>(R.id.head_title)
val Activity.back: View get() = findViewById<View>(R.id.back)
val Activity.tv_complete: TextView get() = findViewById<TextView>(R.id.tv_complete)
