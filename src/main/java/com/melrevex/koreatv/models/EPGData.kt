package com.melrevex.koreatv.models

/** EPG root data container */
data class EPGData(
    val channels: Map<String, EPGChannel> = emptyMap(),
    val programmes: Map<String, List<EPGProgramme>> = emptyMap(),
    val nameToChannelId: Map<String, String> = emptyMap()
)
