/*
 * Provides the shared test environment: a JDK HttpServer on a free loopback port answering from a
 * route table, sample data in the forms the app reads, and helpers to start MainActivity and run
 * Robolectric's main looper. Tests fill routes with serve or serveBytes, then start the activity
 * and call loopUntil while the app fetches from the server.
 */
package com.melrevex.koreatv

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test helper: the app's server on 127.0.0.1 with routes each test sets, and the host's main loop. */
object TestApp {
    /**
     * Maps each path to its status and body; it is a concurrent map because server handler threads
     * read it while test threads write it.
     */
    private val routes = ConcurrentHashMap<String, Pair<Int, ByteArray>>()
    /**
     * Port 0 lets the OS pick a free port, which base reads back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val (status, body) = routes[exchange.requestURI.path] ?: (404 to ByteArray(0))
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    val base = "http://127.0.0.1:${server.address.port}"

    init {
        // Runs on first use of TestApp, after the server has started, so the config URL points at
        // the local /config route before any activity is built.
        System.setProperty("koreatv.configUrls", "$base/config")
    }

    fun serve(path: String, body: String, status: Int = 200) = serveBytes(path, body.toByteArray(), status)

    fun serveBytes(path: String, body: ByteArray, status: Int = 200) {
        routes[path] = status to body
    }

    /** Config, four channels in News, Sport and no group, and an EPG for N1 around the current time. */
    fun serveSample() {
        // Clears every route first, so overrides from an earlier test are gone.
        routes.clear()
        serve("/config", """{"playlistUrl": ["$base/pl"]}""")
        serve("/pl/omhonem", """[
            {"group": "News", "name": "N1", "title": "News One", "uris": ["$base/s/n1"]},
            {"group": "News", "name": "N2", "title": "News Two", "uris": ["$base/s/n2"]},
            {"group": "Sport", "name": "S1", "title": "Sport One", "uris": ["$base/s/s1"]},
            {"name": "U1", "title": "Loose One", "uris": ["$base/s/u1"]}]""")
        // The first programme spans now, one hour on either side, and the second follows it.
        val now = System.currentTimeMillis()
        serve("/pl", """<tv><channel id="n1"><display-name>N1</display-name></channel>
            <programme start="${epgTime(now - 3600000)}" stop="${epgTime(now + 3600000)}" channel="n1"><title>Morning News</title></programme>
            <programme start="${epgTime(now + 3600000)}" stop="${epgTime(now + 7200000)}" channel="n1"><title>Weather</title></programme></tv>""")
    }

    /** A silent 8 kHz 8-bit mono WAV: a stream with a duration. */
    fun wav(seconds: Int): ByteArray {
        // Eight thousand bytes make one second, and 128 is the silent midpoint for unsigned 8-bit
        // samples; the 44-byte header gives RIFF size 36 plus data, a 16-byte PCM fmt chunk (one
        // channel, 8000 Hz, 8000 bytes per second, block 1, 8 bits) and then the data size.
        val data = ByteArray(8000 * seconds) { 128.toByte() }
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + data.size)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000)
            .putShort(1).putShort(8).put("data".toByteArray()).putInt(data.size).array() + data
    }

    /**
     * UTC time with a +0000 offset, the form parseEPGTime reads.
     */
    fun epgTime(millis: Long): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis)) + " +0000"

    /**
     * setup() takes the activity through create, start, resume and visible.
     */
    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the main looper (and so ExoPlayer and the coroutines) until [done] or 15 real seconds. */
    fun loopUntil(done: () -> Boolean) {
        // Each pass advances the looper clock 100 ms and sleeps 10 ms so background threads
        // progress, so looper time runs ahead of wall time; on timeout it returns quietly and the
        // caller's assertion fails.
        val end = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
