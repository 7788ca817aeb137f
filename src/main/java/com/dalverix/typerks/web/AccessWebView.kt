/*
 * A WebView subclass that enables JavaScript, DOM storage and geolocation in its init block, so
 * every instance starts with these settings. @JvmOverloads supplies the one- and two-argument
 * constructors that layout inflation and Java callers need.
 */
package com.dalverix.typerks.web

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web screen's WebView. The page and its "Android" bridge need JavaScript, the web app keeps
 * its state in DOM storage, and it asks for the device location.
 */
@SuppressLint("SetJavaScriptEnabled")
class AccessWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)
    }
}
