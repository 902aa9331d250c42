/*
 * Checks the update flow: the version info served under the playlist URL plus /verup, the dialog a
 * newer versionCode opens, the APK download into the cache directory with its install intent, and
 * the toasts of a manual check from settings. The check and download finish asynchronously, so
 * tests wait on dialogs and toasts.
 */
package com.melrevex.koreatv

import android.app.AlertDialog
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Version check, APK download and install. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val base = TestApp.base

    @Before
    fun setUp() {
        TestApp.serveSample()
        // The APK is plain text, so the saved file can be compared directly.
        TestApp.serve("/app.apk", "apk bytes")
    }

    /**
     * In these tests 400 counts as not newer and 401 as newer; force hides the later option.
     */
    private fun serveVersion(code: Int, force: Boolean = false, apk: String = "$base/app.apk") = TestApp.serve("/pl/verup",
        """{"versionUpdate": true, "versionCode": $code, "versionName": "4.1", "apkUrl": "$apk", "message": "Faster", "force": $force}""")

    private fun updateDialog(activity: MainActivity): AlertDialog {
        val title = activity.getString(R.string.version_new_found, "4.1")
        // Polls until the latest dialog carries the update title, so the dialog returned is the
        // update one.
        TestApp.loopUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title == title } == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun toastAfterManualCheck(activity: MainActivity): String? {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
        activity.findViewById<View>(R.id.settings_version_update_btn).performClick()
        // Waits for any toast, so callers reset ShadowToast first when an earlier toast is still
        // recorded.
        TestApp.loopUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun aNewerVersionIsDownloadedAndHandedToTheInstaller() {
        serveVersion(401)
        val activity = TestApp.start()
        val dialog = updateDialog(activity)
        assertEquals("Faster", shadowOf(dialog).message)
        // The update is not forced, so the negative button is shown.
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The end of the download shows as the install intent being started.
        TestApp.loopUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The APK is handed over through the file provider's content URI with read permission, and
        // afterwards the progress bar reads 100 and the download dialog is cleared.
        assertEquals("content://com.melrevex.koreatv.fileprovider/apk/update.apk", install.dataString)
        assertNotEquals(0, install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        assertEquals("apk bytes", File(activity.cacheDir, "update.apk").readText())
        assertEquals(100, activity.downloadProgressBar!!.progress)
        assertEquals(null, activity.downloadDialog)
    }

    @Test
    fun aForcedUpdateHasNoNextTimeAndAFailedDownloadSaysSo() {
        serveVersion(401, force = true, apk = "$base/missing.apk")
        val activity = TestApp.start()
        val dialog = updateDialog(activity)
        // Forced, so the negative button is hidden; missing.apk is unrouted, so the download gets
        // a 404 and fails.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.loopUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.version_download_fail), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aManualCheckSaysWhenNothingIsNewerOrTheCheckFails() {
        serveVersion(400)
        val activity = TestApp.start()
        TestApp.loopUntil { activity.channels.isNotEmpty() }
        assertEquals(activity.getString(R.string.check_version_already_new), toastAfterManualCheck(activity))
        ShadowToast.reset()
        // A 404 on the version route makes the check fail; the reset above keeps the earlier toast
        // from ending the wait.
        TestApp.serve("/pl/verup", "", 404)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
        assertEquals(activity.getString(R.string.check_version_fail), toastAfterManualCheck(activity))
    }
}
