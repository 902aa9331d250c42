package com.melrevex.koreatv.models

/** EPG channel info */
data class EPGChannel(
    val id: String,
    val displayName: String
)
