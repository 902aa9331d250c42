package com.melrevex.koreatv.models

/** EPG programme record */
data class EPGProgramme(
    val start: String,
    val stop: String,
    val channelId: String,
    val title: String
)
