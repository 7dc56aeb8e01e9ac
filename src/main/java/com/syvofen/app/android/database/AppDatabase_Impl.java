/*
 * Implements the AppDatabase schema on Room with four tables: subscriptions, services, logs and
 * operator_numbers. Room calls createOpenHelper once per database build, and the delegate's
 * methods then run when the file is created, opened or migrated. The string written into
 * room_master_table is also the first string passed to RoomOpenHelper, so an opened file can be
 * matched against this schema. Each DAO getter builds its DAO lazily on first use over this
 * database instance and keeps it in one of the volatile fields.
 */
package com.syvofen.app.android.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteOpenHelper.Callback;
import android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.RoomOpenHelper.Delegate;
import android.arch.persistence.room.util.TableInfo;
import android.arch.persistence.room.util.TableInfo.Column;
import android.arch.persistence.room.util.TableInfo.ForeignKey;
import android.arch.persistence.room.util.TableInfo.Index;
import com.syvofen.app.android.database.dao.LogsDao;
import com.syvofen.app.android.database.dao.LogsDao_Impl;
import com.syvofen.app.android.database.dao.OperatorCreditNumbersDao;
import com.syvofen.app.android.database.dao.OperatorCreditNumbersDao_Impl;
import com.syvofen.app.android.database.dao.ServicesDao;
import com.syvofen.app.android.database.dao.ServicesDao_Impl;
import com.syvofen.app.android.database.dao.SubscriptionDao;
import com.syvofen.app.android.database.dao.SubscriptionDao_Impl;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * All four DAO fields stay null until their getter first runs. They are volatile so that the
   * unlocked first read in each getter sees a DAO fully built by another thread.
   */
  private volatile SubscriptionDao _subscriptionDao;

  private volatile ServicesDao _servicesDao;

  private volatile LogsDao _logsDao;

  private volatile OperatorCreditNumbersDao _operatorCreditNumbersDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version and matches the version declared on
    // AppDatabase. The first string after the delegate must equal the one stored in
    // room_master_table by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // subscriptionKey is the only non-null text column and the primary key, so saving a
        // subscription with an existing key hits the same row. servicesCount is NOT NULL, so every
        // row must carry a count.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`operator` TEXT, `subscriptionKey` TEXT NOT NULL, `title` TEXT, `type` TEXT, `description` TEXT, `detail` TEXT, `activateUssdCode` TEXT, `deactivateUssdCode` TEXT, `balanceInquiryCode` TEXT, `internetInquiryCode` TEXT, `addCreditTemplate` TEXT, `sendCreditTemplate` TEXT, `logo` TEXT, `secondLogo` TEXT, `servicesCount` INTEGER NOT NULL, PRIMARY KEY(`subscriptionKey`))");
        // A service points to its subscription only through the plain subscriptionKey column.
        // There is no foreign key, so deleting a subscription leaves its services in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `services` (`activateUssdCode` TEXT, `cost` TEXT, `deactivateUssdCode` TEXT, `description` TEXT, `image` TEXT, `operator` TEXT, `serviceKey` TEXT NOT NULL, `subscriptionKey` TEXT, `timeUnit` TEXT, `title` TEXT, PRIMARY KEY(`serviceKey`))");
        // Log rows are keyed by the text idKey rather than a number. simSlot and timestamp are NOT
        // NULL integers, so every log row has both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`idKey` TEXT NOT NULL, `simSlot` INTEGER NOT NULL, `amount` TEXT, `name` TEXT, `number` TEXT, `simOperator` TEXT, `type` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`idKey`))");
        // Only this table has an AUTOINCREMENT id, so inserts need no key. SQLite also never
        // reuses those ids, even after clearUserSession deletes every row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `operator_numbers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `operator` TEXT, `number` TEXT)");
        // room_master_table holds a single row, id 42, with the schema's identity string. INSERT
        // OR REPLACE keeps it at one row even if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e08caa339cc434302ba543d92d1443b4\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the four entity tables when the database is rebuilt instead of migrated.
        // room_master_table is left alone because createAllTables rewrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `subscriptions`");
        _db.execSQL("DROP TABLE IF EXISTS `services`");
        _db.execSQL("DROP TABLE IF EXISTS `logs`");
        _db.execSQL("DROP TABLE IF EXISTS `operator_numbers`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added to the database builder and is null when none were
        // added, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before any builder callback runs, so an
        // onOpen callback can already query the database and trigger observers.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // After a migration, each expected table is compared with the table read from the file. A
        // difference in any column name, type, nullability or primary-key position throws, so the
        // app fails at open instead of running on a mismatched table. The last Column argument is
        // that position: 1 for the key column, 0 otherwise.
        final HashMap<String, TableInfo.Column> _columnsSubscriptions = new HashMap<String, TableInfo.Column>(15);
        _columnsSubscriptions.put("operator", new TableInfo.Column("operator", "TEXT", false, 0));
        _columnsSubscriptions.put("subscriptionKey", new TableInfo.Column("subscriptionKey", "TEXT", true, 1));
        _columnsSubscriptions.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsSubscriptions.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsSubscriptions.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsSubscriptions.put("detail", new TableInfo.Column("detail", "TEXT", false, 0));
        _columnsSubscriptions.put("activateUssdCode", new TableInfo.Column("activateUssdCode", "TEXT", false, 0));
        _columnsSubscriptions.put("deactivateUssdCode", new TableInfo.Column("deactivateUssdCode", "TEXT", false, 0));
        _columnsSubscriptions.put("balanceInquiryCode", new TableInfo.Column("balanceInquiryCode", "TEXT", false, 0));
        _columnsSubscriptions.put("internetInquiryCode", new TableInfo.Column("internetInquiryCode", "TEXT", false, 0));
        _columnsSubscriptions.put("addCreditTemplate", new TableInfo.Column("addCreditTemplate", "TEXT", false, 0));
        _columnsSubscriptions.put("sendCreditTemplate", new TableInfo.Column("sendCreditTemplate", "TEXT", false, 0));
        _columnsSubscriptions.put("logo", new TableInfo.Column("logo", "TEXT", false, 0));
        _columnsSubscriptions.put("secondLogo", new TableInfo.Column("secondLogo", "TEXT", false, 0));
        _columnsSubscriptions.put("servicesCount", new TableInfo.Column("servicesCount", "INTEGER", true, 0));
        // The expected foreign-key and index sets are empty for every table, so a migration that
        // leaves an extra index behind also fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscriptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubscriptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubscriptions = new TableInfo("subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions);
        final TableInfo _existingSubscriptions = TableInfo.read(_db, "subscriptions");
        if (! _infoSubscriptions.equals(_existingSubscriptions)) {
          throw new IllegalStateException("Migration didn't properly handle subscriptions(com.syvofen.app.android.model.SubscriptionModel).\n"
                  + " Expected:\n" + _infoSubscriptions + "\n"
                  + " Found:\n" + _existingSubscriptions);
        }
        // Ten columns are checked for services, with serviceKey as the only key column.
        final HashMap<String, TableInfo.Column> _columnsServices = new HashMap<String, TableInfo.Column>(10);
        _columnsServices.put("activateUssdCode", new TableInfo.Column("activateUssdCode", "TEXT", false, 0));
        _columnsServices.put("cost", new TableInfo.Column("cost", "TEXT", false, 0));
        _columnsServices.put("deactivateUssdCode", new TableInfo.Column("deactivateUssdCode", "TEXT", false, 0));
        _columnsServices.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsServices.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsServices.put("operator", new TableInfo.Column("operator", "TEXT", false, 0));
        _columnsServices.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", true, 1));
        _columnsServices.put("subscriptionKey", new TableInfo.Column("subscriptionKey", "TEXT", false, 0));
        _columnsServices.put("timeUnit", new TableInfo.Column("timeUnit", "TEXT", false, 0));
        _columnsServices.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServices = new TableInfo("services", _columnsServices, _foreignKeysServices, _indicesServices);
        final TableInfo _existingServices = TableInfo.read(_db, "services");
        if (! _infoServices.equals(_existingServices)) {
          throw new IllegalStateException("Migration didn't properly handle services(com.syvofen.app.android.model.ServiceModel).\n"
                  + " Expected:\n" + _infoServices + "\n"
                  + " Found:\n" + _existingServices);
        }
        // Eight columns are checked for logs; idKey, simSlot and timestamp are the non-null ones.
        final HashMap<String, TableInfo.Column> _columnsLogs = new HashMap<String, TableInfo.Column>(8);
        _columnsLogs.put("idKey", new TableInfo.Column("idKey", "TEXT", true, 1));
        _columnsLogs.put("simSlot", new TableInfo.Column("simSlot", "INTEGER", true, 0));
        _columnsLogs.put("amount", new TableInfo.Column("amount", "TEXT", false, 0));
        _columnsLogs.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsLogs.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        _columnsLogs.put("simOperator", new TableInfo.Column("simOperator", "TEXT", false, 0));
        _columnsLogs.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsLogs.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogs = new TableInfo("logs", _columnsLogs, _foreignKeysLogs, _indicesLogs);
        final TableInfo _existingLogs = TableInfo.read(_db, "logs");
        if (! _infoLogs.equals(_existingLogs)) {
          throw new IllegalStateException("Migration didn't properly handle logs(com.syvofen.app.android.model.LogModel).\n"
                  + " Expected:\n" + _infoLogs + "\n"
                  + " Found:\n" + _existingLogs);
        }
        // The auto-increment id is the key at position 1; operator and number may be null.
        final HashMap<String, TableInfo.Column> _columnsOperatorNumbers = new HashMap<String, TableInfo.Column>(3);
        _columnsOperatorNumbers.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOperatorNumbers.put("operator", new TableInfo.Column("operator", "TEXT", false, 0));
        _columnsOperatorNumbers.put("number", new TableInfo.Column("number", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperatorNumbers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperatorNumbers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperatorNumbers = new TableInfo("operator_numbers", _columnsOperatorNumbers, _foreignKeysOperatorNumbers, _indicesOperatorNumbers);
        final TableInfo _existingOperatorNumbers = TableInfo.read(_db, "operator_numbers");
        if (! _infoOperatorNumbers.equals(_existingOperatorNumbers)) {
          throw new IllegalStateException("Migration didn't properly handle operator_numbers(com.syvofen.app.android.model.OperatorCreditNumberModel).\n"
                  + " Expected:\n" + _infoOperatorNumbers + "\n"
                  + " Found:\n" + _existingOperatorNumbers);
        }
      }
    }, "e08caa339cc434302ba543d92d1443b4", "13fe81950fe5b854c88ad0f722816a1a");
    // The database file is named after configuration.name. A null name gives an in-memory database
    // that is lost when it closes.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Registering all four tables lets Room notify observers of any query on them whenever a write
    // changes one of the tables.
    return new InvalidationTracker(this, "subscriptions","services","logs","operator_numbers");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes run in one transaction, so either every table is emptied or none is. This
      // also wipes the catalogue that clearUserSession keeps.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `subscriptions`");
      _db.execSQL("DELETE FROM `services`");
      _db.execSQL("DELETE FROM `logs`");
      _db.execSQL("DELETE FROM `operator_numbers`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends so the freed space is returned to
      // the file. VACUUM cannot run inside a transaction, so it is skipped when this call was
      // nested in an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SubscriptionDao subscriptionDao() {
    // Double-checked locking: the fast path returns without locking once the DAO exists. The
    // second null check inside the lock keeps two racing threads from each building a DAO. The
    // getters below follow the same pattern for their own fields.
    if (_subscriptionDao != null) {
      return _subscriptionDao;
    } else {
      synchronized(this) {
        if(_subscriptionDao == null) {
          _subscriptionDao = new SubscriptionDao_Impl(this);
        }
        return _subscriptionDao;
      }
    }
  }

  @Override
  public ServicesDao servicesDao() {
    if (_servicesDao != null) {
      return _servicesDao;
    } else {
      synchronized(this) {
        if(_servicesDao == null) {
          _servicesDao = new ServicesDao_Impl(this);
        }
        return _servicesDao;
      }
    }
  }

  @Override
  public LogsDao logsDao() {
    if (_logsDao != null) {
      return _logsDao;
    } else {
      synchronized(this) {
        if(_logsDao == null) {
          _logsDao = new LogsDao_Impl(this);
        }
        return _logsDao;
      }
    }
  }

  @Override
  public OperatorCreditNumbersDao operatorCreditNumbersDao() {
    if (_operatorCreditNumbersDao != null) {
      return _operatorCreditNumbersDao;
    } else {
      synchronized(this) {
        if(_operatorCreditNumbersDao == null) {
          _operatorCreditNumbersDao = new OperatorCreditNumbersDao_Impl(this);
        }
        return _operatorCreditNumbersDao;
      }
    }
  }
}
