package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galralor.tellato.common.db.table.TablePlayRecord

/**
 * Play records (t_play_record). Calls block, so callers run them off the main thread.
 */
@Dao
interface ShortDramaDao {

    /** Saves a record; the same drama and episode pair replaces the earlier row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: TablePlayRecord)

    /** The drama's most recently updated record, or null when it was never played. */
    @Query("SELECT * FROM t_play_record WHERE tellaToId = :tellaToId ORDER BY updateTime DESC LIMIT 1")
    fun queryPlayRecord(tellaToId: String): TablePlayRecord?
}
