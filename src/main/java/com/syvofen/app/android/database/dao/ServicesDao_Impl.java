/*
 * Stores and loads ServiceModel rows in the services table through Room. The constructor builds
 * three reusable statements on the shared RoomDatabase: an insert-or-replace adapter, a
 * delete-by-serviceKey adapter and a delete-everything statement. Each write method runs one of
 * them inside its own transaction. The read methods each acquire a pooled query and bind at most
 * one key. They then walk the cursor, copy the same ten text columns onto fresh ServiceModel
 * objects, and in a finally block close the cursor and release the query back to its pool.
 */
package com.syvofen.app.android.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import com.syvofen.app.android.model.ServiceModel;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ServicesDao_Impl implements ServicesDao {
  /**
   * Every read, every transaction and each of the three statements built below run against this
   * one database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfServiceModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfServiceModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ServicesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Reused by insertAll for each element. INSERT OR REPLACE means a row that clashes with an
    // existing row on a key or unique column is deleted and replaced instead of making the insert
    // fail.
    this.__insertionAdapterOfServiceModel = new EntityInsertionAdapter<ServiceModel>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind positions in bind below. For example cost is the second
        // column, so its value goes to index 2, and title, the tenth, goes to index 10; reordering
        // one without the other would store values in the wrong columns.
        return "INSERT OR REPLACE INTO `services`(`activateUssdCode`,`cost`,`deactivateUssdCode`,`description`,`image`,`operator`,`serviceKey`,`subscriptionKey`,`timeUnit`,`title`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceModel value) {
        // Each field is checked for null first so that a missing value is stored as SQL NULL
        // rather than passed to bindString; the same pattern repeats for all ten positions.
        if (value.getActivateUssdCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getActivateUssdCode());
        }
        if (value.getCost() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCost());
        }
        if (value.getDeactivateUssdCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeactivateUssdCode());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        if (value.getOperator() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOperator());
        }
        if (value.getServiceKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getServiceKey());
        }
        if (value.getSubscriptionKey() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSubscriptionKey());
        }
        if (value.getTimeUnit() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTimeUnit());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitle());
        }
      }
    };
    // Matches on serviceKey alone, so the other fields of the model passed to delete play no part,
    // and two models with the same key delete the same row.
    this.__deletionAdapterOfServiceModel = new EntityDeletionOrUpdateAdapter<ServiceModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `services` WHERE `serviceKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceModel value) {
        // A null key binds NULL, and since serviceKey = NULL is never true in SQL, deleting a
        // model without a key removes no row.
        if (value.getServiceKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getServiceKey());
        }
      }
    };
    // One compiled DELETE for the whole table, handed out by acquire and returned by release in
    // deleteAll.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM services";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<ServiceModel> services) {
    // All elements are written in one transaction. If any insert throws, setTransactionSuccessful
    // is skipped and endTransaction in finally rolls back the rows already written from this list.
    __db.beginTransaction();
    try {
      // Binds and executes the statement once per element; an empty list commits a transaction
      // that changes nothing.
      __insertionAdapterOfServiceModel.insert(services);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ServiceModel service) {
    __db.beginTransaction();
    try {
      // Deletes at most the one row whose serviceKey matches; a model with no stored row simply
      // deletes nothing.
      __deletionAdapterOfServiceModel.handle(service);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<ServiceModel> services) {
    __db.beginTransaction();
    try {
      // Runs the delete once per element inside the same transaction, so a failure part way rolls
      // back the earlier deletes as well.
      __deletionAdapterOfServiceModel.handleMultiple(services);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction opens and released only after it
    // ends, in finally, so it returns to the holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows that executeUpdateDelete returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ServiceModel> getAll() {
    final String _sql = "SELECT * FROM services";
    // Zero bind arguments, since the query has no placeholders; the pooled query is released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once per call rather than assumed; a missing column
      // throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfActivateUssdCode = _cursor.getColumnIndexOrThrow("activateUssdCode");
      final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
      final int _cursorIndexOfDeactivateUssdCode = _cursor.getColumnIndexOrThrow("deactivateUssdCode");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
      final int _cursorIndexOfServiceKey = _cursor.getColumnIndexOrThrow("serviceKey");
      final int _cursorIndexOfSubscriptionKey = _cursor.getColumnIndexOrThrow("subscriptionKey");
      final int _cursorIndexOfTimeUnit = _cursor.getColumnIndexOrThrow("timeUnit");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      // Sized to the row count up front; an empty table yields an empty list, never null.
      final List<ServiceModel> _result = new ArrayList<ServiceModel>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and returns
      // false after the last.
      while(_cursor.moveToNext()) {
        final ServiceModel _item;
        _item = new ServiceModel();
        final String _tmpActivateUssdCode;
        // getString returns null for a NULL column, so fields the insert adapter stored as NULL
        // come back as null.
        _tmpActivateUssdCode = _cursor.getString(_cursorIndexOfActivateUssdCode);
        _item.setActivateUssdCode(_tmpActivateUssdCode);
        final String _tmpCost;
        _tmpCost = _cursor.getString(_cursorIndexOfCost);
        _item.setCost(_tmpCost);
        final String _tmpDeactivateUssdCode;
        _tmpDeactivateUssdCode = _cursor.getString(_cursorIndexOfDeactivateUssdCode);
        _item.setDeactivateUssdCode(_tmpDeactivateUssdCode);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpOperator;
        _tmpOperator = _cursor.getString(_cursorIndexOfOperator);
        _item.setOperator(_tmpOperator);
        final String _tmpServiceKey;
        _tmpServiceKey = _cursor.getString(_cursorIndexOfServiceKey);
        _item.setServiceKey(_tmpServiceKey);
        final String _tmpSubscriptionKey;
        _tmpSubscriptionKey = _cursor.getString(_cursorIndexOfSubscriptionKey);
        _item.setSubscriptionKey(_tmpSubscriptionKey);
        final String _tmpTimeUnit;
        _tmpTimeUnit = _cursor.getString(_cursorIndexOfTimeUnit);
        _item.setTimeUnit(_tmpTimeUnit);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query returns to the pool; both steps run even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ServiceModel getByKey(String serviceKey) {
    final String _sql = "SELECT * FROM services where serviceKey = ?";
    // One bind argument for the single placeholder, filled at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and serviceKey = NULL matches no row in SQL, so getByKey(null)
    // returns null.
    if (serviceKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serviceKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfActivateUssdCode = _cursor.getColumnIndexOrThrow("activateUssdCode");
      final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
      final int _cursorIndexOfDeactivateUssdCode = _cursor.getColumnIndexOrThrow("deactivateUssdCode");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
      final int _cursorIndexOfServiceKey = _cursor.getColumnIndexOrThrow("serviceKey");
      final int _cursorIndexOfSubscriptionKey = _cursor.getColumnIndexOrThrow("subscriptionKey");
      final int _cursorIndexOfTimeUnit = _cursor.getColumnIndexOrThrow("timeUnit");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final ServiceModel _result;
      // Only the first matching row is read; if more rows share the key they are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ServiceModel();
        final String _tmpActivateUssdCode;
        _tmpActivateUssdCode = _cursor.getString(_cursorIndexOfActivateUssdCode);
        _result.setActivateUssdCode(_tmpActivateUssdCode);
        final String _tmpCost;
        _tmpCost = _cursor.getString(_cursorIndexOfCost);
        _result.setCost(_tmpCost);
        final String _tmpDeactivateUssdCode;
        _tmpDeactivateUssdCode = _cursor.getString(_cursorIndexOfDeactivateUssdCode);
        _result.setDeactivateUssdCode(_tmpDeactivateUssdCode);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpOperator;
        _tmpOperator = _cursor.getString(_cursorIndexOfOperator);
        _result.setOperator(_tmpOperator);
        final String _tmpServiceKey;
        _tmpServiceKey = _cursor.getString(_cursorIndexOfServiceKey);
        _result.setServiceKey(_tmpServiceKey);
        final String _tmpSubscriptionKey;
        _tmpSubscriptionKey = _cursor.getString(_cursorIndexOfSubscriptionKey);
        _result.setSubscriptionKey(_tmpSubscriptionKey);
        final String _tmpTimeUnit;
        _tmpTimeUnit = _cursor.getString(_cursorIndexOfTimeUnit);
        _result.setTimeUnit(_tmpTimeUnit);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
      } else {
        // No matching row gives null rather than an empty model, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ServiceModel> getBySubscriptionKey(String subscriptionKey) {
    // Same row mapping as getAll, limited to rows whose subscriptionKey equals the argument; a
    // null argument binds NULL and so returns an empty list.
    final String _sql = "SELECT * FROM services where subscriptionKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (subscriptionKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subscriptionKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfActivateUssdCode = _cursor.getColumnIndexOrThrow("activateUssdCode");
      final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
      final int _cursorIndexOfDeactivateUssdCode = _cursor.getColumnIndexOrThrow("deactivateUssdCode");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
      final int _cursorIndexOfServiceKey = _cursor.getColumnIndexOrThrow("serviceKey");
      final int _cursorIndexOfSubscriptionKey = _cursor.getColumnIndexOrThrow("subscriptionKey");
      final int _cursorIndexOfTimeUnit = _cursor.getColumnIndexOrThrow("timeUnit");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      // Empty list when no service has this subscription key.
      final List<ServiceModel> _result = new ArrayList<ServiceModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ServiceModel _item;
        _item = new ServiceModel();
        final String _tmpActivateUssdCode;
        _tmpActivateUssdCode = _cursor.getString(_cursorIndexOfActivateUssdCode);
        _item.setActivateUssdCode(_tmpActivateUssdCode);
        final String _tmpCost;
        _tmpCost = _cursor.getString(_cursorIndexOfCost);
        _item.setCost(_tmpCost);
        final String _tmpDeactivateUssdCode;
        _tmpDeactivateUssdCode = _cursor.getString(_cursorIndexOfDeactivateUssdCode);
        _item.setDeactivateUssdCode(_tmpDeactivateUssdCode);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpOperator;
        _tmpOperator = _cursor.getString(_cursorIndexOfOperator);
        _item.setOperator(_tmpOperator);
        final String _tmpServiceKey;
        _tmpServiceKey = _cursor.getString(_cursorIndexOfServiceKey);
        _item.setServiceKey(_tmpServiceKey);
        final String _tmpSubscriptionKey;
        _tmpSubscriptionKey = _cursor.getString(_cursorIndexOfSubscriptionKey);
        _item.setSubscriptionKey(_tmpSubscriptionKey);
        final String _tmpTimeUnit;
        _tmpTimeUnit = _cursor.getString(_cursorIndexOfTimeUnit);
        _item.setTimeUnit(_tmpTimeUnit);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released in finally so the pooled query is returned even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
