package com.galralor.tellato.player.view.player

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Holder of the player's seek indicator (playerVideoProgressLayout). The player only keeps a
 * reference to it; it has no behaviour of its own.
 */
class VideoProgressLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
