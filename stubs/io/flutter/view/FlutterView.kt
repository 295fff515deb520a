// Stand-in for the Flutter engine's FlutterView: hands calls to each channel's handler.
package io.flutter.view

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterView {
    internal val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    fun invokeMethod(channel: String, method: String, arguments: Any?, answer: (Any?) -> Unit) =
        handlers.getValue(channel).onMethodCall(MethodCall(method, arguments), MethodChannel.Result(answer))
}
