/*
 * Updates the player activity once the playlist animation ends. The show flag picks one of two
 * branches. One branch marks the playlist hidden, hides the menu and stretches the video container
 * to fill its parent. The other marks the playlist shown, gives focus to the episode list inside
 * the menu and tells the video container.
 */
package com.galralor.tellato.player.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import app.databinding.ActivityTellaToPlayBinding
import app.res.IdRes

class PlayListAnimatorListener(
    private val show: Boolean,
    private val activity: TellaToPlayActivity,
    private val binding: ActivityTellaToPlayBinding
) : AnimatorListenerAdapter() {
    /**
     * This runs only after the animation finishes, so state and layout change once the transition
     * is done rather than while it plays.
     */
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (show) {
            activity.isPlayListShowing = false
            activity.binding?.tellaToMenu?.setMenuVisible(false)
            val layoutParams = binding.videoContainer.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The layout params are assigned back so the container picks up the MATCH_PARENT sizes
            // and lays out again.
            binding.videoContainer.layoutParams = layoutParams
            binding.videoContainer.onPlayListHidden()
        } else {
            activity.isPlayListShowing = true
            // If the menu or the view with this id is absent, the safe calls skip the focus step
            // entirely.
            activity.binding?.tellaToMenu?.findViewById<View>(IdRes.shortSelectionsRv)?.run {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
            binding.videoContainer.onPlayListShown()
        }
    }
}
