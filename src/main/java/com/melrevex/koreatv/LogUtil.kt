package com.melrevex.koreatv

import android.util.Log

/** 日志工具，转发到 android.util.Log */
object LogUtil {
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
