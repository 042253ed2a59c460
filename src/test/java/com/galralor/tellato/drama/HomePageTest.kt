package com.galralor.tellato.drama

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.flag.CollectStateEvent
import com.galralor.tellato.MainActivity
import com.galralor.tellato.R
import com.galralor.tellato.common.entity.PlayTellaToInfo
import com.galralor.tellato.drama.view.TabView
import com.galralor.tellato.player.activity.TellaToPlayActivity
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tellato.ui.TellaToAdapter
import testsupport.StandIn
import tv.Device

/** The home tab against the stand-in's catalog: 4 types, 22 dramas (20 a page). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
class HomePageTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with its own empty Device.
     */
    private val device = Device()
    private lateinit var grid: RecyclerView

    @Before
    fun openHome() {
        StandIn.server.deviceSettings("2", 1, 0, 0)
        StandIn.pointAppAtIt()
        device.launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java), -1)
        grid = device.top().get().findViewById(R.id.homepageRv)!!
        runUntil { titles().isNotEmpty() }
    }

    @Test
    fun typeTabsAndPaging() {
        val tabs = device.top().get().findViewById<TabView>(R.id.homePageTabView)!!
        // The labels come from bound view holders, so every tab must be laid out; a null holder
        // means a tab is off screen.
        assertEquals(listOf("全部", "都市", "古装", "悬疑", "喜剧"), tabs.adapter!!.let { a ->
            (0 until a.itemCount).map { (tabs.findViewHolderForAdapterPosition(it)!!.itemView as android.widget.TextView).text.toString() }
        })
        assertEquals(20, titles().size)

        // Reaching the end of the grid loads the second (last) page.
        grid.scrollToPosition(19)
        runUntil { titles().size > 20 }
        assertEquals(22, titles().size)
        assertEquals("OK先生", titles().last())

        // A type shows only its dramas, from the first page again (once the load-more has settled).
        val refresh = device.top().get().findViewById<SmartRefreshLayout>(R.id.homePageRefreshLayout)!!
        // Clicking a tab while load-more is still running could mix the two loads, so the refresh
        // layout must be idle first.
        runUntil { refresh.state == RefreshState.None }
        // Index 2 of the tab list is 古装, as the label check above shows.
        tabs.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        runUntil { items().all { it.typeName == "古装" } }
        assertEquals(listOf("归来的掌柜", "剑出青州", "宫墙柳", "Z城往事", "3号驿站"), titles())
        // The selected tab's id is 2, matching the index clicked.
        assertEquals("2", tabs.selectTab!!.id)
    }

    @Test
    fun aDramaOpensThePlayerWithItsCollectStateFromOtherScreens() {
        device.run(600)
        // Stands for another screen collecting drama 102; the player's intent must then carry
        // isCollect 1 for it.
        EventBus.getDefault().post(CollectStateEvent("", "102", "", 1))
        // Grid position 1 holds drama 102, named 归来的掌柜 as the asserts below check.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        device.settle()

        val player = device.top().get()
        assertTrue(player is TellaToPlayActivity)
        // The play info travels as a JSON string extra and is parsed back with Gson.
        val info = Gson().fromJson(player.intent.getStringExtra("intent_short_drama_play_info"), PlayTellaToInfo::class.java)
        assertEquals("102", info.tellaToId)
        assertEquals("归来的掌柜", info.tellaToName)
        assertEquals(1, info.isCollect)
        // dramaPrice and singleEpisodePrice are static, so they hold what the last opened drama
        // set.
        assertEquals("15.90", TellaToPlayActivity.dramaPrice)
        assertEquals(0, TellaToPlayActivity.singleEpisodePrice)
    }

    private fun items() = (grid.adapter as TellaToAdapter).getItems()

    private fun titles() = items().map { it.title }

    private fun runUntil(done: () -> Boolean) {
        for (i in 0 until 80) {
            if (done()) return
            device.run(250)
        }
    }
}
