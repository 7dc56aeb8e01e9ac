/*
 * Declares Room access to the logs table: an observable full listing, a batch insert that replaces
 * on conflict, deletion of one or all rows, and lookup of a single row by idKey.
 */
package com.syvofen.app.android.database.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.syvofen.app.android.model.LogModel;

import java.util.List;

@Dao
public interface LogsDao {
    /**
     * Returning LiveData lets observers receive a fresh list after each change to the logs table.
     */
    @Query("SELECT * FROM logs")
    LiveData<List<LogModel>> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<LogModel> logs);

    @Delete
    void delete(LogModel log);

    @Query("DELETE FROM logs")
    void deleteAll();

    /**
     * Returns null when no row has this idKey.
     */
    @Query("SELECT * FROM logs where idKey = :idKey")
    LogModel getByIdKey(String idKey);
}
