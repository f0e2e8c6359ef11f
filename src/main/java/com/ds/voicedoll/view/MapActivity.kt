/*
 * Opens a web map page with a marker at one place and reports back to Lua when closed. navigate
 * puts the JSON place, the title and a Lua handler into the Intent; onCreate builds the map URL
 * from them, and onDestroy hands the handler to AMap.toCocos.
 */
package com.ds.voicedoll.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.ds.voicedoll.R
import com.ds.voicedoll.cocos.AMap
import org.json.JSONObject

/**
 * The map screen: the place that wsByJson gives ({"longitude", "latitude"}) on the map provider's
 * web page. Leaving it answers Lua "1".
 */
class MapActivity : Activity() {

    companion object {
        fun navigate(wsByJson: String, title: String, context: Context, handler: Int) {
            context.startActivity(Intent(context, MapActivity::class.java)
                .putExtra("wsByJson", wsByJson).putExtra("title", title).putExtra("handler", handler))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val title = intent.getStringExtra("title") ?: ""
        findViewById<TextView>(R.id.web_title)!!.text = title
        findViewById<TextView>(R.id.web_back)!!.setOnClickListener { finish() }
        // A missing extra parses as an empty object, and optString returns an empty string for a
        // missing key rather than throwing.
        val place = JSONObject(intent.getStringExtra("wsByJson") ?: "{}")
        val page = findViewById<WebView>(R.id.web_page)!!
        page.settings.javaScriptEnabled = true
        page.webViewClient = WebViewClient()
        // Longitude comes first in position, then latitude; the title is URL-encoded as the marker
        // name.
        page.loadUrl("https://uri.amap.com/marker?position=" + place.optString("longitude") + "," +
            place.optString("latitude") + "&name=" + Uri.encode(title))
    }

    override fun onDestroy() {
        // Runs on any destroy, including finish from web_back; a missing handler extra passes 0.
        AMap.toCocos(intent.getIntExtra("handler", 0), "1")
        super.onDestroy()
    }
}
