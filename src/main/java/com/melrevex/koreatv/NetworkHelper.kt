/*
 * Downloads app data over HTTP, trying each URL in a list in turn until one answers with a usable
 * body. fetchConfig returns the config and the address it came from. fetchChannels, fetchEPG and
 * fetchVersionInfo each take a list of playlist base URLs. The config and channel fetches first
 * move the cached last-good URL, read from SP, to the front of their list. They also return the
 * URL that worked so the caller can keep it. The suspend fetchers run their blocking calls on
 * Dispatchers.IO, while httpGet blocks the thread that calls it.
 */
package com.melrevex.koreatv

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melrevex.koreatv.models.ConfigResponse
import com.melrevex.koreatv.models.EPGData
import com.melrevex.koreatv.models.TVChannel
import com.melrevex.koreatv.models.VersionInfo
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 网络请求 + URL 故障转移
 */
object NetworkHelper {
    private const val TAG = "NetworkHelper"

    /**
     * One client serves every request, so each URL attempt can take up to 10 s to connect plus 15
     * s per read or write stall before the loop moves on to the next URL.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * A single Gson instance is reused for all parsing.
     */
    private val gson = Gson()

    // -Dkoreatv.configUrls=url1,url2 points the config fetch elsewhere (e.g. a server on this machine).
    private val configUrls = System.getProperty("koreatv.configUrls")?.split(",") ?: listOf(
        "https://api.npoint.io/BIN_ID_PLACEHOLDER",
        "https://api.npoint.io/BIN_ID_PLACEHOLDER",
        "https://api.npoint.io/BIN_ID_PLACEHOLDER",
        "https://api.npoint.io/BIN_ID_PLACEHOLDER",
        "https://api.npoint.io/BIN_ID_PLACEHOLDER",
        "https://api.npoint.io/BIN_ID_PLACEHOLDER"
    )

    /**
     * 如果缓存的 URL 在列表中，把它移到最前面
     */
    private fun orderedUrls(urls: List<String>, cachedUrl: String): List<String> {
        // Example: with urls [A, B, C] and cachedUrl B the result is [B, A, C]. An empty or
        // unlisted cachedUrl returns the list unchanged, so a stale cached value never adds a URL.
        if (cachedUrl.isEmpty() || !urls.contains(cachedUrl)) return urls
        return listOf(cachedUrl) + urls.filter { it != cachedUrl }
    }

    /**
     * 尝试多个URL直到一个成功
     * 从 SP 读取上次成功的 URL，下次优先使用
     * @return ChannelsResult(频道列表, 成功的playlistUrl)
     */
    suspend fun fetchChannels(playlistUrls: List<String>): ChannelsResult? = withContext(Dispatchers.IO) {
        val urls = orderedUrls(playlistUrls, SP.lastPlaylistUrl)
        for (baseUrl in urls) {
            // The path suffix is added only for the request. The returned successPlaylistUrl is
            // the bare base, so it can match an entry of playlistUrls on the next call.
            val url = baseUrl + "/omhonem"
            try {
                LogUtil.i(TAG, "Trying channel URL: $url")
                val request = Request.Builder().url(url).build()
                // execute() blocks until the response arrives, which is why the whole function is
                // wrapped in withContext(Dispatchers.IO).
                val response = okHttpClient.newCall(request).execute()
                if (response.isSuccessful) {
                    val body = response.body?.string()
                    // A non-2xx status or an empty body is not an error here; control falls
                    // through to close the response and try the next URL.
                    if (!body.isNullOrEmpty()) {
                        val type = object : TypeToken<List<TVChannel>>() {}.type
                        // The TypeToken keeps the List<TVChannel> element type for Gson. Malformed
                        // JSON throws into the catch below, which moves on to the next URL.
                        val channels: List<TVChannel> = gson.fromJson(body, type)
                        LogUtil.i(TAG, "Channels fetched: ${channels.size} from $url")
                        return@withContext ChannelsResult(channels, baseUrl)
                    }
                }
                response.close()
            } catch (e: Exception) {
                LogUtil.e(TAG, "Failed to fetch channels from $url: ${e.message}")
            }
        }
        LogUtil.e(TAG, "All channel URLs failed")
        null
    }

    data class ChannelsResult(
        val channels: List<TVChannel>,
        val successPlaylistUrl: String
    )

