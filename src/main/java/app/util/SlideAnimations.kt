/*
 * Loads six slide view animations, an in and an out for each of bottom, right and top, from the
 * AnimIds resource IDs through AnimationUtils. Each call builds a new Animation from the given
 * context, so callers do not share state.
 */
package app.util

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.res.ids.AnimIds

object SlideAnimations {

    @JvmStatic
    fun loadBottomIn(context: Context): Animation {
        // loadAnimation throws Resources.NotFoundException if the ID does not resolve in this
        // context.
        return AnimationUtils.loadAnimation(context, AnimIds.bottom_in)
    }

    @JvmStatic
    fun loadBottomOut(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, AnimIds.bottom_out)
    }

    @JvmStatic
    fun loadRightIn(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, AnimIds.right_in)
    }

    @JvmStatic
    fun loadRightOut(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, AnimIds.right_out)
    }

    @JvmStatic
    fun loadTopIn(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, AnimIds.top_in)
    }

    @JvmStatic
    fun loadTopOut(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, AnimIds.top_out)
    }
}
