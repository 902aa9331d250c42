package com.melrevex.koreatv.models

import com.google.gson.annotations.SerializedName

/** Remote config data class */
data class ConfigResponse(
    @SerializedName("playlistUrl")
    val playlistUrl: List<String> = emptyList()
)
