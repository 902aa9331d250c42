package com.melrevex.koreatv.models

/** A named group of channels. */
data class ChannelGroup(
    val name: String,
    val channels: List<TVChannel>,
)