    /**
     * 从 npoint.io config 获取 playlist URL
     * 尝试多个冗余地址，返回成功的 config 和对应的 URL
     */
    suspend fun fetchConfig(): ConfigResult? = withContext(Dispatchers.IO) {
        val cached = SP.lastConfigUrl
        /**
         * Applies the same move-to-front ordering as orderedUrls, using the cached config URL.
         */
        val urls = if (cached.isNotEmpty() && configUrls.contains(cached)) {
            listOf(cached) + configUrls.filter { it != cached }
        } else {
            configUrls
        }
        for (url in urls) {
            try {
                LogUtil.i(TAG, "Trying config URL: $url")
                val request = Request.Builder().url(url).build()
                val response = okHttpClient.newCall(request).execute()
                if (response.isSuccessful) {
                    val body = response.body?.string()
                    if (!body.isNullOrEmpty()) {
                        val config = gson.fromJson(body, ConfigResponse::class.java)
                        // A config whose playlistUrl is empty counts as a failure, so the next
                        // mirror is tried.
                        if (config.playlistUrl.isNotEmpty()) {
                            LogUtil.i(TAG, "Config fetched from: $url")
                            return@withContext ConfigResult(config, url)
                        }
                    }
                }
                response.close()
            } catch (e: Exception) {
                LogUtil.e(TAG, "Failed to fetch config from $url: ${e.message}")
            }
        }
        LogUtil.e(TAG, "All config URLs failed")
        null
    }

    /**
     * successUrl is the full config address that answered, not a base URL.
     */
    data class ConfigResult(val config: ConfigResponse, val successUrl: String)

    /**
     * 尝试多个EPG URL直到一个成功
     */
    suspend fun fetchEPG(playlistUrls: List<String>): EPGData? = withContext(Dispatchers.IO) {
        /**
         * EPG URLs are requested exactly as given, with no suffix and no cached reordering.
         */
        for (url in playlistUrls) {
            try {
                LogUtil.i(TAG, "Trying EPG URL: $url")
                val request = Request.Builder().url(url).build()
                val response = okHttpClient.newCall(request).execute()
                if (response.isSuccessful) {
                    val inputStream = response.body?.byteStream()
                    if (inputStream != null) {
                        // use closes the stream once parsing ends, and any parse exception reaches
                        // the catch below.
                        val epgData = inputStream.use { EPGXmlParser.parse(it) }
                        LogUtil.i(TAG, "EPG fetched: ${epgData.channels.size} channels from $url")
                        return@withContext epgData
                    }
                }
                response.close()
            } catch (e: Exception) {
                LogUtil.e(TAG, "Failed to fetch EPG from $url: ${e.message}")
            }
        }
        LogUtil.e(TAG, "")
        null
    }

    /**
     * 获取版本信息（/verup 端点）
     */
    suspend fun fetchVersionInfo(playlistUrls: List<String>): VersionInfo? = withContext(Dispatchers.IO) {
        for (baseUrl in playlistUrls) {
            // The /verup suffix is appended to each base, tried in the given order with no cached
            // reordering.
            val url = baseUrl + "/verup"
            try {
                LogUtil.i(TAG, "Trying version URL: $url")
                val request = Request.Builder().url(url).build()
                val response = okHttpClient.newCall(request).execute()
                if (response.isSuccessful) {
                    val body = response.body?.string()
                    if (!body.isNullOrEmpty()) {
                        // No fields are checked, so any non-empty JSON that Gson accepts is
                        // returned as the version info.
                        val info = gson.fromJson(body, VersionInfo::class.java)
                        LogUtil.i(TAG, "Version info fetched from $url")
                        LogUtil.i(TAG, "Version info is: $info")
                        return@withContext info
                    }
                }
                response.close()
            } catch (e: Exception) {
                LogUtil.e(TAG, "Failed to fetch version from $url: ${e.message}")
            }
        }
        LogUtil.e(TAG, "All version URLs failed")
        null
    }

    /**
     * 简单HTTP GET请求
     */
    fun httpGet(url: String): String? {
        return try {
            val request = Request.Builder().url(url).build()
            val response = okHttpClient.newCall(request).execute()
            // use closes the response on both paths. A non-2xx status yields null, just as an
            // exception does in the catch.
            response.use { if (it.isSuccessful) it.body?.string() else null }
        } catch (e: Exception) {
            LogUtil.e(TAG, "httpGet failed for $url: ${e.message}")
            null
        }
    }
}
