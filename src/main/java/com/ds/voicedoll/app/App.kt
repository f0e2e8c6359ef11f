/*
 * Holds the process-wide Application: onCreate stores this instance in the companion so static
 * code elsewhere can reach a Context, then sets up toasts, the screen width, crash reporting
 * unless turned off, activity lifecycle tracking and the image viewer's loader. The video cache
 * proxy is made on request from that stored instance, so getProxy must not run before onCreate.
 */
package com.ds.voicedoll.app

import android.app.Application
import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.danikula.videocache.HttpProxyCacheServer
import com.hjq.toast.ToastUtils
import com.previewlibrary.ZoomMediaLoader
import com.previewlibrary.loader.IZoomMediaLoader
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
            // Made on the first call from the stored instance, then kept in proxy and returned to
            // every later call.
            return proxy ?: HttpProxyCacheServer(instance).also { proxy = it }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, since getInstance and getProxy read it and throw until it is
        // set.
        instance = this
        ToastUtils.init(this)
        // Read once at start; SCREEN_WIDTH stays 0 until then and is not updated afterwards.
        SCREEN_WIDTH = resources.displayMetrics.widthPixels
        // Bugly's server is on the internet: a run without it sets -Dbugly.enable=false.
        if (System.getProperty("bugly.enable") != "false") {
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
        }
        ActivityLifecycleCallback.getInstance().init(this)
        // The image viewer loads its pages with Glide.
        ZoomMediaLoader.getInstance().init(object : IZoomMediaLoader {
            override fun displayImage(context: Fragment, path: String, imageView: ImageView) {
                Glide.with(context).load(path).into(imageView)
            }

            override fun clearMemory(c: Context) {
                Glide.get(c).clearMemory()
            }
        })
    }
}
