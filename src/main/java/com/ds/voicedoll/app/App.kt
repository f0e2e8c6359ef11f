package com.ds.voicedoll.app

import android.app.Application
import com.danikula.videocache.HttpProxyCacheServer
import com.hjq.toast.ToastUtils
import com.tencent.bugly.crashreport.CrashReport

class App : Application() {

    companion object {
        private lateinit var instance: App
        private var proxy: HttpProxyCacheServer? = null

        @JvmField
        var SCREEN_WIDTH = 0

        fun getInstance(): App = instance

        /** The app's one video cache proxy. */
        @JvmStatic
        fun getProxy(): HttpProxyCacheServer {
            return proxy ?: HttpProxyCacheServer(instance).also { proxy = it }
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        ToastUtils.init(this)
        SCREEN_WIDTH = resources.displayMetrics.widthPixels
        // Bugly's server is on the internet: a run without it sets -Dbugly.enable=false.
        if (System.getProperty("bugly.enable") != "false") {
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
        }
        ActivityLifecycleCallback.getInstance().init(this)
    }
}
