/*
 * Checks app rules directly, without a screen: XMLTV time parsing and formatting, EPG parsing, the
 * five-second floor for saved resume positions, and the URL order NetworkHelper.fetchChannels
 * follows against the local TestApp server.
 */
package com.melrevex.koreatv

import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** EPG times and parsing, resume positions, URL ordering and failover. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val base = TestApp.base

    @Test
    fun epgTimesHonourTheOffsetAndFormatAsHours() {
        // Noon at +0800 is 04:00 UTC, returned as epoch milliseconds; a ten-digit string with no
        // offset gives 0.
        assertEquals(1704081600000L, EPGXmlParser.parseEPGTime("20240101120000 +0800"))
        assertEquals(0L, EPGXmlParser.parseEPGTime("2024010112"))
        // Formatting uses the JVM default zone, so it is pinned to UTC and restored in finally;
        // 12:00 and 13:30 at +0800 then print as 4:00-5:30, with the hour unpadded.
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
            assertEquals("4:00-5:30", EPGXmlParser.formatEPGTimeRange("20240101120000 +0800", "20240101133000 +0800"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun epgParseSortsProgrammesAndDropsThoseWithoutAChannel() {
        val xml = """<tv><channel id="c1"><display-name>One</display-name><display-name>Uno</display-name></channel>
            <programme start="20240101130000 +0000" stop="20240101140000 +0000" channel="c1"><title>Late</title></programme>
            <programme start="20240101120000 +0000" stop="20240101130000 +0000" channel="c1"><title>Early</title></programme>
            <programme start="20240101120000 +0000" stop="20240101130000 +0000"><title>Lost</title></programme></tv>"""
        val epg = EPGXmlParser.parse(xml.byteInputStream())
        // Each display name maps to the same id, and programmes are sorted by start, so Early
        // leads though listed second; the programme without a channel adds no key.
        assertEquals(mapOf("One" to "c1", "Uno" to "c1"), epg.nameToChannelId)
        assertEquals(listOf("Early", "Late"), epg.programmes["c1"]!!.map { it.title })
        assertEquals(1, epg.programmes.size)
    }

    @Test
    fun resumePositionsKeepOnlyPlaysOfFiveSeconds() {
        // Plays under 5000 ms are not kept: 4999 reads back as 0, and a later 3000 leaves the
        // saved 60000 for a in place.
        SP.saveResumePosition("a", 4999)
        assertEquals(0L, SP.getResumePosition("a"))
        SP.saveResumePosition("a", 60000)
        SP.saveResumePosition("b", 7000)
        SP.saveResumePosition("a", 3000)
        assertEquals(60000L, SP.getResumePosition("a"))
        SP.removeResumePosition("a")
        assertEquals(listOf(0L, 7000L), listOf(SP.getResumePosition("a"), SP.getResumePosition("b")))
    }

    @Test
    fun channelsComeFromTheFirstWorkingUrlAndTheLastGoodOneFirst() = runBlocking {
        TestApp.serve("/one/omhonem", """[{"name": "from one"}]""")
        TestApp.serve("/two/omhonem", """[{"name": "from two"}]""")
        // Channels are fetched from each URL plus /omhonem; none gets a 404, so one is used and
        // reported as successPlaylistUrl.
        val failover = NetworkHelper.fetchChannels(listOf("$base/none", "$base/one", "$base/two"))!!
        assertEquals("$base/one" to "from one", failover.successPlaylistUrl to failover.channels[0].name)
        // The stored last good URL is tried first even when it is listed second; if every URL
        // fails the result is null.
        SP.lastPlaylistUrl = "$base/two"
        assertEquals("from two", NetworkHelper.fetchChannels(listOf("$base/one", "$base/two"))!!.channels[0].name)
        assertNull(NetworkHelper.fetchChannels(listOf("$base/none")))
    }
}
