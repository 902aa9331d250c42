package com.melrevex.koreatv

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private val base = TestApp.base

    @Before
    fun setUp() = TestApp.serveSample()

    @Test
    fun channelsLoadAndTheStartChannelPlays() {
        val activity = TestApp.start()
        TestApp.loopUntil { activity.epgData != null }
        assertEquals(listOf("News", "Sport", activity.getString(R.string.ungrouped)),
            activity.groups.map { it.name })
        assertEquals("$base/s/n1", activity.player.currentMediaItem?.localConfiguration?.uri.toString())
        assertEquals("$base/config", SP.lastConfigUrl)
        assertEquals("$base/pl", SP.lastPlaylistUrl)
        assertEquals("$base/pl", SP.cachedPlaylistUrls)
        assertNotNull(activity.epgData!!.nameToChannelId["N1"])
    }
}
