package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemShortVideoBinding
import app.res.DrawableRes
import app.res.ids.DrawableRes as DrawableIds
import app.res.ids.StringRes
import com.bumptech.glide.Glide
import com.galralor.tellato.common.vo.RecommendTellaTo

/**
 * The recommend feed: one full-page drama per row (ItemShortVideoBinding). The fragment owns the
 * player and moves it into the current row's container; this adapter only shows each drama's
 * cover, title, introduction and collect state, and reports the row's clicks.
 * (The home and search grids use tellato.ui.TellaToAdapter.)
 */
class ShortDramaAdapter : RecyclerView.Adapter<ShortDramaAdapter.FeedViewHolder>() {

    /** The dramas shown, in page order. */
    val rows: ArrayList<RecommendTellaTo> = ArrayList()

    private var onCoverClick: (() -> Unit)? = null
    private var onCollectClick: ((RecommendTellaTo?) -> Unit)? = null
    private var onPlayPauseClick: (() -> Unit)? = null
    private var onRetryClick: (() -> Unit)? = null
    private var onWatchAllClick: ((RecommendTellaTo?) -> Unit)? = null

    /** Replaces the dramas shown; null clears the feed. */
    fun submitRows(list: List<RecommendTellaTo>?) {
        rows.clear()
        list?.let { rows.addAll(it) }
        notifyDataSetChanged()
    }

    /** Same as submitRows for a list of unknown type; items that are not dramas are skipped. */
    fun setList(list: List<*>?) = submitRows(list?.filterIsInstance<RecommendTellaTo>())

    fun getItem(position: Int): RecommendTellaTo? = rows.getOrNull(position)

    fun getDataCount(): Int = rows.size

    fun setOnCoverClick(listener: (() -> Unit)?) {
        onCoverClick = listener
    }

    fun setOnCollectClick(listener: ((RecommendTellaTo?) -> Unit)?) {
        onCollectClick = listener
    }

    fun setOnPlayPauseClick(listener: (() -> Unit)?) {
        onPlayPauseClick = listener
    }

    fun setOnRetryClick(listener: (() -> Unit)?) {
        onRetryClick = listener
    }

    fun setOnWatchAllClick(listener: ((RecommendTellaTo?) -> Unit)?) {
        onWatchAllClick = listener
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder =
        FeedViewHolder(ItemShortVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        val drama = rows[position]
        val binding = holder.binding
        binding.name.text = drama.title ?: ""
        binding.introduction.text = drama.introduction ?: ""
        Glide.with(binding.cover).load(drama.coverUrl).placeholder(DrawableIds.pic_loading)
            .error(DrawableIds.pic_load_error).into(binding.cover)
        Glide.with(binding.background).load(drama.coverUrl).into(binding.background)
        val collected = drama.isCollection == 1
        binding.collectIcon.setImageResource(if (collected) DrawableRes.ic_collected_start else DrawableRes.ic_collect_start)
        binding.collectText.setText(if (collected) StringRes.collected else StringRes.collect)

        // The drama is looked up at click time, so a moved row reports the drama it now shows.
        binding.cover.setOnClickListener { onCoverClick?.invoke() }
        binding.playOrPauseButton.setOnClickListener { onPlayPauseClick?.invoke() }
        binding.collectIcon.setOnClickListener { onCollectClick?.invoke(getItem(holder.bindingAdapterPosition)) }
        binding.completeWorks.setOnClickListener { onWatchAllClick?.invoke(getItem(holder.bindingAdapterPosition)) }
        binding.pageState.setErrorStateRetryListener { onRetryClick?.invoke() }
    }

    class FeedViewHolder(val binding: ItemShortVideoBinding) : RecyclerView.ViewHolder(binding.root)
}
