package com.melrevex.koreatv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** 开机自启：开启 SP.bootStartup 时启动 MainActivity */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED && SP.bootStartup) {
            context.startActivity(
                Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
