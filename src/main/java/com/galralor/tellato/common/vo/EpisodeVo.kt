/*
 * Pairs an integer total with a list of Episode rows, kept apart from rows.size.
 */
package com.galralor.tellato.common.vo

import java.util.ArrayList

data class EpisodeVo(
        val total: Int,
        val rows: ArrayList<Episode>
)
