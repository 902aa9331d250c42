package com.melrevex.koreatv

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * The host's part (not a test; `mvn test` skips it): starts MyApp and MainActivity under
 * Robolectric on a TV-sized screen, runs the main looper for -Dlaunch.seconds, sends the keys of
 * -Dlaunch.keys ("SECOND:KEYNAME ...", e.g. "12:DPAD_DOWN 14:MENU"; "SECOND:TAP=Update_now" taps the view
 * showing that text, "_" for a space), then prints the texts on
 * screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        ShadowLog.stream = System.out
        val seconds = System.getProperty("launch.seconds", "15").toInt()
        val keys = System.getProperty("launch.keys", "").split(" ").filter { it.contains(":") }
            .map { it.substringBefore(":").toInt() * 10 to it.substringAfter(":") }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (tick in 1..seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            for ((_, name) in keys.filter { it.first == tick }) {
                // Like the device, a key goes to the dialog in front, else to the activity.
                val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
                println("== key $name to ${dialog ?: activity}")
                if (name.startsWith("TAP=")) {
                    val window = dialog?.window?.decorView ?: activity.window.decorView
                    findText(window, name.substringAfter("=").replace("_", " "))?.performClick()
                    continue
                }
                val code = KeyEvent.keyCodeFromString("KEYCODE_$name")
                for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                    dialog?.dispatchKeyEvent(KeyEvent(action, code)) ?: activity.dispatchKeyEvent(KeyEvent(action, code))
                }
            }
        }
        println("== player: ${activity.player.currentMediaItem?.localConfiguration?.uri} state ${activity.player.playbackState}")
        println("== screen")
        val root = activity.window.decorView
        val windows = listOf(root) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        windows.forEach { printTexts(it) }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        generateSequence { shadowOf(activity).nextStartedActivity }.forEach { println("started: $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (window in windows) {
            canvas.save()
            canvas.translate((root.width - window.width) / 2f, (root.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: target/screenshot.png")
    }

    private fun findText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString().equals(text, ignoreCase = true) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
