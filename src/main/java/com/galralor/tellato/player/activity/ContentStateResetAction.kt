/*
 * Zero-argument action that shows the play activity's content page state when its binding exists.
 */
package com.galralor.tellato.player.activity

import com.galralor.tellato.common.view.pagestates.PageStateLayoutView

class ContentStateResetAction(private val activity: TellaToPlayActivity) : () -> Unit {
    override fun invoke() {
        activity.binding?.tellaToPlayPageStateView?.showState(PageStateLayoutView.PageState.CONTENT)
    }
}
