/*
 * Stores app settings and per-URL playback resume positions in a private SharedPreferences file.
 * init must run before any other member is used, because prefs is lateinit and reading it earlier
 * throws. Each property reads with a fixed default and writes asynchronously with apply(). Resume
 * positions share one string: each change loads it into a map, edits the map and writes it back
 * whole.
 */
package com.melrevex.koreatv

import android.content.Context
import android.content.SharedPreferences

object SP {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("pjytv_prefs", Context.MODE_PRIVATE)
    }

    // ---- Basic properties ----

    var lastConfigUrl: String
        get() = prefs.getString("lastConfigUrl", "") ?: ""
        set(v) = prefs.edit().putString("lastConfigUrl", v).apply()

    var lastPlaylistUrl: String
        get() = prefs.getString("lastPlaylistUrl", "") ?: ""
        set(v) = prefs.edit().putString("lastPlaylistUrl", v).apply()

    var defaultChannel: Int
        get() = prefs.getInt("defaultChannel", 0)
        set(v) = prefs.edit().putInt("defaultChannel", v).apply()

    var lastChannelIndex: Int
        get() = prefs.getInt("lastChannelIndex", 0)
        set(v) = prefs.edit().putInt("lastChannelIndex", v).apply()

    var showTime: Boolean
        get() = prefs.getBoolean("showTime", false)
        set(v) = prefs.edit().putBoolean("showTime", v).apply()

    var channelReversal: Boolean
        get() = prefs.getBoolean("channelReversal", false)
        set(v) = prefs.edit().putBoolean("channelReversal", v).apply()

    /** 是否显示频道序号 */
    var showChannelNum: Boolean
        get() = prefs.getBoolean("showChannelNum", true)
        set(v) = prefs.edit().putBoolean("showChannelNum", v).apply()

    // ---- Boot startup ----

    var bootStartup: Boolean
        get() = prefs.getBoolean("bootStartup", false)
        set(v) = prefs.edit().putBoolean("bootStartup", v).apply()

    // ---- Cached playlist URLs ----

    var cachedPlaylistUrls: String
        get() = prefs.getString("cachedPlaylistUrls", "") ?: ""
        set(v) = prefs.edit().putString("cachedPlaylistUrls", v).apply()

    // ---- First run ----

    var firstRun: Boolean
        get() = prefs.getBoolean("firstRun", true)
        set(v) = prefs.edit().putBoolean("firstRun", v).apply()

    // ---- Watch time (播放时长记忆) ----
    // Format: "url1=ms1||url2=ms2||..." with "||" delimiter

    private var resumePositions: String
        get() = prefs.getString("resumePositions", "") ?: ""
        set(v) = prefs.edit().putString("resumePositions", v).apply()

    private fun loadResumeMap(): MutableMap<String, Long> {
        val map = mutableMapOf<String, Long>()
        val raw = resumePositions
        if (raw.isEmpty()) return map
        raw.split("||").forEach { entry ->
            val idx = entry.lastIndexOf('=')
            // lastIndexOf keeps '=' inside a URL intact, so "a?x=1=9000" gives URL "a?x=1" and
            // 9000 ms; entries with no '=' or a leading '=' are skipped.
            if (idx > 0) {
                val url = entry.substring(0, idx)
                val ms = entry.substring(idx + 1).toLongOrNull() ?: 0L
                // A non-numeric or non-positive value parses to nothing usable and the entry is
                // dropped.
                if (ms > 0) map[url] = ms
            }
        }
        return map
    }

    private fun saveResumeMap(map: Map<String, Long>) {
        // Keep the 100 entries with the largest positions
        val sorted = map.entries.sortedByDescending { it.value }
        // With 101 entries the smallest position is dropped, which can be the one just saved.
        val capped = if (sorted.size > 100) sorted.take(100) else sorted
        // An empty map writes an empty string, which loadResumeMap reads back as no entries.
        resumePositions = capped.joinToString("||") { "${it.key}=${it.value}" }
    }

    fun getResumePosition(url: String): Long {
        // 0 means no stored position, the same value callers get for short or unparsable entries.
        return loadResumeMap()[url] ?: 0L
    }

    fun saveResumePosition(url: String, positionMs: Long) {
        // Only save playback of at least 5 seconds
        if (positionMs < 5000) return
        // A position under 5000 ms returns early, so any earlier stored value for the URL stays.
        val map = loadResumeMap()
        map[url] = positionMs
        saveResumeMap(map)
    }

    fun removeResumePosition(url: String) {
        val map = loadResumeMap()
        // Removing an absent URL still rewrites the string, re-sorted and capped.
        map.remove(url)
        saveResumeMap(map)
    }
}
