/*
 * Serializable type mapped to the WorkoutVideo table name; it declares no fields.
 */
package tr.com.rallenix.app.model;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "WorkoutVideo")
public class WorkoutVideo implements Serializable {
}
