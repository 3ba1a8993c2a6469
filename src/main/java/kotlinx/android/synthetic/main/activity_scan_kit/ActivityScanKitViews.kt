// Stands in for the kotlin-android-extensions synthetic views of layout activity_scan_kit (the plugin cannot run under Maven).
package kotlinx.android.synthetic.main.activity_scan_kit

import android.app.Activity
import android.view.SurfaceView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.altania.wapp.R

val Activity.iv_back: ImageView get() = findViewById<ImageView>(R.id.iv_back)
val Activity.surfaceView: SurfaceView get() = findViewById<SurfaceView>(R.id.surfaceView)
val Activity.cb_flash_light: CheckBox get() = findViewById<CheckBox>(R.id.cb_flash_light)
val Activity.scan_line: View get() = findViewById<View>(R.id.scan_line)
val Activity.sb_manual_input: View get() = findViewById<View>(R.id.sb_manual_input)
