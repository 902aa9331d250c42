package com.melrevex.koreatv

/** 进入应用时检测版本更新（非手动检测） */
suspend fun MainActivity.checkUpdateOnLaunch() = checkVersionUpdate(false)
