/*
 * Logs each non-null play record's tellaToId, episodeId and play position at debug level; a null
 * record is skipped.
 */
package com.galralor.tellato.player.activity

import app.logging.AppLogger
import com.galralor.tellato.common.db.table.TablePlayRecord

/** 播放记录观察者：打印记录的播放进度 */
object PlayRecordLogger : (TablePlayRecord?) -> Unit {
    override fun invoke(record: TablePlayRecord?) {
        if (record == null) return
        AppLogger.debugWithException("播放记录", "记录的播放记录：  tellaToId:${record.tellaToId}  episodeId:${record.episodeId}  playPosition:${record.playPosition}")
    }
}
