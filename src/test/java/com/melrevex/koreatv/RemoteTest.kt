package com.melrevex.koreatv

import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Remote keys, the channel menu and the EPG overlay. */
@RunWith(RobolectricTestRunner::class)
class RemoteTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        TestApp.serveSample()
        activity = TestApp.start()
        TestApp.loopUntil { activity.epgData != null }
    }

    private fun press(vararg keys: Int) = keys.forEach {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
    }

    private fun text(id: Int, root: View = activity.window.decorView) = root.findViewById<TextView>(id).text.toString()

    private fun rows(id: Int): List<View> {
        val recycler = activity.findViewById<RecyclerView>(id)
        TestApp.loopUntil { recycler.childCount == recycler.adapter!!.itemCount }
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    @Test
    fun upDownSwitchChannelsWrappingAndReversed() {
        press(KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(3, SP.lastChannelIndex)
        assertEquals("4", text(R.id.channel_num_text))
        assertEquals("Loose One", text(R.id.channel_title_text))
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(0, activity.currentIndex)
        assertEquals("${TestApp.base}/s/n1", activity.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        SP.channelReversal = true
        SP.showChannelNum = false
        TestApp.loopUntil { activity.findViewById<View>(R.id.channel_num_layout).visibility == View.GONE }
        press(KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(1, activity.currentIndex)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.channel_num_layout).visibility)
    }

    @Test
    fun digitsJumpToAGlobalNumber() {
        press(KeyEvent.KEYCODE_3)
        assertEquals("3", text(R.id.channel_num_text))
        assertEquals("Sport One", text(R.id.channel_title_text))
        TestApp.loopUntil { activity.currentIndex == 2 }
        assertEquals(2, SP.lastChannelIndex)
        press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2)
        TestApp.loopUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.invalid_channel), ShadowToast.getTextOfLatestToast())
        assertEquals(2, activity.currentIndex)
    }

    @Test
    fun backClosesTheMenuThenAsksThenExits() {
        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK)
        assertEquals(MainActivity.MenuState.NONE, activity.menuState)
        assertEquals(0, activity.findViewById<android.view.ViewGroup>(R.id.channel_menu_container).childCount)
        press(KeyEvent.KEYCODE_BACK)
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)
        press(KeyEvent.KEYCODE_BACK)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun channelMenuShowsGroupsAndGlobalNumbersAndPlaysTheChosenRow() {
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(MainActivity.MenuState.CHANNEL_MENU, activity.menuState)
        assertEquals(listOf("News", "Sport", activity.getString(R.string.ungrouped)),
            rows(R.id.group_recycler).map { text(R.id.group_name, it) })
        val news = rows(R.id.channel_menu_recycler)
        assertEquals(listOf("1", "2"), news.map { text(R.id.channel_num_fallback, it) })
        assertEquals("Morning News", text(R.id.channel_epg, news[0]))
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        val focus = activity.getColor(R.color.menu_focus_background)
        TestApp.loopUntil { (rows(R.id.channel_menu_recycler)[1].background as ColorDrawable).color == focus }
        assertTrue((rows(R.id.channel_menu_recycler)[0].background as ColorDrawable).color != focus)
        press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)
        val sport = rows(R.id.channel_menu_recycler)
        assertEquals(listOf("3"), sport.map { text(R.id.channel_num_fallback, it) })
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(2, activity.currentIndex)
        assertEquals(MainActivity.MenuState.NONE, activity.menuState)
        activity.findViewById<View>(R.id.player_view).performClick()
        press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP)
        rows(R.id.channel_menu_recycler)[1].performClick()
        assertEquals(1, activity.currentIndex)
        assertEquals(MainActivity.MenuState.NONE, activity.menuState)
    }

    @Test
    fun epgOverlayShowsTheChannelAndItsProgrammes() {
        assertEquals("News One", text(R.id.epg_channel_name))
        assertEquals("1", text(R.id.epg_num_fallback))
        assertTrue(text(R.id.epg_current_programme).endsWith("Morning News"))
        assertTrue(text(R.id.epg_current_programme).matches(Regex("\\d+:\\d\\d-\\d+:\\d\\d .*")))
        assertTrue(text(R.id.epg_next_programme).endsWith("Weather"))
        assertEquals(50, activity.findViewById<android.widget.SeekBar>(R.id.epg_progress).progress)
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals("News Two", text(R.id.epg_channel_name))
        assertEquals(activity.getString(R.string.no_epg_info), text(R.id.epg_current_programme))
        TestApp.loopUntil { activity.findViewById<View>(R.id.epg_card) == null }
        press(KeyEvent.KEYCODE_INFO)
        assertEquals("News Two", text(R.id.epg_channel_name))
    }
}
