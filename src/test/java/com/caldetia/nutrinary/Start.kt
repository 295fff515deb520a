/*
 * Runs MainActivity under Robolectric and replays the comma-separated calls from the calls system
 * property on its channel, printing every answer, every activity opened and the final database
 * size.
 */
package com.caldetia.nutrinary

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (call in System.getProperty("calls").split(',')) {
            val method = call.substringBefore('=')
            // "cancelSubscription=gold" gives "gold"; a call without '=' gives null.
            val value = call.substringAfter('=', "").takeIf { '=' in call }
            // For copyDb the value is a file path whose bytes are sent.
            val arguments = if (method == "copyDb") mapOf("dbData" to File(value!!).readBytes()) else mapOf("sku" to value)
            activity.flutterView.invokeMethod("com.sampledev.nutrinary", method, arguments) { println("$method answered $it") }
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { println("$method opened ${it.data}") }
        }
        println("foods_fts.sqlite: ${activity.getDatabasePath("foods_fts.sqlite").length()} bytes")
    }
}
