/*
 * Covers the user centre reached from MainActivity: the favourites and history pages of the
 * collect tab, the history shortcut on Mine, the order tabs of TellaToOrderActivity, and the About
 * page's update download with its MD5 check. Each test first logs a user in. Most then seed server
 * data through the app's own repositories and services, such as collects, play progress and
 * orders, before starting MainActivity on a Device. tab clicks a tab and returns the visible
 * fragment under the nav host. Page contents are read as the texts Device.collectTexts gathers
 * under a view, and launched activities are read from Robolectric's shadows.
 */
package com.galralor.tellato.user

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.RequestParams
import api.ServiceLocator
import app.dialog.AppUpdateDialog
import com.galralor.tellato.MainActivity
import com.galralor.tellato.R
import com.galralor.tellato.common.app.BaseApplication
import com.galralor.tellato.common.entity.PlayTellaToInfo
import com.galralor.tellato.common.vo.AppUpdate
import com.galralor.tellato.network.repository.VipOrderRepository
import com.galralor.tellato.player.activity.TellaToPlayActivity
import com.galralor.tellato.player.repository.TellaToRepository
import com.galralor.tellato.user.activity.TellaToOrderActivity
import com.galralor.tellato.user.dialog.CustomerServiceDialog
import com.galralor.tellato.user.dialog.UpdateDialogFragment
import com.galralor.tellato.user.fragment.CollectFragment
import com.galralor.tellato.user.fragment.UserCollectFragment
import com.galralor.tellato.user.fragment.MineFragment
import com.galralor.tellato.user.fragment.OrderListFragment
import com.galralor.tellato.user.fragment.SeriesOrderListFragment
import com.galralor.tellato.user.fragment.PlayHistoryFragment
import com.galralor.tellato.user.repository.UserCollectRepository
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import tv.Device
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
class UserCentreTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun login(phone: String) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        StandIn.logIn(phone)
    }

    /**
     * Runs the repository call to completion on the test thread, before any screen is started.
     */
    private fun collect(dramaId: Long) = runBlocking { TellaToRepository().toggleCollect(dramaId) }

    /**
     * Reports play progress in seconds for an episode, so the history page has a drama to show.
     */
    private fun play(episodeId: String, second: Int) = runBlocking {
        ServiceLocator.getDramaService().reportPlayProgress(
            RequestParams.JsonParamsBuilder.build("tellaToEpisodeId" to episodeId, "playSecond" to second)
        )
    }

    private fun startMain(): Pair<Device, MainActivity> {
        val device = Device()
        device.launch(Intent(app, MainActivity::class.java), -1)
        device.run(500)
        return device to device.top().get() as MainActivity
    }

    /**
     * Clicks the tab, runs the device for 1 s, and returns the visible fragment added last under
     * the nav host.
     */
    private fun tab(device: Device, main: MainActivity, id: Int): Fragment {
        main.findViewById<View>(id)!!.performClick()
        device.run(1000)
        val host = main.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        return host.childFragmentManager.fragments.last { it.isVisible }
    }

    /**
     * Gives the texts under view, in the order collectTexts gathers them.
     */
    private fun texts(view: View) = ArrayList<String>().also { Device.collectTexts(view, it) }

    private fun waitFor(device: Device, done: () -> Boolean) {
        for (step in 0 until 100) {
            if (done()) return
            device.run(100)
        }
    }

    /**
     * single() fails unless exactly one child fragment of type T exists.
     */
    private inline fun <reified T : Fragment> child(parent: Fragment) =
        parent.childFragmentManager.fragments.filterIsInstance<T>().single()

    @Test
    fun favouritesAndHistoryPagesShowTheUsersDramas() {
        login("13800000011")
        // Two collected dramas, and two played episodes: 102004 at 30 s and 105002 at 12 s.
        collect(101)
        collect(103)
        play("102004", 30)
        play("105002", 12)
        val (device, main) = startMain()

        val collectPage = tab(device, main, R.id.mainCollectLL) as CollectFragment
        val favourites = child<UserCollectFragment>(collectPage).binding!!.rv
        waitFor(device) { favourites.adapter?.itemCount == 2 }
        // Favourites are laid out six across, and the history page below uses three.
        assertEquals(6, (favourites.layoutManager as GridLayoutManager).spanCount)
        val shown = texts(favourites)
        // The later collect is listed first: its title comes before drama 101's.
        assertTrue(shown.toString(), shown.indexOf("第七个房客") in 0 until shown.indexOf("霓虹下的约定"))

        // The flip tab switches the collect page over to history.
        collectPage.binding!!.flipTabView.performClick()
        device.run(300)
        val history = child<PlayHistoryFragment>(collectPage).binding!!.rv
        waitFor(device) { history.adapter?.itemCount == 2 }
        assertEquals(3, (history.layoutManager as GridLayoutManager).spanCount)
        assertTrue(texts(history).toString(), texts(history).containsAll(listOf("长街夜雨", "归来的掌柜")))

        // The older drama opens the player at its episode and position and moves to the top.
        history.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(TellaToPlayActivity::class.java.name, started.component!!.className)
        val info = Gson().fromJson(started.getStringExtra("intent_short_drama_play_info"), PlayTellaToInfo::class.java)
        // The extra holds drama 102, episode 102004, episode position 3 and play position 30, the
        // seconds reported above.
        assertEquals(listOf("102", "102004", "3", "30"),
            listOf(info.tellaToId, info.tellaToEpisodeId, info.tellaToEpisodePosition.toString(), info.playPosition.toString()))
        device.run(300)
        // After the click, the list is reordered so that drama 102 is at position 0.
        assertEquals("归来的掌柜", texts(history.findViewHolderForAdapterPosition(0)!!.itemView).first())
    }

    @Test
    fun collectingFromHistoryAddsTheDramaToFavourites() {
        login("13800000012")
        play("103003", 5)
        val (device, main) = startMain()
        // Visiting the collect tab first leaves it showing favourites, which is the case the
        // shortcut has to override.
        tab(device, main, R.id.mainCollectLL)
        val mine = tab(device, main, R.id.mainMineLL) as MineFragment
        // The history shortcut on Mine opens the collect tab on history, also once the tab has shown favourites.
        mine.binding!!.mineHistoryContainer.performClick()
        device.run(1000)
        val host = main.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        val collectPage = host.childFragmentManager.fragments.last { it.isVisible } as CollectFragment
        assertFalse(collectPage.binding!!.flipTabView.isFirstTabSelected())
        val history = child<PlayHistoryFragment>(collectPage).binding!!.rv
        waitFor(device) { history.adapter?.itemCount == 1 }

        // Clicks the collect button on the history row, whose text turns into the collected string
        // once the server has answered.
        history.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.itemTellaToCollectBtn)!!.performClick()
        waitFor(device) { texts(history).contains(app.getString(R.string.collected)) }
        assertTrue(texts(history).toString(), texts(history).contains(app.getString(R.string.collected)))
        val favourites = runBlocking { UserCollectRepository().getCollectPage(1) }!!
        assertEquals(listOf("103"), favourites.rows.map { it.tellaToId })
    }

    @Test
    fun ordersShowOnTheirTabsAndAnEmptyTabSaysSo() {
        login("13800000013")
        val repository = VipOrderRepository()
        // Creates two orders, type 1 for drama 101 and type 2 for episode 103005, and only the
        // first is then paid.
        val whole = runBlocking { repository.createOrder(1, "101", 0) }!!
        runBlocking { repository.createOrder(2, "103005", 1) }
        assertTrue(StandIn.server.markPaid(whole.orderId))
        val (device, main) = startMain()
        val mine = tab(device, main, R.id.mainMineLL) as MineFragment
        mine.binding!!.mineOrderContainer.performClick()
        device.run(500)
        val orders = device.top().get() as TellaToOrderActivity

        val wholeList = orders.supportFragmentManager.fragments.filterIsInstance<SeriesOrderListFragment>().single().binding!!
        // The whole-drama tab lists the one paid order.
        waitFor(device) { wholeList.rv.adapter?.itemCount == 1 }
        assertTrue(texts(wholeList.rv).toString(), texts(wholeList.rv).any { it.contains("霓虹下的约定") })

        // The unpaid episode order is not listed, so the episode tab is empty.
        orders.binding!!.tellaToOrderFlipTab.performClick()
        device.run(1000)
        val episodeList = orders.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().single().binding!!
        waitFor(device) { episodeList.pageState.pageState == com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState.EMPTY }
        assertEquals(com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState.EMPTY, episodeList.pageState.pageState)
        assertEquals(0, episodeList.rv.adapter?.itemCount)
        // The empty list takes no focus: down from the tab reaches the state's retry.
        device.key(KeyEvent.KEYCODE_MENU) // a first key: out of touch mode
        orders.binding!!.tellaToOrderFlipTab.requestFocus()
        device.key(KeyEvent.KEYCODE_DPAD_DOWN)
        // Focus lands on the empty state's refresh view, not on the list.
        assertEquals(R.id.text_status_layout_empty_refresh, orders.window.decorView.findFocus()?.id)
    }

    @Test
    fun mineShowsTheUserAndAboutDownloadsChecksAndInstallsTheUpdate() {
        login("13800000014")
        val (device, main) = startMain()
        val mine = tab(device, main, R.id.mainMineLL) as MineFragment
        val user = BaseApplication.userInfo!!.user!!
        // Mine shows the logged-in user's nickname and number.
        assertTrue(texts(mine.binding!!.mineUserContainer).containsAll(listOf(user.nickName!!, user.number!!)))
        mine.binding!!.mineCustomerServiceContainer.performClick()
        device.run(300)
        assertTrue(main.supportFragmentManager.fragments.any { it is CustomerServiceDialog && it.isVisible })

        mine.binding!!.mineAboutContainer.performClick()
        device.run(300)
        // The About dialog is added to the fragment manager that also holds Mine.
        val about = mine.parentFragmentManager.fragments.filterIsInstance<UpdateDialogFragment>().single()
        about.view!!.findViewById<View>(R.id.aboutUpdateBtn)!!.performClick()
        waitFor(device) { main.supportFragmentManager.fragments.any { it is AppUpdateDialog && it.isVisible } }
        val update = main.supportFragmentManager.fragments.filterIsInstance<AppUpdateDialog>().single()
        update.view!!.findViewById<View>(R.id.appUpdateUpdateNowBtn)!!.performClick()
        // After the download and its MD5 check, the app asks for the unknown-sources permission.
        var permission: Intent? = null
        // StandIn.waitUntil polls until a start-for-result is queued, and its intent is kept so it
        // can be sent back as the result.
        StandIn.waitUntil { shadowOf(main).peekNextStartedActivityForResult()?.also { permission = it.intent } != null }
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, permission!!.action)
        // Taking the permission request off the queue means the next read returns the install
        // intent.
        shadowOf(main).nextStartedActivityForResult
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // With installs now allowed, an OK result makes the app start the installer.
        shadowOf(main).receiveResult(permission, Activity.RESULT_OK, null)
        val install = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The APK is handed over as a content URI under com.galralor.tellato.provider, named
        // shrotdrama.apk in the external cache.
        assertEquals("content://com.galralor.tellato.provider/external_cache/shrotdrama.apk", install.dataString)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun anUpdateWhoseMd5DoesNotMatchIsRefused() {
        login("13800000015")
        val (device, main) = startMain()
        val url = StandIn.server.baseUrl() + "media/apk/app-update-9.1.0.apk"
        var installed = false
        val update = AppUpdateDialog()
        update.setOnDownloadComplete { installed = true }
        // The dialog is built by hand with a 32-character MD5 that does not match the downloaded
        // file.
        update.setUpdateInfo(AppUpdate(AppUpdate.Version("9.1.0", ""), url, "0".repeat(32)), false)
        update.show(main.supportFragmentManager, "AppUpdateDialog")
        device.run(300)
        update.view!!.findViewById<View>(R.id.appUpdateUpdateNowBtn)!!.performClick()
        val refused = app.getString(R.string.file_damage_retry_download)
        waitFor(device) { texts(update.view!!).contains(refused) }
        assertTrue(texts(update.view!!).toString(), texts(update.view!!).contains(refused))
        assertFalse(installed)
        // The downloaded file is still on disk, in the external cache or in filesDir when there is
        // no external cache.
        assertTrue(File(main.externalCacheDir ?: main.filesDir, "shrotdrama.apk").length() > 0)
        // No activity is started, neither the installer nor the permission screen.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
