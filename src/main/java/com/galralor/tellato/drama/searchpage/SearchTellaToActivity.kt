/*
 * Runs a drama search screen where the query is typed with the system input method or an embedded
 * keyboard fragment. performSearch trims the text, records it in the history list, shows the
 * loading state and asks the view model for page 1. The resultLiveData observer fills the grid
 * adapter and switches the page state to content or empty. Search history is read from MMKV as
 * JSON in loadContent, kept newest-first and capped at 10 entries in memory, and written back in
 * onStop. The keyboardExpanded flag drives showVirtualKeyboard and hideVirtualKeyboard, which
 * resize the history panel, grid and state view differently per orientation.
 */
package com.galralor.tellato.drama.searchpage

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.binding4.ActivitySearchTellaToBinding
import com.google.gson.Gson
import com.galralor.tellato.common.activity.BaseActivity
import com.galralor.tellato.common.entity.PageStateInfo
import com.galralor.tellato.common.entity.PlayTellaToInfo
import com.galralor.tellato.common.view.pagestates.PageStateLayoutView
import com.galralor.tellato.drama.fragment.KeyboardFragment
import com.galralor.tellato.network.track.EventHelper
import com.galralor.tellato.network.track.TrackEvent
import com.galralor.tellato.player.activity.TellaToPlayActivity
import com.tencent.mmkv.MMKV
import app.dialog.ConfirmDialog
import app.flag.PlayHistoryFloatEvent
import app.res.LayoutRes
import org.greenrobot.eventbus.EventBus
import app.res.ids.ColorIds
import app.res.ids.DrawableRes
import app.res.ids.StringRes
import app.resources2.DimenIds
import tellato.ui.TellaToAdapter
import app.util.TouchScaleUtils

/**
 * 搜索短剧页面
 */
class SearchTellaToActivity : BaseActivity<ActivitySearchTellaToBinding>(), View.OnFocusChangeListener {
    /**
     * Created lazily on first access through ViewModelProvider, so the activity's first observe
     * call in initData creates it.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(SearchViewModel::class.java) }
    /**
     * Created once in initRecyclerView and reused if that method runs again, so loaded items
     * survive a re-init.
     */
    private var adapter: TellaToAdapter? = null
    /**
     * Kept as a field so the span count can be changed later when the embedded keyboard opens or
     * closes, or the orientation changes.
     */
    private var layoutManager:GridLayoutManager? = null
    /**
     * Stays null until loadContent runs; index 0 is the most recent query, and positions from
     * searchHistoryView index into it.
     */
    private var searchHistory:ArrayList<String>? = null
    /**
     * Tracks whether the embedded keyboard is open; the edit-text click and the openKeyBoard
     * toggle both read it.
     */
    private var keyboardExpanded = false
    /**
     * Built on the first clear request in showClearDialog and reused afterwards.
     */
    private var clearDialog:ConfirmDialog? = null

