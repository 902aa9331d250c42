/*
 * Starts MainActivity against the sample routes and follows the path from config to playback: the
 * config lists the playlist URL, that URL plus /omhonem gives the channels, and the URL itself
 * gives the EPG. Tests override single routes or SP values before start, then run the looper until
 * the state they check appears; setUp reloads the sample, which clears all routes, so overrides
 * never leak between tests.
 */
package com.melrevex.koreatv

import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.media3.common.Player
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Start-up, channel loading, playback and the refresh timer. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private val base = TestApp.base

    @Before
    fun setUp() = TestApp.serveSample()

    /**
     * The ?. chain ends in toString on a nullable, so with no media item this returns the text
     * null.
     */
    private fun playing(activity: MainActivity) = activity.player.currentMediaItem?.localConfiguration?.uri.toString()

    private fun errorText(activity: MainActivity) = activity.findViewById<TextView>(R.id.error_text)

    @Test
    fun channelsLoadAndTheStartChannelPlays() {
        val activity = TestApp.start()
        TestApp.loopUntil { activity.epgData != null }
        // Groups keep playlist order, and the channel with no group lands in a last, ungrouped
        // group.
        assertEquals(listOf("News", "Sport", activity.getString(R.string.ungrouped)), activity.groups.map { it.name })
        assertEquals("$base/s/n1", playing(activity))
        // A successful load stores the config and playlist URLs it used.
        assertEquals("$base/config", SP.lastConfigUrl)
        assertEquals("$base/pl", SP.lastPlaylistUrl)
        assertNotNull(activity.epgData!!.nameToChannelId["N1"])
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_indicator).visibility)
    }

    @Test
    fun startChannelIsTheDefaultElseTheLastOne() {
        // lastChannelIndex is zero-based, so 1 picks N2; defaultChannel is one-based and wins over
        // it, so 3 picks S1 and is saved back as index 2.
        SP.lastChannelIndex = 1
        val last = TestApp.start()
        TestApp.loopUntil { last.player.currentMediaItem != null }
        assertEquals("$base/s/n2", playing(last))
        SP.defaultChannel = 3
        val default = TestApp.start()
        TestApp.loopUntil { default.player.currentMediaItem != null }
        assertEquals("$base/s/s1", playing(default))
        assertEquals(2, SP.lastChannelIndex)
    }

    @Test
    fun cachedPlaylistUrlsServeWhenTheConfigFails() {
        // The config returns 500, so the cached playlist URL alone supplies all four channels.
        TestApp.serve("/config", "", 500)
        SP.cachedPlaylistUrls = "$base/pl"
        val activity = TestApp.start()
        TestApp.loopUntil { activity.channels.isNotEmpty() }
        assertEquals(4, activity.channels.size)
    }

    @Test
    fun allSourcesFailingShowsTheRequestError() {
        // With the config failing and no cached URL set, the channel request error is shown.
        TestApp.serve("/config", "", 500)
        val activity = TestApp.start()
        TestApp.loopUntil { errorText(activity).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.channel_request_error), errorText(activity).text.toString())
    }

    @Test
    fun aFailingUriMovesToTheNextAndTheLastFailureIsShown() {
        // Both URIs of A get 404; playback moves to the second and, when that fails too, stays on
        // it and shows server_error, while B has no URIs, so playing it shows no_playable_url at
        // once.
        TestApp.serve("/pl/omhonem", """[{"name": "A", "uris": ["$base/s/gone", "$base/s/gone-too"]}, {"name": "B"}]""")
        val activity = TestApp.start()
        TestApp.loopUntil { errorText(activity).visibility == View.VISIBLE }
        assertEquals("$base/s/gone-too", playing(activity))
        assertEquals(activity.getString(R.string.server_error), errorText(activity).text.toString())
        activity.playChannel(1)
        assertEquals(activity.getString(R.string.no_playable_url), errorText(activity).text.toString())
    }

    @Test
    fun aStreamWithADurationShowsItsTimesSeeksAndResumes() {
        val uri = "$base/s/n1"
        // Sixty seconds of silent WAV give the stream a duration; the resume point of 10000 ms is
        // cleared to 0 once playback ends.
        TestApp.serveBytes("/s/n1", TestApp.wav(60))
        SP.saveResumePosition(uri, 10000)
        val activity = TestApp.start()
        TestApp.loopUntil { activity.player.playbackState == Player.STATE_ENDED }
        assertEquals(0L, SP.getResumePosition(uri))
        key(activity, KeyEvent.KEYCODE_INFO)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.epg_media_time_row).visibility)
        // The total is shown as H:MM:SS, so 60000 ms reads 0:01:00.
        assertEquals("0:01:00", activity.findViewById<TextView>(R.id.epg_media_total_time).text.toString())
        activity.findViewById<View>(R.id.epg_play_pause_btn).performClick()
        assertEquals(false, activity.player.playWhenReady)
        // From the end at 60000 ms, one left press on the seek bar moves back 3000 ms to 57000.
        activity.findViewById<SeekBar>(R.id.epg_progress).onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        TestApp.loopUntil { activity.player.playbackState == Player.STATE_READY }
        assertEquals(57000L, activity.player.currentPosition)
        // Down saves 57000 as the resume point, kept because it is over 5 s, and after up the
        // player stands at 57000 again.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(57000L, SP.getResumePosition(uri))
        key(activity, KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(57000L, activity.player.currentPosition)
    }

    /**
     * Only the down action is sent; no matching up event follows.
     */
    private fun key(activity: MainActivity, code: Int) = activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))

    @Test
    fun theTimerRefreshesChannelsAndEpg() {
        val activity = TestApp.start()
        TestApp.loopUntil { activity.epgData != null }
        TestApp.serve("/pl/omhonem", """[{"name": "Only", "uris": ["$base/s/only"]}]""")
        TestApp.serve("/pl", "<tv><channel id=\"o\"><display-name>Only</display-name></channel></tv>")
        // Advancing the looper clock by one refresh interval fires the timer, which reloads
        // channels and EPG from the replaced routes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.REFRESH_INTERVAL_MS))
        TestApp.loopUntil { activity.epgData!!.nameToChannelId.containsKey("Only") }
        // The old four channels are gone, so the refresh replaces the list rather than adding to
        // it.
        assertEquals(listOf("Only"), activity.groups.flatMap { it.channels }.map { it.name })
        assertNotNull(activity.epgData!!.nameToChannelId["Only"])
    }
}
