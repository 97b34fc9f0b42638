/*
 * Hosts a playable HTML ad in a WebView and links its JavaScript to native code in both
 * directions. Each constructor enables JavaScript, attaches the Chrome and page clients, and
 * exposes a WebBridge under the name SayPromo. loadHtml reads the ad file and injects a script
 * that defines three objects: window.sayPromoPlatform, which calls that bridge;
 * window.sayPromoPlayable, the API the ad uses; and window.sayPromoBridge, the setters native code
 * drives. The top-level apply functions and updateVisibility push locale, dark mode, device name,
 * readiness and visibility through evaluateJavascript, so they reach the page only once loadHtml
 * has put the bridge there.
 */
package pellevan.saypromo.ad

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView

import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.Locale

import org.json.JSONObject

import pellevan.saypromo.R
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.sayPromoContainer

/**
 * Sends the default locale's language code, for example en, as a quoted JS string. The page
 * ignores a value equal to the one it already holds.
 */
internal fun applyLocale(view: PlayableWebView) = view.evaluateJavascript("window.sayPromoBridge.setLocale('${Locale.getDefault().language}')", null)

/**
 * Sends the sp_dark_mode boolean resource as a bare true or false literal, so the value follows
 * the resource qualifiers in effect.
 */
internal fun applyDarkMode(view: PlayableWebView) = view.evaluateJavascript("window.sayPromoBridge.setDarkMode(${view.resources.getBoolean(R.bool.sp_dark_mode)})", null)

// The device name is quoted as a JS string literal so that quotes in it cannot break the script.
internal fun applyDeviceName(view: PlayableWebView, deviceInfo: DeviceInfo) = view.evaluateJavascript("window.sayPromoBridge.setDeviceName(${JSONObject.quote(deviceInfo.deviceName)})", null)

/**
 * setReady sets isReady and notifies the ready listeners once. Later calls return early in the
 * script.
 */
internal fun applyReady(view: PlayableWebView) = view.evaluateJavascript("window.sayPromoBridge.setReady()", null)

/**
 * Reads the whole file into memory as UTF-8. FileSourceImpl is the only source handled.
 */
private fun readFile(source: FileSource): String = when (source) {
    is FileSourceImpl -> InputStreamReader(FileInputStream(source.file), Charsets.UTF_8).use { it.readText() }
}

abstract class PlayableWebView : WebView {
    /**
     * Receives a SayPromoThrowable.Web when reading or loading the HTML throws. With no listener
     * set, the failure is dropped.
     */
    var errorListener: ErrorListener? = null
    /**
     * updateVisibility sends this value to the page as it is, so change it before calling that
     * method.
     */
    var attached = false
    var loaded = false

    @SuppressLint("SetJavaScriptEnabled") constructor(context: Context) : super(context) {
        // In a layout editor preview all setup is skipped, because it reads deviceInfo from the
        // SayPromo container.
        if (isInEditMode) return
        val deviceInfo = sayPromoContainer(this.context).deviceInfo
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        // JavaScript must stay enabled, because the injected script and every evaluateJavascript
        // call depend on it. Caching, DOM storage, databases, form and password saving, and
        // geolocation are turned off.
        settings.apply {
            allowFileAccess = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            databaseEnabled = false
            domStorageEnabled = false
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            saveFormData = false
            savePassword = false
            useWideViewPort = true
            setGeolocationEnabled(false)
            @Suppress("DEPRECATION") this.setRenderPriority(WebSettings.RenderPriority.HIGH)
        }
        webChromeClient = ChromeClient(this)
        webViewClient = SayPromoWebViewClient(this, deviceInfo)
        // The name SayPromo must match the calls in the injected script, such as
        // SayPromo.onClick(x, y) and SayPromo.openUrl(url).
        addJavascriptInterface(
            WebBridge(ClickHandler(this), CloseHandler(this), EventHandler(this), OpenUrlHandler(this)), "SayPromo"
        )
        setBackgroundColor(Color.TRANSPARENT)
        // Sets the initial scale to 100 percent.
        setInitialScale(100)
    }

