/*
 * Declares the Room reads, replace-on-conflict insert and deletes for the subscriptions table,
 * which is keyed by subscriptionKey and can be filtered by operator.
 */
package com.syvofen.app.android.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.syvofen.app.android.model.SubscriptionModel;

import java.util.List;

@Dao
public interface SubscriptionDao {
    @Query("SELECT * FROM subscriptions")
    List<SubscriptionModel> getAll();

    /**
     * Returns null when no subscription has this key.
     */
    @Query("SELECT * FROM subscriptions where subscriptionKey = :key")
    SubscriptionModel getByKey(String key);

    /**
     * Returns an empty list, not null, when no subscription has this operator.
     */
    @Query("SELECT * FROM subscriptions where operator = :operator")
    List<SubscriptionModel> getByOperator(String operator);

    /**
     * REPLACE overwrites an existing row that clashes on a key or unique column instead of failing
     * the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SubscriptionModel> subscriptionModels);

    @Delete
    void delete(SubscriptionModel subscriptionModel);

    @Delete
    void delete(List<SubscriptionModel> subscriptionModels);

    @Query("DELETE FROM subscriptions")
    void deleteAll();
}
