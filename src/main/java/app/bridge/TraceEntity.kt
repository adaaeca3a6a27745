/*
 * Room table row and Gson model for one trace event, holding its content, event type and
 * millisecond timestamp.
 */
package app.bridge

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(primaryKeys = ["id", "luId"])
data class TraceEntity(
    @Expose
    @SerializedName("id")
    @ColumnInfo(index = true, name = "id")
    val id :Long,
    @SerializedName("luId")
    @ColumnInfo(name = "luId")
    val luId: String,
    @Expose
    @SerializedName("traceContent")
    @ColumnInfo(name = "traceContent")
    val traceContent: String,
    // 事件类型
    @Expose
    @SerializedName("eventType")
    @ColumnInfo(name = "eventType")
    val eventType:String,
    // 事件时间戳
    @Expose
    @SerializedName("traceMs")
    @ColumnInfo(name = "traceMs")
    val traceMs: Long
)