    /**
     * Repeats the setup of the single-argument constructor for inflation from XML. A change to one
     * must be made to the other as well.
     */
    @SuppressLint("SetJavaScriptEnabled") constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        if (isInEditMode) return
        val deviceInfo = sayPromoContainer(this.context).deviceInfo
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        settings.apply {
            allowFileAccess = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            databaseEnabled = false
            domStorageEnabled = false
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            saveFormData = false
            savePassword = false
            useWideViewPort = true
            setGeolocationEnabled(false)
            @Suppress("DEPRECATION") this.setRenderPriority(WebSettings.RenderPriority.HIGH)
        }
        webChromeClient = ChromeClient(this)
        webViewClient = SayPromoWebViewClient(this, deviceInfo)
        addJavascriptInterface(
            WebBridge(ClickHandler(this), CloseHandler(this), EventHandler(this), OpenUrlHandler(this)), "SayPromo"
        )
        setBackgroundColor(Color.TRANSPARENT)
        setInitialScale(100)
    }

    /**
     * The page notifies its visibility listeners only when the value differs from the last one it
     * received.
     */
    fun updateVisibility() = evaluateJavascript("window.sayPromoBridge.setVisibility($attached)", null)

    // Loads the playable HTML with the SayPromo JS bridge injected right after <head>.
    internal fun loadHtml(source: FileSource) {
        // Any exception from reading or loading the file is caught and passed to errorListener
        // with a [WebPlayerView][start] prefix instead of being thrown.
        runCatching {
                // The script is inserted after the first <head> only, so "<head><title>" becomes
                // "<head>", the script block, then "<title>". A file with no <head> is loaded
                // unchanged, and the base and history URLs are null. Within the script, redirect
                // counts as a click at 0.0, 0.0. The listener registries key each function by its
                // source text, so adding the same function twice registers it once.
                loadDataWithBaseURL(
                    null, readFile(source).replaceFirst(
                        "<head>", "<head>\n\n<script type=\"text/javascript\">\n(\n    function () {\n\n        const sayPromoPlatform = window.sayPromoPlatform = {}\n\n        sayPromoPlatform.click = function (x, y) { SayPromo.onClick(x, y) }\n        sayPromoPlatform.redirect = function () { SayPromo.onClick(0.0, 0.0) }\n\n        sayPromoPlatform.event = function (event) { SayPromo.onEvent(event) }\n        sayPromoPlatform.eventWithExtra = function (event, extra) { SayPromo.onEvent(event, extra) }\n\n        sayPromoPlatform.close = function () { SayPromo.onClose() }\n\n        sayPromoPlatform.openUrl = function (url) { SayPromo.openUrl(url) }\n\n    }\n    ()\n);\n\n(\n    function () {\n\n        //////////////\n        // Internal //\n        //////////////\n\n        let isDarkMode = false\n        let isReady = false\n        let isVisible = false\n        let deviceName = undefined\n        let locale = undefined\n\n        const readyListeners = new function () {\n\n            const listeners = {}\n\n            this.add = function (listener) {\n                const id = String(listener)\n                if (listeners[id]) return\n                listeners[id] = listener\n            }\n\n            this.remove = function (listener) {\n                const id = String(listener)\n                if (!listeners[id]) return\n                listeners[id] = null\n                delete listeners[id]\n            }\n\n            this.send = function () {\n                for (let id in listeners) {\n                    const listener = listeners[id]\n                    if (listener) listener()\n                }\n            }\n        }\n\n        const visibilityListeners = new function () {\n\n            const listeners = {}\n\n            this.add = function (listener) {\n                const id = String(listener)\n                if (listeners[id]) return\n                listeners[id] = listener\n            }\n\n            this.remove = function (listener) {\n                const id = String(listener)\n                if (!listeners[id]) return\n                listeners[id] = null\n                delete listeners[id]\n            }\n\n            this.send = function (isVisible) {\n                for (let id in listeners) {\n                    const listener = listeners[id]\n                    if (listener) listener(isVisible)\n                }\n            }\n        }\n\n        ///////////////////////\n        // SayPromo Playable //\n        ///////////////////////\n\n        const sayPromoPlayable = window.sayPromoPlayable = {}\n\n        sayPromoPlayable.getDeviceName = function () { return deviceName }\n        sayPromoPlayable.getLocale = function () { return locale }\n\n        sayPromoPlayable.isDarkMode = function () { return isDarkMode }\n        sayPromoPlayable.isReady = function () { return isReady }\n        sayPromoPlayable.isVisible = function () { return isVisible }\n\n        sayPromoPlayable.addReadyListener = readyListeners.add\n        sayPromoPlayable.removeReadyListener = readyListeners.remove\n\n        sayPromoPlayable.addVisibilityListener = visibilityListeners.add\n        sayPromoPlayable.removeVisibilityListener = visibilityListeners.remove\n\n        sayPromoPlayable.click = window.sayPromoPlatform.click\n        sayPromoPlayable.redirect = window.sayPromoPlatform.redirect\n\n        sayPromoPlayable.event = window.sayPromoPlatform.event\n        sayPromoPlayable.eventWithExtra = window.sayPromoPlatform.eventWithExtra\n\n        sayPromoPlayable.close = window.sayPromoPlatform.close\n\n        sayPromoPlayable.openUrl = window.sayPromoPlatform.openUrl\n\n        /////////////////////\n        // SayPromo Bridge //\n        /////////////////////\n\n        const sayPromoBridge = window.sayPromoBridge = {}\n\n        sayPromoBridge.setDarkMode = function (value) {\n            if (value === isDarkMode) return\n            isDarkMode = value\n        }\n\n        sayPromoBridge.setDeviceName = function (value) {\n            if (value === deviceName) return\n            deviceName = value\n        }\n\n        sayPromoBridge.setLocale = function (value) {\n            if (value === locale) return\n            locale = value\n        }\n\n        sayPromoBridge.setReady = function () {\n            if (isReady === true) return\n            isReady = true\n            readyListeners.send()\n        }\n\n        sayPromoBridge.setVisibility = function (value) {\n            if (value === isVisible) return\n            isVisible = value\n            visibilityListeners.send(value)\n        }\n\n    }\n    ()\n);\n</script>\n"
                    ), "text/html", "utf-8", null
                )
            }.onFailure { SayPromoThrowable.Web("[WebPlayerView][start] ${it.message}").let { errorListener?.onError(it) } }
    }
}
