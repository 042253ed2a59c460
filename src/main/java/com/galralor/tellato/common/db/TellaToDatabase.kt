/*
 * Provides one lazily built Room database per process, holding play records reached through the
 * DAO from getTellaToDao.
 */
package com.galralor.tellato.common.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.galralor.tellato.common.db.table.TablePlayRecord
import dao.ShortDramaDao

@Database(entities = [TablePlayRecord::class], version = 1, exportSchema = false)
abstract class TellaToDatabase : RoomDatabase() {

    abstract fun getTellaToDao(): ShortDramaDao


    companion object {
        /**
         * Volatile so threads reading it outside the lock see a fully built instance.
         */
        @Volatile
        private var instance: TellaToDatabase? = null

        fun getDatabase(context: Context): TellaToDatabase =
            instance ?: synchronized(this) {
                // Rechecked under the lock so racing callers build only one database.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    TellaToDatabase::class.java,
                    "tellato_database"
                ).build().also { instance = it }
            }


    }
}
