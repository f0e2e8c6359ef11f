package com.ds.voicedoll.app

import android.app.Application
import com.danikula.videocache.HttpProxyCacheServer
import com.hjq.toast.ToastUtils

class App : Application() {

    companion object {
        private lateinit var instance: App
        private var proxy: HttpProxyCacheServer? = null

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
        ActivityLifecycleCallback.getInstance().init(this)
    }
}
