/*
 * Pairs a page state with an optional message that defaults to empty.
 */
package com.galralor.tellato.common.entity

import com.galralor.tellato.common.view.pagestates.PageStateLayoutView

data class PageStateInfo(
    val pageState: PageStateLayoutView.PageState,
    val pageMsg : String? = ""
)