    private val searchTextWatcher = object :TextWatcher{
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        // Only this callback reacts to edits; the other two are empty.
        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // When the text becomes empty, the old results are dropped and the history panel
            // returns. This happens through the clear button, deleting the last character, or the
            // keyboard fragment's delete.
            if(s.isNullOrEmpty()){
                binding?.searchClearBtn?.visibility = View.INVISIBLE
                adapter?.setItems(arrayListOf())
                setListVisibility(true)
            }else{
                binding?.searchClearBtn?.visibility = View.VISIBLE
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    override fun initView() {
        applyStatusBarPadding()
        binding?.apply {
            // The buttons share the activity's onFocusChange, which swaps the highlight background
            // on focus.
            searchBackIv.setOnFocusChangeListener(this@SearchTellaToActivity)
            TouchScaleUtils.addScaleEffect(searchBackIv)
            searchBackIv.setOnClickListener { finish() }

            searchClearBtn.setOnFocusChangeListener(this@SearchTellaToActivity)
            TouchScaleUtils.addScaleEffect(searchClearBtn)
            searchClearBtn.setOnClickListener { searchEdit.text?.clear() }

            searchBtn.setOnFocusChangeListener(this@SearchTellaToActivity)
            TouchScaleUtils.addScaleEffect(searchBtn)
            searchBtn.setOnClickListener { performSearch() }

            searchHistoryClear.setOnFocusChangeListener(this@SearchTellaToActivity)
            TouchScaleUtils.addScaleEffect(searchHistoryClear)
            // Clearing needs confirmation first; this event logs only the tap, and
            // clearSearchHistory logs the actual clear separately.
            searchHistoryClear.setOnClickListener { showClearDialog()
                EventHelper.getInstance().addTrackEvent(
                    TrackEvent().clickEvent("click_ev","click","点击清空搜索历史",
                        "搜索页面"))
            }

            // The callback gets an index into searchHistory; setting the text first means
            // performSearch reads it and moves that entry to the front.
            searchHistoryView.selectListener = {
                searchEdit.setText(searchHistory?.get(it) ?: "")
                performSearch()
            }
            searchEdit.addTextChangedListener(searchTextWatcher)

            // Closes the embedded keyboard if it is open, then restores focusability. The
            // keyboard's focus-loss branch switches focusability off, so it must be re-enabled
            // before requesting focus and showing the system input method.
            searchEdit.setOnClickListener {
                if (keyboardExpanded) {
                    hideVirtualKeyboard()
                }
                it.isFocusable = true
                it.isFocusableInTouchMode = true
                it.requestFocus()
                toggleSoftInput(true)
            }
            // Only the IME search action is consumed; any other action returns false so default
            // handling still applies.
            searchEdit.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    true
                } else false
            }

            //虚拟键盘
            keyBoard.attachActivity(this@SearchTellaToActivity)
            // Bridges the keyboard fragment to the edit text: keys append, delete trims, and
            // search runs performSearch.
            keyBoard.setKeyBoardEvent(object : KeyboardFragment.KeyboardListener {
                override fun onKey(keyValue: String) {
                    searchEdit.append(keyValue)
                }

                override fun onDelete() {
                    if (searchEdit.length() > 0) {
                        // Removes only the last character, whatever the cursor position; an empty
                        // field is left untouched.
                        searchEdit.text.delete(searchEdit.length() - 1, searchEdit.length())
                    }
                }

                override fun onSearch() {
                    performSearch()
                }

                // Focus on the keyboard fragment hands focus and the system input method to the
                // edit text; losing it makes the edit text unfocusable and hides the input method.
                override fun onFocusChange(hasFocus: Boolean) {
                    if (hasFocus) {
                        searchEdit.isFocusable = true
                        searchEdit.isFocusableInTouchMode = true
                        searchEdit.requestFocus()
                        toggleSoftInput(true)
                    } else {
                        searchEdit.isFocusable = false
                        searchEdit.isFocusableInTouchMode = false
                        toggleSoftInput(false)
                    }
                }
            })

            // Toggles the embedded keyboard according to keyboardExpanded.
            openKeyBoard.apply {
                TouchScaleUtils.addScaleEffect(this)
                setOnClickListener {
                    if (keyboardExpanded) {
                        hideVirtualKeyboard()
                    } else {
                        showVirtualKeyboard()
                    }

                }
            }
        }

        initRecyclerView()
    }

    override fun loadContent() {
        // decodeString gives null when nothing was saved, and Gson then yields null, so the list
        // starts empty. Elements parse into a raw ArrayList and are turned back into strings with
        // toString.
        val historyStr = MMKV.defaultMMKV().decodeString("kv_search_history")
        searchHistory = arrayListOf<String>().also {
            (Gson().fromJson(historyStr, ArrayList::class.java) as ArrayList<Any>?)?.forEach { item ->
                it.add(item.toString())
            }
        }

        binding?.searchHistoryView?.initHistory(searchHistory)
    }

