/*
 * Tests the search screen: typing on its on-screen keyboard, results and their link to the player,
 * the empty state, keyboard-type focus, portrait layout heights, and a search history kept across
 * visits. Every test launches the activity through open(), then acts through small helpers: view
 * finds a view in the top activity, click performs a click and runs the device 100 ms, search
 * fills the box and presses the search button, and key finds a keyboard key by its label. results
 * and history read the adapters directly, and runUntil polls up to 80 times at 250 ms.
 */
package com.galralor.tellato.drama

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galralor.tellato.R
import com.galralor.tellato.common.entity.PlayTellaToInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView.PageState
import com.galralor.tellato.drama.searchpage.SearchTellaToActivity
import com.galralor.tellato.drama.view.SearchHistoryView
import com.galralor.tellato.player.activity.TellaToPlayActivity
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tellato.ui.TellaToAdapter
import testsupport.StandIn
import tv.Device

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
class SearchTellaToActivityTest {

    private val device = Device()

    @Before
    fun pointAtStandIn() {
        StandIn.pointAppAtIt()
    }

    @Test
    fun keyboardSearchFindsADramaThatOpensThePlayer() {
        open()
        click(view<TextView>(R.id.openKeyBoard))
        // The 搜索 key submits what the three letter keys typed, which the next line checks.
        for (key in listOf("C", "E", "O", "搜索")) click(key(key))
        assertEquals("CEO", view<TextView>(R.id.searchEdit).text.toString())
        // Results come back from the server asynchronously, so they are polled.
        runUntil { results().isNotEmpty() }
        assertEquals(listOf("CEO的早餐"), results().map { it.title })

        // Clicking the only result must open the player for drama 114 at its price.
        view<RecyclerView>(R.id.searchRv).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        device.settle()
        val player = device.top().get()
        assertTrue(player is TellaToPlayActivity)
        val info = Gson().fromJson(player.intent.getStringExtra("intent_short_drama_play_info"), PlayTellaToInfo::class.java)
        assertEquals("114", info.tellaToId)
        assertEquals("9.90", TellaToPlayActivity.dramaPrice)
    }

    @Test
    fun theKeyboardTypeButtonsTakeTheFocusOnlyWhileTheKeyboardShows() {
        open()
        val types = listOf(R.id.keyboardLetterRb, R.id.keyboardNumberRb, R.id.keyboardSystemRb).map { view<View>(it) }
        // While the keyboard is hidden none of the three type buttons is focusable, so DPAD focus
        // cannot land on a hidden button.
        assertTrue(types.none { it.isFocusable })
        click(view(R.id.openKeyBoard))
        assertTrue(types.all { it.isFocusable })
        // The same opener toggles, so a second click hides the keyboard and removes the focus
        // again.
        click(view(R.id.openKeyBoard))
        assertTrue(types.none { it.isFocusable })
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-port-television-mdpi")
    fun inPortraitClosingTheKeyboardGivesTheHistoryAndTheStateViewTheirHeightsBack() {
        open()
        click(view(R.id.openKeyBoard))
        click(view(R.id.openKeyBoard))
        // Child 0 of the content frame is the activity's own root layout.
        val root = view<ViewGroup>(android.R.id.content).getChildAt(0)
        // After show and hide in portrait, the history container must be as tall as the root and
        // the state view as tall as the results list.
        assertEquals(root.height, view<View>(R.id.searchHistoryContainer).layoutParams.height)
        assertEquals(view<View>(R.id.searchRv).layoutParams.height, view<View>(R.id.searchPageStateView).layoutParams.height)
    }

    @Test
    fun noMatchShowsTheEmptyState() {
        open()
        search("XYZ")
        val state = view<PageStateLayoutView>(R.id.searchPageStateView)
        // The empty state is set only after the server answers, so it is polled.
        runUntil { state.pageState == PageState.EMPTY }
        assertEquals(PageState.EMPTY, state.pageState)
        assertEquals(0, results().size)
    }

    @Test
    fun historyKeepsTheLastTenAndSearchesAgain() {
        open()
        // Eleven searches, Q0 to Q10; the history keeps the newest first and only ten, so Q0 is
        // dropped.
        for (query in (0..10).map { "Q$it" }) search(query)
        assertEquals((10 downTo 1).map { "Q$it" }, history())

        // Kept across visits: saved when the page stops, read when it opens.
        device.top().get().finish()
        device.settle()
        assertEquals(10, Gson().fromJson(MMKV.defaultMMKV().decodeString("kv_search_history"), List::class.java).size)
        open()
        assertEquals((10 downTo 1).map { "Q$it" }, history())

        val history = view<SearchHistoryView>(R.id.searchHistoryView)
        // In the list Q10, Q9, Q8, Q7, index 3 is Q7; clicking it fills the box and moves it to
        // the front while the others keep their order.
        history.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.itemTextTv)!!.performClick()
        assertEquals("Q7", view<TextView>(R.id.searchEdit).text.toString())
        assertEquals(listOf("Q7", "Q10", "Q9", "Q8", "Q6"), history().take(5))
    }

    private fun open() {
        device.launch(Intent(RuntimeEnvironment.getApplication(), SearchTellaToActivity::class.java), -1)
        // settle lets the activity reach its first layout before any view is looked up.
        device.settle()
    }

    private fun search(query: String) {
        view<TextView>(R.id.searchEdit).text = query
        click(view(R.id.searchBtn))
    }

    /**
     * The cast to T is unchecked, so a wrong type fails only where the caller uses the view; a
     * missing id fails at the !!.
     */
    private fun <T : View> view(id: Int): T = device.top().get().findViewById(id)!!

    private fun click(view: View) {
        view.performClick()
        // 100 ms lets callbacks posted by the click run before the next step.
        device.run(100)
    }

    /** A key of the on-screen keyboard, found by its label. */
    private fun key(label: String): View {
        val keys = mutableListOf<TextView>()
        fun collect(v: View) {
            // Only TextViews placed directly in a RecyclerView count, so the search box or another
            // text with the same label is not picked.
            if (v is TextView && v.text.toString() == label && v.parent is RecyclerView) keys.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(view(R.id.keyBoardContainer))
        // single() fails if no key, or more than one, has the label.
        return keys.single()
    }

    private fun results() = (view<RecyclerView>(R.id.searchRv).adapter as TellaToAdapter).getItems()

    /**
     * toList copies the items, so later searches do not change the list a test holds.
     */
    private fun history() = view<SearchHistoryView>(R.id.searchHistoryView).historyAdapter!!.historyItems.toList()

    private fun runUntil(done: () -> Boolean) {
        for (i in 0 until 80) {
            if (done()) return
            device.run(250)
        }
    }
}
