/*
 * Drives the settings menu through real views and key events, and checks the boot receiver. Before
 * each test the sample routes are served, MainActivity is started and loaded, and MENU opens the
 * settings panel, so each test begins at SETTINGS_MENU and checks every click against SP and the
 * screen.
 */
package com.melrevex.koreatv

import android.app.Application
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The settings menu and the boot start. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        TestApp.serveSample()
        activity = TestApp.start()
        // Channels load asynchronously, so the looper runs until they are in before MENU is
        // pressed.
        TestApp.loopUntil { activity.channels.isNotEmpty() }
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
    }

    /**
     * The view type comes from the call site, as in view<SwitchCompat>(...).
     */
    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    @Test
    fun settingsShowAndStoreEachSetting() {
        assertEquals(MainActivity.MenuState.SETTINGS_MENU, activity.menuState)
        assertEquals("Version 4.0.0", view<TextView>(R.id.settings_version).text.toString())
        // Show time starts off, so one click turns SP.showTime on and reveals the clock.
        view<SwitchCompat>(R.id.settings_show_time).performClick()
        assertTrue(SP.showTime)
        assertEquals(View.VISIBLE, view<View>(R.id.time_text).visibility)
        // Reversal and boot start off and channel numbers start on, so one click each gives true,
        // true, false.
        view<SwitchCompat>(R.id.settings_channel_reversal).performClick()
        view<SwitchCompat>(R.id.settings_boot_startup).performClick()
        assertTrue(view<SwitchCompat>(R.id.settings_show_channel_num).isChecked)
        view<SwitchCompat>(R.id.settings_show_channel_num).performClick()
        assertEquals(listOf(true, true, false), listOf(SP.channelReversal, SP.bootStartup, SP.showChannelNum))
        view<View>(R.id.settings_website).performClick()
        // nextStartedActivity consumes the recorded intent, so each start is read once.
        val website = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, website.action)
        assertEquals(activity.getString(R.string.website), website.dataString)
        view<View>(R.id.settings_usage_guide_btn).performClick()
        assertEquals(activity.getString(R.string.usage_guide_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // BACK closes the menu and empties its container.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(MainActivity.MenuState.NONE, activity.menuState)
        assertEquals(0, view<ViewGroup>(R.id.settings_container).childCount)
    }

    @Test
    fun defaultChannelIsStoredOnlyWhenInRange() {
        // The sample has four channels: 2 is accepted, while 5 and an empty field are rejected and
        // leave 2 stored.
        view<EditText>(R.id.settings_default_channel).setText("2")
        view<View>(R.id.settings_confirm_channel_btn).performClick()
        assertEquals(activity.getString(R.string.setting_success), ShadowToast.getTextOfLatestToast())
        assertEquals(2, SP.defaultChannel)
        for (wrong in listOf("5", "")) {
            view<EditText>(R.id.settings_default_channel).setText(wrong)
            view<View>(R.id.settings_confirm_channel_btn).performClick()
            assertEquals(activity.getString(R.string.invalid_channel), ShadowToast.getTextOfLatestToast())
            assertEquals(2, SP.defaultChannel)
        }
        view<View>(R.id.settings_exit_btn).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bootStartsTheAppOnlyWhenBootStartupIsOn() {
        val app = InstrumentationRegistry.getInstrumentation().targetContext.applicationContext as Application
        // Earlier recorded starts are cleared so only a start caused by the broadcast can be seen.
        shadowOf(app).clearNextStartedActivities()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // With boot startup off, running the looper delivers the broadcast and no activity is
        // started.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        SP.bootStartup = true
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Once the setting is on, the start may need several looper passes, so peek waits for it
        // without consuming it before the check below.
        TestApp.loopUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
