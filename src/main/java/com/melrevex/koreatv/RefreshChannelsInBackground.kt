/*
 * Replaces channels with a fresh fetch of the saved last playlist URL, then calls buildGroups and
 * refreshes an open channel menu; exceptions are only logged.
 */
package com.melrevex.koreatv

/**
 * 定时后台刷新频道列表（仅使用 lastPlaylistUrl）
 * - 如果用户已手动导入过列表，只更新最后导入的那个列表
 * - 如果用户未导入过列表，不做任何刷新
 */
suspend fun MainActivity.refreshChannelsInBackground() {
    try {
        val lastUrl = SP.lastPlaylistUrl
        if (lastUrl.isEmpty()) {
            return
        }
        LogUtil.i("MainActivity", "Background: refreshing channel list from lastPlaylistUrl...")
        val result = NetworkHelper.fetchChannels(listOf(lastUrl))
        // An empty channel list counts as failure, so a bad fetch never wipes the current
        // channels.
        if (result != null && result.channels.isNotEmpty()) {
            channels = result.channels
            // Runs after channels is replaced and before the menu refresh.
            buildGroups()
            LogUtil.i("MainActivity", "Background refresh: updated ${channels.size} channels")
            if (menuState == MainActivity.MenuState.CHANNEL_MENU) {
                refreshChannelMenu()
            }
        } else {
            LogUtil.w("MainActivity", "Background refresh: lastPlaylistUrl failed, skip this refresh")
        }
    } catch (e: Exception) {
        LogUtil.w("MainActivity", "Background refresh error: ${e.message}")
    }
}
