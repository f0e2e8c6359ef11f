/*
 * Shows a titled WebView page whose script can call back into the game. navigate passes the title
 * and URL as extras; onCreate shows the title, makes the back label finish the activity, enables
 * JavaScript and registers this activity as cocos before loading the page.
 */
package com.ds.voicedoll.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.ds.voicedoll.R

/**
 * The in-app page: shows the title and loads the URL; the page's script reaches Lua through
 * `window.cocos.postMessage(text)`.
 */
class WebActivity : Activity() {

    companion object {
        fun navigate(title: String, url: String, context: Context) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("title", title).putExtra("url", url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        findViewById<TextView>(R.id.web_title)!!.text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.web_back)!!.setOnClickListener { finish() }
        val page = findViewById<WebView>(R.id.web_page)!!
        page.settings.javaScriptEnabled = true
        page.webViewClient = WebViewClient()
        // Registered before loadUrl so the object exists when the page's script first runs; only
        // methods marked @JavascriptInterface are reachable from script.
        page.addJavascriptInterface(this, "cocos")
        page.loadUrl(intent.getStringExtra("url") ?: "")
    }

    @JavascriptInterface
    fun postMessage(msg: String) {
        com.ds.voicedoll.cocos.WebView.toCocos(msg)
    }
}
