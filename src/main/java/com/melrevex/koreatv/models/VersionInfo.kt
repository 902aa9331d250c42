/*
 * Describes an available app version, with each field bound by Gson's @SerializedName to the JSON
 * key of the same name.
 */
package com.melrevex.koreatv.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class VersionInfo (
    @SerializedName(value = "versionUpdate")
    val versionUpdate: Boolean = false,
    @SerializedName(value = "versionCode")
    val versionCode: Int = 0,
    @SerializedName(value = "versionName")
    val versionName: String = "",
    @SerializedName(value = "apkUrl")
    val apkUrl: String = "",
    @SerializedName(value = "message")
    val message: String = "",
    @SerializedName(value = "force")
    val force: Boolean = false
)
