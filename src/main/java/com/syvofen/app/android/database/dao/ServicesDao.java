/*
 * Declares Room access to the services table: full listing, lookup of one service by serviceKey or
 * of all services under a subscriptionKey, a batch insert that replaces on conflict, and deletion
 * of one, several or all rows.
 */
package com.syvofen.app.android.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.syvofen.app.android.model.ServiceModel;

import java.util.List;

@Dao
public interface ServicesDao {
    @Query("SELECT * FROM services")
    List<ServiceModel> getAll();

    /**
     * Returns null when no service has this key.
     */
    @Query("SELECT * FROM services where serviceKey = :serviceKey")
    ServiceModel getByKey(String serviceKey);

    @Query("SELECT * FROM services where subscriptionKey = :subscriptionKey")
    List<ServiceModel> getBySubscriptionKey(String subscriptionKey);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ServiceModel> services);

    @Delete
    void delete(ServiceModel service);

    @Delete
    void delete(List<ServiceModel> services);

    @Query("DELETE FROM services")
    void deleteAll();
}
