/*
 * Holds one channel's group, logo, names and stream URIs, all defaulting empty.
 */
package com.melrevex.koreatv.models

data class TVChannel(
    val group: String = "",
    val logo: String = "",
    val name: String = "",
    val title: String = "",
    val uris: List<String> = listOf()
)