    override fun initData() {
        // Mirrors the view model's page state onto the state view.
        viewModel.pageStateLiveData.observe(this, LiveDataObserverAdapter{
            binding?.searchPageStateView?.setPageState(it.pageState, it.pageMsg)
        })

        viewModel.resultLiveData.observe(this, LiveDataObserverAdapter{
            // A null result leaves whatever state is showing, such as loading, in place.
            if(it == null){
                return@LiveDataObserverAdapter
            }
            // Switches from history to the grid. If rows is null the adapter keeps its previous
            // items, but the empty state below still covers them.
            setListVisibility(false)
            it.rows?.let { rows -> adapter?.setItems(rows) }
            if(!it.rows.isNullOrEmpty()){
                viewModel.pageStateLiveData.setValue(PageStateInfo(PageStateLayoutView.PageState.CONTENT))
            }else{
                // The empty view is adjusted after switching to EMPTY: no retry button, plus its
                // own text and colour.
                viewModel.pageStateLiveData.setValue(PageStateInfo(PageStateLayoutView.PageState.EMPTY))
                binding?.searchPageStateView?.emptyView?.setRetryVisible(false)
                binding?.searchPageStateView?.emptyView?.setContentText(resources.getText(StringRes.search_result_empty).toString())
                binding?.searchPageStateView?.emptyView?.setContentTextColor(resources.getColor(ColorIds.black_90))
            }
        })
    }

    /**
     * History and grid are shown one at a time; INVISIBLE keeps their layout space. The state view
     * is reset to CONTENT so no stale loading or empty view remains.
     */
    private fun setListVisibility(isShow:Boolean){
        binding?.searchHistoryContainer?.visibility = if(isShow) View.VISIBLE else View.INVISIBLE
        binding?.searchRv?.visibility = if(isShow) View.INVISIBLE else View.VISIBLE
        binding?.searchPageStateView?.setPageState(PageStateLayoutView.PageState.CONTENT)
    }

