/*
 * Shows a grid of episodes and passes taps back through onEpisodeClick. The host may call
 * setEpisodes before or after the view exists. viewCreated and adapterLoaded make sure the list
 * reaches the adapter exactly once for each setEpisodes call. Later calls change selection, focus,
 * lock state or column count on the same adapter and layout manager.
 */
package com.galralor.tellato.player.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentSelectionsBinding
import app.tellato.adapter.EpisodeAdapter
import com.galralor.tellato.common.vo.Episode

class EpisodeListFragment : Fragment() {
    private var binding: FragmentSelectionsBinding? = null
    private var adapter: EpisodeAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Holds the last list given to setEpisodes, so it can be applied in onViewCreated and changed
     * in place by the focus and unlock methods.
     */
    private var episodes: ArrayList<Episode>? = null
    private var viewCreated = false
    /**
     * False while a list is stored but not yet given to the adapter.
     */
    private var adapterLoaded = false
    var onEpisodeClick: ((Int, Episode) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSelectionsBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        setupList()
        // This covers setEpisodes being called before the view existed; otherwise the adapter
        // already has the list.
        if (!adapterLoaded) {
            adapter?.setItems(episodes)
            adapterLoaded = true
        }
    }

    override fun onDestroyView() {
        binding?.shortSelectionsRv?.removeOnScrollListener(scrollListener)
        super.onDestroyView()
    }

    fun disableListFocus() {
        binding?.shortSelectionsRv?.isFocusable = false
    }

    /**
     * A new layout manager is built each time the view is created, using 4 columns in landscape
     * and 5 otherwise. For example, 20 episodes make 5 rows in landscape and 4 in portrait.
     */
    private fun setupList() {
        layoutManager = GridLayoutManager(
            requireContext(),
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 4 else 5
        ).apply {
            orientation = RecyclerView.VERTICAL
        }
        binding?.shortSelectionsRv?.run {
            layoutManager = this@EpisodeListFragment.layoutManager
        }
        // The adapter is created only once, so selection state survives when the view is
        // recreated.
        if (adapter == null) adapter = EpisodeAdapter()
        binding?.shortSelectionsRv?.adapter = adapter
        // The click handler reads onEpisodeClick at tap time, so it may be set after setupList
        // runs.
        adapter?.setOnItemClickListener { position, episode ->
            onEpisodeClick?.invoke(position, episode)
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    fun selectEpisode(position: Int) {
        adapter?.resetEpisode(position)
    }

    fun updateSpanCount(orientation: Int) {
        // This uses the same 4 or 5 rule as setupList; pass the new orientation value here after a
        // configuration change.
        layoutManager?.spanCount = (if (orientation == Configuration.ORIENTATION_LANDSCAPE) 4 else 5)
    }

    fun setFocusEnabled(isFocus: Boolean) {
        val recyclerView = binding?.shortSelectionsRv
        recyclerView?.visibility = if (isFocus) View.VISIBLE else View.GONE
        // The RecyclerView itself never takes focus; only its items may.
        recyclerView?.isFocusable = false

        recyclerView?.let {
            // Only the child views bound right now are changed. The flag on each Episode below
            // keeps the setting in the data as well.
            for (i in 0 until it.childCount) {
                it.getChildAt(i).isFocusable = isFocus
            }
        }
        episodes?.forEach { it.focusable = isFocus }
    }

    fun setEpisodes(episodeList: ArrayList<Episode>) {
        episodes = episodeList
        adapterLoaded = false
        if (viewCreated) {
            adapter?.setItems(episodeList)
            adapterLoaded = true
        }
    }

    fun unlockAllAndSelect(position: Int) {
        // Only episodes whose isLock is 0 become 1; any other value is left as it is. The full
        // list is then given to the adapter again before selecting.
        episodes?.forEach { episode ->
            if (episode.isLock == 0) episode.isLock = 1
        }
        adapter?.setItems(episodes)
        adapter?.selectEpisode(position)
        binding?.shortSelectionsRv?.scrollToPosition(position)
    }

    fun selectAndScroll(position: Int) {
        adapter?.selectEpisode(position)
        binding?.shortSelectionsRv?.scrollToPosition(position)
    }
}
