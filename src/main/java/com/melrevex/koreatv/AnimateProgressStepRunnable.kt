/*
 * Animates a shared progress value: each run adds 2, shows it on the activity's bar and text,
 * reposts itself after 30 ms, and calls onComplete once 100 is reached.
 */
package com.melrevex.koreatv

import android.os.Handler
import kotlin.jvm.internal.Ref

/**
 * 维护进度推进的单次步进：
 * - 已完成则收敛到 100%
 * - 未完成则继续推进并定时重试
 */
class AnimateProgressStepRunnable(
    private val progress: Ref.IntRef,
    private val activity: MainActivity,
    private val animHandler: Handler,
    private val onComplete: () -> Unit
) : Runnable {
    override fun run() {
        progress.element += 2
        // Clamps overshoot, e.g. 99 plus 2 becomes 100.
        if (progress.element > 100) progress.element = 100
        activity.downloadProgressBar?.progress = progress.element
        activity.downloadProgressText?.text = "${progress.element}%"
        if (progress.element < 100) {
            animHandler.postDelayed(this, 30L)
        } else {
            onComplete()
        }
    }
}
