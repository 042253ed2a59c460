/*
 * Loads one address from the intent into a WebView with JavaScript and DOM storage turned on. A
 * bar shows load progress and hides at 100. The WebView is kept in a field so that onKeyDown can
 * step Back through page history before the screen closes, and so that onDestroy can release it.
 */
package com.galralor.tellato.common.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import api.DramaApiClient
import app.res.ids.LayoutRes
import app.res.ids.ViewRes
import app.util.TouchScaleUtils

/**
 * Shows a web page, such as an agreement. The address comes in the extra `intent_url`: a full URL,
 * or a path (e.g. `/agreement/member.html`) on the drama server.
 */
class WebViewActivity : AppCompatActivity() {
    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_webview)
        // The !! makes a missing webView or back view fail at once; the progress bar is optional
        // and only used through safe calls.
        val webView = findViewById<WebView>(ViewRes.webView)!!
        this.webView = webView
        val progressBar = findViewById<ProgressBar>(ViewRes.webViewProgress)
        val backIv = findViewById<ImageView>(ViewRes.webViewBackIv)!!
        TouchScaleUtils.addScaleEffect(backIv)
        backIv.setOnClickListener { finish() }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Setting a WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to another app.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar?.progress = newProgress
                progressBar?.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
        val url = intent.getStringExtra("intent_url")
        // A null or empty extra leaves the page blank.
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(resolveUrl(url))
        }
    }

    private fun resolveUrl(url: String): String {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url
        }
        // The trims give exactly one slash at the join: a base ending in "/" and the path
        // "/agreement/member.html" become base + "agreement/member.html".
        return DramaApiClient.resolveBaseUrl().trimEnd('/') + "/" + url.trimStart('/')
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed only while there is page history; otherwise the default handling closes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView?.canGoBack() == true) {
            webView?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        webView?.destroy()
        // Nulling the field after destroy makes any later onKeyDown skip the WebView.
        webView = null
        super.onDestroy()
    }
}
