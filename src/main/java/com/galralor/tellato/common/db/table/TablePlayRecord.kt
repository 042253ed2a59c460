/*
 * Room table of playback positions per episode, with timestamps.
 */
package com.galralor.tellato.common.db.table

import androidx.room.Entity

/**
 * The composite key allows one row per tellaToId and episodeId pair.
 */
@Entity(tableName = "t_play_record", primaryKeys = ["tellaToId", "episodeId"])
data class TablePlayRecord(
    var tellaToId: String,
    var episodeId: String,
    var playPosition: Long = 0L,
    var updateTime: Long = System.currentTimeMillis(),
    var createTime: Long = System.currentTimeMillis()
)
