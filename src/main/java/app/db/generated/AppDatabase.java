/*
 * Version 1 with no schema export; metricDao is the one way into it, for both trace rows and
 * session timestamp rows.
 */
package app.db.generated;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import app.bridge.TimestampRecord;
import app.bridge.TraceEntity;

/** The metrics store (Room generates AppDatabase_Impl). */
@Database(entities = {TraceEntity.class, TimestampRecord.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
  public abstract MetricDao metricDao();
}
