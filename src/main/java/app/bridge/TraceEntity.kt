package app.bridge

import androidx.room.ColumnInfo
import androidx.room.Entity
import u118du106u965au4087.L_2
import u118du106u965au4087._uc418_2

@Entity(primaryKeys = ["id", "luId"])
data class TraceEntity(
    @L_2
    @_uc418_2("id")
    @ColumnInfo(index = true, name = "id")
    val id :Long,
    @_uc418_2("luId")
    @ColumnInfo(name = "luId")
    val luId: String,
    @L_2
    @_uc418_2("traceContent")
    @ColumnInfo(name = "traceContent")
    val traceContent: String,
    // 事件类型
    @L_2
    @_uc418_2("eventType")
    @ColumnInfo(name = "eventType")
    val eventType:String,
    // 事件时间戳
    @L_2
    @_uc418_2("traceMs")
    @ColumnInfo(name = "traceMs")
    val traceMs: Long
)
