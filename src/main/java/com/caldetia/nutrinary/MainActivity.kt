/*
 * Registers Flutter plugins and a method channel named by packageName, which answers three calls
 * from Dart. copyDb writes the supplied bytes as the app's database file, but only when no such
 * file exists yet. rateApp opens the store listing, falling back to a web page. cancelSubscription
 * opens the subscriptions page. copyDb and rateApp reply true, unrecognized methods reply false,
 * and cancelSubscription sends no reply.
 */
package com.caldetia.nutrinary

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import io.flutter.app.FlutterActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class MainActivity: FlutterActivity() {

    /**
     * Used both as the channel name and as the id in store URLs, so changing it affects both the
     * Dart side and the links.
     */
    private val packageName = "com.sampledev.nutrinary"
    private val databaseName = "foods_fts.sqlite"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneratedPluginRegistrant.registerWith(this)
        MethodChannel(flutterView, packageName).setMethodCallHandler(object : MethodChannel.MethodCallHandler {
            override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
                // Stays false for any method name not matched below.
                var res = false
                when(call.method) {
                    "copyDb" -> {
                        // Dart must send a map whose dbData entry is a byte array.
                        val arguments = call.arguments as Map<*, *>
                        val dbData = arguments["dbData"] as ByteArray
                        seedDatabase(dbData)
                        res = true
                    }
                    "rateApp" -> {
                        openStoreListing()
                        res = true
                    }
                    "cancelSubscription" -> {
                        val sku = call.argument<String>("sku")
                        startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName")))
                        // no result is reported for this call
                        return
                    }
                }
                result.success(res)
            }
        })
    }
    private fun writeBytesToFile(file: File, bytes: ByteArray) {
        val inputStream = ByteArrayInputStream(bytes)
        val outputStream = FileOutputStream(file)
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize) // Adjust if you want
        // Copies in 1024-byte chunks until read returns -1 at end of stream; an empty array leaves
        // an empty file.
        var bytesRead = inputStream.read(buffer)
        try {
            while (bytesRead > 0) {
                outputStream.write(buffer, 0, bytesRead)
                bytesRead = inputStream.read(buffer)
            }
            outputStream.flush()
        } finally {
            outputStream.close()
        }
        inputStream.close()
    }

    private fun seedDatabase(bytes: ByteArray){
        val dbFile = getDatabasePath(databaseName)
        // An existing file is kept, so later copyDb calls with different bytes change nothing.
        if(!dbFile.exists()) {
            try {
                // Creating and closing the database first makes its parent directory exist, so the
                // FileOutputStream can open the path, which it then overwrites.
                openOrCreateDatabase(databaseName,
                        Context.MODE_PRIVATE, null).close()
                writeBytesToFile(dbFile, bytes)
            } catch (e: IOException) {
                // Removes the partly written file so a later call can seed again.
                dbFile.delete()
                throw RuntimeException("Error creating source database", e)
            }
        }
    }

    private fun openStoreListing() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }
}
