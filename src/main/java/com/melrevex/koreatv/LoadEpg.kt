/*
 * Fetches EPG for the playlist URLs; on success stores it, refreshes an open channel menu, then
 * calls showEPG.
 */
package com.melrevex.koreatv

/** 加载 EPG 节目单 */
suspend fun MainActivity.loadEpg() {
    val epg = NetworkHelper.fetchEPG(playlistUrls)
    if (epg != null) {
        epgData = epg
        LogUtil.i("MainActivity", "EPG loaded: ${epg.channels.size} channels")
        if (menuState == MainActivity.MenuState.CHANNEL_MENU) {
            refreshChannelMenu()
        }
        showEPG()
    }
}
