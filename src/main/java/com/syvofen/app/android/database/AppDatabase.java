package com.syvofen.app.android.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.syvofen.app.android.database.dao.LogsDao;
import com.syvofen.app.android.database.dao.OperatorCreditNumbersDao;
import com.syvofen.app.android.database.dao.ServicesDao;
import com.syvofen.app.android.database.dao.SubscriptionDao;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.OperatorCreditNumberModel;
import com.syvofen.app.android.model.ServiceModel;
import com.syvofen.app.android.model.SubscriptionModel;

/**
 * Changing any entity's columns requires a higher version and a migration. Otherwise Room rejects
 * an existing database on open, because its schema hash no longer matches.
 */
@Database(entities = {SubscriptionModel.class, ServiceModel.class, LogModel.class, OperatorCreditNumberModel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract SubscriptionDao subscriptionDao();

    public abstract ServicesDao servicesDao();

    public abstract LogsDao logsDao();

    public abstract OperatorCreditNumbersDao operatorCreditNumbersDao();

    /**
     * Drops what belongs to the signed-out user: the activity log and the operator payment numbers.
     * The subscription and service catalogue stays, since it is refreshed without a login.
     */
    public void clearUserSession() {
        // The two tables are emptied one after the other. The subscriptions and services tables
        // are never touched here.
        logsDao().deleteAll();
        operatorCreditNumbersDao().deleteAll();
    }
}