    private fun toggleSoftInput(isShow:Boolean){
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        binding?.searchEdit?.apply {
            if(isShow){
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }else{
                // HIDE_NOT_ALWAYS leaves the input method open if the user opened it explicitly.
                imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * 重新初始化列表
     */
    private fun initRecyclerView(){
        binding?.apply {
            // Uses 6 columns in landscape and 4 in portrait; the same counts return in
            // hideVirtualKeyboard and onConfigurationChanged, and landscape drops to 3 while the
            // keyboard is open.
            layoutManager = GridLayoutManager(
                this@SearchTellaToActivity,
                if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 6 else 4
            )
            layoutManager?.orientation = GridLayoutManager.VERTICAL
            searchRv.layoutManager = layoutManager
            if(adapter == null) {
                adapter = TellaToAdapter()
            }
            searchRv.adapter = adapter
            // Posts a PlayHistoryFloatEvent(false) and sets the price statically on
            // TellaToPlayActivity before launch. The drama is passed as JSON. sequence becomes
            // zero-based (sequence 3 gives index 2; a missing sequence gives 0), and a missing
            // playSecond starts at 0.
            adapter?.setOnItemClickListener { position, tellaTo ->
                EventBus.getDefault().post(PlayHistoryFloatEvent(false))
                val intent = Intent(this@SearchTellaToActivity, TellaToPlayActivity::class.java)
                TellaToPlayActivity.setPrice(tellaTo.price)
                intent.putExtra(
                    "intent_short_drama_play_info",
                    Gson().toJson(
                        PlayTellaToInfo(tellaTo.id, tellaTo.coverUrl?:"", tellaTo.title?:"",
                            tellaTo.introduction?:"", "0", tellaTo.platform,
                            (tellaTo.sequence ?: 1) - 1, playPosition = tellaTo.playSecond?.toLong() ?: 0L,
                            isCollect = tellaTo.isCollection)
                    )
                )
                startActivity(intent)
                EventHelper.getInstance().addTrackEvent(
                    TrackEvent().apply { dramaId = tellaTo.id }.clickEvent(
                        "click_ev","click","点击短剧列表","搜索页面"
                    )
                )
            }
            // openKeyBoard uses keyboard-specific backgrounds instead of the shared onFocusChange
            // highlight.
            openKeyBoard.setOnFocusChangeListener { view, hasFocus -> setFocusBackground(view, hasFocus) }
        }
    }

    /**
     * 保存搜索历史
     */
    private fun saveSearchHistory(){
        // Writes the whole current list, already in newest-first order, under the same key
        // loadContent reads.
        val historyStr = Gson().toJson(searchHistory)
        MMKV.defaultMMKV().encode("kv_search_history", historyStr)
    }

    /**
     * 清除历史搜索记录
     */
    private fun showClearDialog(){
        // The confirm action dismisses the dialog and then clears the history.
        if(clearDialog == null) {
            clearDialog = ConfirmDialog(activity@this).apply {
                setContent(resources.getText(StringRes.search_clear_tip).toString())
                setConfirmTextColor(Color.RED)
                setConfirmText(resources.getText(StringRes.clear).toString())
                setOnConfirm{ clearDialog?.dismiss()
                    clearSearchHistory() }
            }
        }
        clearDialog?.show()
    }

    /**
     * Moves a repeated query to the front instead of duplicating it. With 10 entries and a new
     * query, the last and oldest entry is dropped before inserting at 0, so the size stays 10. A
     * repeated query is removed first, so the size falls to 9 and nothing is evicted.
     */
    private fun addSearchHistory(historyStr: String){
        if(searchHistory?.contains(historyStr) == true){
            searchHistory?.remove(historyStr)
        }
        if(searchHistory?.size ?: 0 >= 10){
            searchHistory?.removeLast()
        }
        searchHistory?.add(0, historyStr)
        binding?.searchHistoryView?.updateHistory(searchHistory)
    }

    /**
     * Empties the in-memory list only; the stored copy changes when onStop saves it.
     */
    private fun clearSearchHistory(){
        searchHistory?.clear()
        binding?.searchHistoryView?.updateHistory(searchHistory)
        EventHelper.getInstance().addTrackEvent(
            TrackEvent().clickEvent("click_ev","click","清空搜索历史","搜索页面"))
    }

    /**
     * Input that is blank after trimming, such as "  ", does nothing. Otherwise the input method
     * is hidden and the loading state is set before the request. The trimmed text is recorded and
     * page 1 is requested.
     */
    private fun performSearch(){
        binding?.apply {
            val searchStr = searchEdit.text.toString().trim()
            if(searchStr.isEmpty()){
                return
            }

            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                searchEdit.windowToken,
                0
            )
            searchPageStateView.setPageState(PageStateLayoutView.PageState.ING)
            addSearchHistory(searchStr)
            viewModel.search(1, searchStr)
            EventHelper.getInstance().addTrackEvent(
                TrackEvent().clickEvent("click_ev","click","点击搜索","搜索页面"))
        }
    }

    /**
     * In landscape the keyboard sits beside the content: 3 columns, the keyboard shifted left, and
     * the widths shrunk. Each width reads the layoutParams set just before it, so the three
     * updates must stay in this order. In portrait the keyboard slides to translationY 0, the
     * heights shrink, and the span count is unchanged.
     */
    private fun showVirtualKeyboard(){
        keyboardExpanded = true
        binding?.apply {
            keyBoard.setKeyboardShown(true)
            if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager?.setSpanCount(3)

                keyBoard.translationX =
                    -resources.getDimensionPixelOffset(DimenIds.x50).toFloat()
                searchHistoryContainer.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = root.width -
                            resources.getDimensionPixelOffset(DimenIds.x1070)
                }
                searchRv.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = searchHistoryContainer.layoutParams.width -
                            resources.getDimensionPixelOffset(
                                DimenIds.x50
                            )
                }
                searchPageStateView.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = searchRv.layoutParams.width
                }
            }else{
                keyBoard.translationY = 0f
                searchHistoryContainer.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = root.height -
                            resources.getDimensionPixelOffset(
                                DimenIds.y1020
                            )
                }
                searchRv.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = searchHistoryContainer.layoutParams.height
                }
                searchPageStateView.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = searchRv.layoutParams.height
                }
            }
            openKeyBoard.text = resources.getText(StringRes.close_virtual_keyboard)
            // Rebinds every item so cells redraw at the new width or span count.
            adapter?.notifyItemRangeChanged(0, searchRv.adapter?.itemCount ?: 0)
            EventHelper.getInstance().addTrackEvent(
                TrackEvent().clickEvent("click_ev","click","点击展开虚拟机键盘","搜索页面"))
        }
    }
    /**
     * Reverses showVirtualKeyboard. In landscape the keyboard is pushed right, the history panel
     * takes the full root width and 6 columns return. In portrait the keyboard is pushed down, 4
     * columns return, and the grid height runs from its current y to the bottom of the root.
     */
    private fun hideVirtualKeyboard(){
        keyboardExpanded = false
        binding?.apply {
            keyBoard.setKeyboardShown(false)
            if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager?.setSpanCount(6)

                keyBoard.translationX =
                    resources.getDimensionPixelOffset(DimenIds.x1020)
                        .toFloat()
                searchHistoryContainer.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = root.width
                }
                searchRv.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = searchHistoryContainer.layoutParams.width -
                            resources.getDimensionPixelOffset(
                                DimenIds.x80
                            )
                }
                searchPageStateView.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = searchRv.layoutParams.width
                }
            }else {
                layoutManager?.setSpanCount(4)
                keyBoard.translationY =
                    resources.getDimensionPixelOffset(DimenIds.y820)
                        .toFloat()
                searchHistoryContainer.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = root.height
                }
                searchRv.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = root.height - searchRv.y.toInt()
                }
                searchPageStateView.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = searchRv.layoutParams.height
                }
            }

            openKeyBoard.text = resources.getText(StringRes.expand_virtual_keyboard)
            adapter?.notifyItemRangeChanged(0,searchRv.adapter?.itemCount ?: 0)
            EventHelper.getInstance().addTrackEvent(
                TrackEvent().clickEvent("click_ev","click","点击隐藏虚拟机键盘","搜索页面"))
        }
    }

    /**
     * Shared focus handler for the back, clear, search and clear-history buttons.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if(hasFocus){
            v?.setBackgroundResource(DrawableRes.select_item_focus_bg)
        }else{
            v?.background = null
        }
    }

    /**
     * Chooses between the focused and normal keyboard backgrounds; the background is never left
     * null.
     */
    private fun setFocusBackground(v: View?, hasFocus: Boolean) {
        if(hasFocus){
            v?.setBackgroundResource(DrawableRes.keyboard_focus_bg)
        }else{
            v?.setBackgroundResource(DrawableRes.keyboard_bg)
        }
    }

    /**
     * The keyboard is closed first, so rotation always starts collapsed and logs a hide event. The
     * constraints are then re-cloned from the layout resource and applied to root, which resets
     * the constraints defined in that layout. Finally the span count is set for the new
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        hideVirtualKeyboard()
        binding?.apply {
            androidx.constraintlayout.widget.ConstraintSet().let {
                it.clone(
                    this@SearchTellaToActivity, LayoutRes.activity_search_short_drama
                )
                it.applyTo(root)
            }
        }
        layoutManager?.setSpanCount(if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 6 else 4)
    }

    override fun onStop() {
        super.onStop()
        // Saving on every stop keeps the stored history current whenever the screen leaves the
        // foreground.
        saveSearchHistory()
    }

    override fun onDestroy() {
        // Closes the dialog if it is still showing and detaches the text and editor listeners
        // before the views go away.
        clearDialog?.dismiss()
        binding?.searchEdit?.removeTextChangedListener(searchTextWatcher)
        binding?.searchEdit?.setOnEditorActionListener(null)
        super.onDestroy()
    }

    /**
     * 把函数包装成Observer
     */
    class LiveDataObserverAdapter<T>(private val function:Function1<T, Unit>)
        :Observer<T>, kotlin.jvm.internal.FunctionAdapter{
        /**
         * Exposes the wrapped function, which equals and hashCode compare through.
         */
        override fun getFunctionDelegate(): kotlin.Function<*> {
            return function
        }

        /**
         * Two wrappers around the same function instance compare equal and hash alike.
         */
        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter
                    && functionDelegate == other.functionDelegate
        }

        override fun hashCode(): Int {
            return functionDelegate.hashCode()
        }

        /**
         * Forwards every LiveData value, including null, to the wrapped function.
         */
        override fun onChanged(t: T) {
            function(t)
        }

    }
}
