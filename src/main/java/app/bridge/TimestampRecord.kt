/*
 * Room entity keyed by luId that stores an indexed millisecond timestamp, which defaults to the
 * time of creation.
 */
package app.bridge

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TimestampRecord(
    @PrimaryKey @ColumnInfo(name = "luId") val luId: String,
    @ColumnInfo(name = "timestamp", index = true) val timestamp: Long = System.currentTimeMillis()
)
