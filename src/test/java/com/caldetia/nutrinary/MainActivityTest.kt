/*
 * Drives MainActivity's method channel under Robolectric through the stub FlutterView, which runs
 * the handler synchronously; each test checks the list of replies and the URI of the next activity
 * started.
 */
package com.caldetia.nutrinary

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The stub's getValue throws unless setup() left a handler registered under the channel name.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * An empty list means the handler never answered.
     */
    private fun call(method: String, arguments: Any? = null) = mutableListOf<Any?>().also { answers ->
        activity.flutterView.invokeMethod("com.sampledev.nutrinary", method, arguments) { answers += it }
    }

    /**
     * Pops the next started intent, or gives null if none is left.
     */
    private fun opened() = shadowOf(activity).nextStartedActivity?.dataString

    @Test
    fun otherMethodAnswersFalse() = assertEquals(listOf(false), call("getVersion"))

    @Test
    fun copyDbWritesTheBytesOnce() {
        val bytes = ByteArray(3000) { it.toByte() }
        assertEquals(listOf(true), call("copyDb", mapOf("dbData" to bytes)))
        // A second copy with other bytes must leave the first file intact.
        call("copyDb", mapOf("dbData" to byteArrayOf(1)))
        assertArrayEquals(bytes, activity.getDatabasePath("foods_fts.sqlite").readBytes())
    }

    @Test
    fun rateAppOpensTheStoreElseTheBrowser() {
        assertEquals(listOf(true), call("rateApp"))
        assertEquals("market://details?id=com.sampledev.nutrinary", opened())
        val browser = "https://play.google.com/store/apps/details?id=com.sampledev.nutrinary"
        // Robolectric now fails to start intents that nothing resolves; only the web URL resolves,
        // so the market link must fall back to it.
        shadowOf(activity.application).checkActivities(true)
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(browser)), ResolveInfo())
        call("rateApp")
        assertEquals(browser, opened())
    }

    @Test
    fun cancelSubscriptionOpensItsLinkAndAnswersNothing() {
        assertEquals(listOf<Any?>(), call("cancelSubscription", mapOf("sku" to "gold")))
        assertEquals("https://play.google.com/store/account/subscriptions?sku=gold&package=com.sampledev.nutrinary", opened())
    }
}
