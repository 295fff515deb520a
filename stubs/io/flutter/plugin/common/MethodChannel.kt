// Stand-in for the Flutter engine's MethodChannel.
package io.flutter.plugin.common

import io.flutter.view.FlutterView

class MethodChannel(private val view: FlutterView, private val name: String) {
    /**
     * Flutter's Result also has error and notImplemented; this stub has only success.
     */
    fun interface Result { fun success(result: Any?) }

    interface MethodCallHandler { fun onMethodCall(call: MethodCall, result: Result) }

    fun setMethodCallHandler(handler: MethodCallHandler) {
        view.handlers[name] = handler
    }
}
