/*
 * Completion callback that dismisses and clears the download dialog, then installs fileName
 * through the activity.
 */
package com.melrevex.koreatv

/**
 * 下载完成后自动安装：关闭进度弹窗并触发安装流程。
 */
class InstallDownloadedApk(
    private val activity: MainActivity,
    private val fileName: String
) : () -> Unit {
    override fun invoke() {
        activity.downloadDialog?.dismiss()
        activity.downloadDialog = null
        activity.installApk(fileName)
    }
}
