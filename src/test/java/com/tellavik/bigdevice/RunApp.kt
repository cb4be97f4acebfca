package com.tellavik.bigdevice

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.tellavik.bigdevice.activity.SplashActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of starting the app (README): boots App from the manifest, starts the launcher with its
 * permissions granted, follows it to the screen it opens, prints that screen's name and saves a screenshot to
 * the file that the property "screenshot" names (target/screen.png by default).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {

    @Test
    @Suppress("UNCHECKED_CAST")
    fun run() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.VIBRATE,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE
        )
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = shadowOf(splash).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().visible().get()
        println("Showing: ${screen.javaClass.simpleName}")
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshot", "target/screen.png"))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
