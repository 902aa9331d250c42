/*
 * Application subclass that initializes SP with the application at process start.
 */
package com.melrevex.koreatv

import android.app.Application

/**
 * 自定义Application类
 * 用于在应用启动时初始化组件
 */
class MyApp : Application() {
    
    override fun onCreate() {
        super.onCreate()
        // 初始化SP管理器
        SP.init(this)
    }
}
