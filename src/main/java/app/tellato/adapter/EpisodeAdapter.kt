/*
 * Shows episodes as numbered cells and keeps the single playing mark in the isPlaying field of the
 * Episode objects themselves. setItems copies the given episodes into its own list. selectEpisode
 * and resetEpisode change the marks and refresh only the cells that changed, and onBindViewHolder
 * starts or stops each cell's animation from that field. Clicks report the current adapter
 * position and its episode.
 */
package app.tellato.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemTellaToEpisodesBinding
import com.galralor.tellato.common.vo.Episode

/**
 * Episode grid of the player's menu: one numbered cell per episode; the playing episode
 * (isPlaying == 1) shows the playing animation.
 */
class EpisodeAdapter : RecyclerView.Adapter<EpisodeAdapter.EpisodeHolder>() {

    private val items = ArrayList<Episode>()
    private var onItemClickListener: ((Int, Episode) -> Unit)? = null

    class EpisodeHolder(val binding: ItemTellaToEpisodesBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(episodes: ArrayList<Episode>?) {
        items.clear()
        /**
         * A null list just empties the adapter. The list is copied but the Episode objects are
         * shared, so mark changes are visible to the caller.
         */
        episodes?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int, Episode) -> Unit) {
        onItemClickListener = listener
    }

    /** Marks [position] as the playing episode and clears the mark elsewhere. */
    fun selectEpisode(position: Int) {
        // Only cells whose mark actually changes are notified, so moving from episode 3 to 5
        // refreshes just those two cells. A position out of range clears every mark.
        items.forEachIndexed { index, episode ->
            val playing = if (index == position) 1 else 0
            if (episode.isPlaying != playing) {
                episode.isPlaying = playing
                notifyItemChanged(index)
            }
        }
    }

    /** Clears the playing mark of [position]. */
    fun resetEpisode(position: Int) {
        // Out-of-range positions are ignored.
        val episode = items.getOrNull(position) ?: return
        if (episode.isPlaying != 0) {
            episode.isPlaying = 0
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeHolder =
        EpisodeHolder(ItemTellaToEpisodesBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: EpisodeHolder, position: Int) {
        val episode = items[position]
        holder.binding.episodesNumberTv.text = episode.sequence.toString()
        if (episode.isPlaying == 1) {
            holder.binding.episodesPlayLav.visibility = View.VISIBLE
            holder.binding.episodesPlayLav.playAnimation()
        } else {
            holder.binding.episodesPlayLav.cancelAnimation()
            holder.binding.episodesPlayLav.visibility = View.GONE
        }
        holder.itemView.isFocusable = episode.focusable
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than at bind time, so the index stays
            // right after inserts or moves; NO_POSITION during a removal is skipped.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) onItemClickListener?.invoke(index, items[index])
        }
    }
}
