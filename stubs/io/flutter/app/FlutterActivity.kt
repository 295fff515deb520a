// Stand-in for the Flutter engine's FlutterActivity.
package io.flutter.app

import android.app.Activity
import io.flutter.view.FlutterView

open class FlutterActivity : Activity() {
    val flutterView = FlutterView()
}
