/*
 * Holds the ad list and a click counter as process-wide state, and turns an ad's action string
 * into an app launch, an app or browser view, or a plain URL open. Type lookups scan the list
 * passed to setAdList and return the first match, or null when the list is unset or has no such
 * type. handleActionUri parses the action string into key/value pairs and hands off to one of
 * three private openers, which fall back to a market app, a browser or a toast. shouldShowAd
 * combines the counter with the presence of a type 2 ad.
 */
package app.ads

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.logging.AppLogger
import app.res.ids.StringRes
import com.galralor.tellato.common.vo.AdvertisementVo
import util.ToastHelper

object AdManager {
    /**
     * Stays null until setAdList is called, and while it is null every lookup returns null.
     */
    private var adList: ArrayList<AdvertisementVo>? = null

    fun setAdList(list: ArrayList<AdvertisementVo>?) {
        adList = list
    }

    /**
     * Read by shouldShowAd; callers change it through the increment, reset and set methods.
     */
    private var clickCount = 0
    fun incrementClickCount() {
        clickCount++
    }


    fun resetClickCount() {
        clickCount = 0;
    }

    fun setClickCount(count: Int) {
        clickCount = count
    }


    fun findAdByType4(): AdvertisementVo? {
        // When several ads share type 4, the one earliest in the list wins.
        return adList?.firstOrNull {
            it.adTypeId == 4L
        }
    }


    /** The ad shown on leaving the app with back: the type 4 ad. */
    fun getBackPressAd(): AdvertisementVo? = findAdByType4()


    fun findAdByType2(): AdvertisementVo? {
        return adList?.firstOrNull {
            it.adTypeId == 2L
        }
    }


    fun findAdByType3(): AdvertisementVo? {
        return adList?.firstOrNull {
            it.adTypeId == 3L
        }
    }


    fun findAdByType5(): AdvertisementVo? {
        return adList?.firstOrNull {
            it.adTypeId == 5L
        }
    }


    fun findAdByType1(): AdvertisementVo? {
        return adList?.firstOrNull {
            it.adTypeId == 1L
        }
    }

    //apk启动
    private fun launchApp(packageName: String, context: Context): Boolean {
        // Tries the package's own launcher activity first. If that package is not installed, it
        // opens a fixed market app's home screen with the package name as an extra. If the market
        // app is also absent, it shows a toast and returns false.
        val pm = context.packageManager
        val intent = pm.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            context.startActivity(intent)
            return true
        } else {
            val guideIntent = pm.getLaunchIntentForPackage("com.galralor.selin.market")
            if (guideIntent != null) {
                val marketIntent = Intent()
                marketIntent.setClassName(
                    "com.galralor.selin.market",
                    "com.galralor.selin.market.ui.main.HomeActivity"
                )
                marketIntent.putExtra("appPackageName", packageName)
                context.startActivity(marketIntent)
                return true
            } else {
                ToastHelper.instance.showToast(context.getString(StringRes.not_install_app_mark))
                return false
            }
        }
    }


    private fun openAppOrBrowser(packageName: String, url: String?, context: Context) {
        try {
            val appIntent = Intent(Intent.ACTION_VIEW)

            // Without a URL, the intent is a bare ACTION_VIEW limited to the package.
            if (!url.isNullOrEmpty()) {
                appIntent.data = Uri.parse(url)
            }
            appIntent.setPackage(packageName)
            context.startActivity(appIntent)

        } catch (e: ActivityNotFoundException) {
            // The package could not handle the intent, so the URL is retried with any app; a
            // second ActivityNotFoundException means no browser is available either, and it ends
            // in a toast.
            try {
                if (!url.isNullOrEmpty()) {
                    val browserIntent = Intent(Intent.ACTION_VIEW)
                    browserIntent.data = Uri.parse(url)
                    context.startActivity(browserIntent)
                } else if (packageName.isNotEmpty()) {
                    ToastHelper.instance.showToast(context.getString(StringRes.not_install_browser_app))
                }
            } catch (e: ActivityNotFoundException) {
                ToastHelper.instance.showToast(context.getString(StringRes.not_install_browser_app))
            }
        }
    }

    private fun openUrl(url: String?, context: Context) {
        if (url == null) {
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastHelper.instance.showToast(context.getString(StringRes.not_install_browser_app))
        }

    }

    //处理广告意图
    fun handleActionUri(actionUri: String, context: Context) {
        try {
            // Input looks like "type=2###packname=x###url=y": segments are split on "###" and each
            // is cut at its first "=", so "url=a=b" gives key url and value a=b. A segment with no
            // "=" throws, and the catch below abandons the whole action. A repeated key keeps its
            // last value.
            val split = actionUri.split("###")
            val map = HashMap<String, String>()
            for (s in split) {
                val paramName = s.substring(0, s.indexOf("="))
                val paramValue = s.substring(s.indexOf("=") + 1)
                AppLogger.debug("***********   paramName： $paramName      paramValue:$paramValue")
                map[paramName] = paramValue
            }
            // A missing type or any value other than 1, 2 or 3 does nothing; types 1 and 2 also
            // need packname.
            when (map["type"]) {
                "1" -> {
                    map["packname"]?.let { launchApp(it, context) }
                }

                "2" -> {
                    map["packname"]?.let {
                        openAppOrBrowser(
                            it, map["url"],
                            context
                        )
                    }
                }

                "3" -> {
                    openUrl(map["url"], context)
                }
            }
        } catch (e: Exception) {
            AppLogger.debug("广告意图解析异常")
        }
    }


    /**
     * 显示广告
     */
    fun shouldShowAd(): Boolean {
        if (findAdByType2() != null) {
            // True on every fifth click: counts 5 and 10 give true, while 0 and 7 give false.
            return clickCount != 0 && clickCount % 5 == 0
        } else {
            return false
        }
    }
}
