/*
 * Both inserts replace a row whose key already exists; traces come back ordered by traceMs, oldest
 * first, and delete removes the given rows by their keys.
 */
package app.db.generated;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import app.bridge.TimestampRecord;
import app.bridge.TraceEntity;
import java.util.List;

@Dao
public interface MetricDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(TraceEntity trace);

  @Query("SELECT * FROM TraceEntity ORDER BY traceMs")
  List<TraceEntity> traces();

  @Delete
  void delete(List<TraceEntity> traces);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(TimestampRecord record);
}
