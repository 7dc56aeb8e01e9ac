/*
 * Maps SubscriptionModel objects to and from rows of the `subscriptions` table using Room's
 * statement adapters. The constructor builds one adapter or shared statement for each write kind:
 * insert-or-replace, delete by key, and delete all. The write methods wrap each call in a
 * transaction that commits only if the adapter call returns normally. The read methods take a
 * pooled RoomSQLiteQuery, run it through the same RoomDatabase, and copy every cursor row into a
 * new SubscriptionModel. They close the cursor and return the query to the pool in a finally
 * block.
 */
package com.syvofen.app.android.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.syvofen.app.android.model.SubscriptionModel;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionDao_Impl implements SubscriptionDao {
  /**
   * Database that every adapter is bound to; all transactions and queries in this class run
   * through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole rows with INSERT OR REPLACE, so a row that hits a unique or primary-key conflict
   * is replaced rather than failing the insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSubscriptionModel;

  /**
   * Removes rows matched only by `subscriptionKey`; the other fields of the passed model are never
   * bound.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSubscriptionModel;

  /**
   * Statement with no arguments that is shared across calls; deleteAll acquires it and must
   * release it after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SubscriptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubscriptionModel = new EntityInsertionAdapter<SubscriptionModel>(__db) {
      @Override
      public String createQuery() {
        // The fifteen column names appear in the same order as the bind indexes 1 to 15 below, so
        // adding or moving a column means changing both lists together.
        return "INSERT OR REPLACE INTO `subscriptions`(`subscriptionKey`,`operator`,`title`,`type`,`description`,`detail`,`activateUssdCode`,`deactivateUssdCode`,`balanceInquiryCode`,`internetInquiryCode`,`addCreditTemplate`,`sendCreditTemplate`,`logo`,`secondLogo`,`servicesCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubscriptionModel value) {
        // Each nullable String is bound as SQL NULL or as its text. Placeholders are 1-based, so
        // subscriptionKey goes to index 1 and secondLogo to index 14.
        if (value.getSubscriptionKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSubscriptionKey());
        }
        if (value.getOperator() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOperator());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getDetail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDetail());
        }
        if (value.getActivateUssdCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActivateUssdCode());
        }
        if (value.getDeactivateUssdCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeactivateUssdCode());
        }
        if (value.getBalanceInquiryCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBalanceInquiryCode());
        }
        if (value.getInternetInquiryCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInternetInquiryCode());
        }
        if (value.getAddCreditTemplate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddCreditTemplate());
        }
        if (value.getSendCreditTemplate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSendCreditTemplate());
        }
        if (value.getLogo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLogo());
        }
        if (value.getSecondLogo() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSecondLogo());
        }
        // servicesCount has no null check and is bound as a long at index 15, the last
        // placeholder.
        stmt.bindLong(15, value.getServicesCount());
      }
    };
    this.__deletionAdapterOfSubscriptionModel = new EntityDeletionOrUpdateAdapter<SubscriptionModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `subscriptions` WHERE `subscriptionKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubscriptionModel value) {
        // A null key binds NULL, and `= NULL` is never true in SQL, so that delete matches no row.
        if (value.getSubscriptionKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSubscriptionKey());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row in `subscriptions`.
        final String _query = "DELETE FROM subscriptions";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<SubscriptionModel> subscriptionModels) {
    // The whole list is inserted inside one transaction. If any row throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubscriptionModel.insert(subscriptionModels);
      __db.setTransactionSuccessful();
    } finally {
      // Runs whether or not the insert succeeded, so the transaction is always closed; it commits
      // only when the line above was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SubscriptionModel subscriptionModel) {
    __db.beginTransaction();
    try {
      // handle binds the model's key and runs the delete, all within the transaction opened just
      // above.
      __deletionAdapterOfSubscriptionModel.handle(subscriptionModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<SubscriptionModel> subscriptionModels) {
    __db.beginTransaction();
    try {
      // Deletes each model by key in a single transaction, so a failure on one row undoes the
      // deletes already done in this call.
      __deletionAdapterOfSubscriptionModel.handleMultiple(subscriptionModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins. It is released in the finally block
    // only after endTransaction, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the shared statement so later deleteAll calls can reuse it. Skipping this would
      // leave it held.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<SubscriptionModel> getAll() {
    final String _sql = "SELECT * FROM subscriptions";
    // Takes a pooled query object with zero bind arguments; the release in the finally block hands
    // it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. If the table lacks any of
      // these columns, the call throws before any row is read.
      final int _cursorIndexOfSubscriptionKey = _cursor.getColumnIndexOrThrow("subscriptionKey");
      final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfActivateUssdCode = _cursor.getColumnIndexOrThrow("activateUssdCode");
      final int _cursorIndexOfDeactivateUssdCode = _cursor.getColumnIndexOrThrow("deactivateUssdCode");
      final int _cursorIndexOfBalanceInquiryCode = _cursor.getColumnIndexOrThrow("balanceInquiryCode");
      final int _cursorIndexOfInternetInquiryCode = _cursor.getColumnIndexOrThrow("internetInquiryCode");
      final int _cursorIndexOfAddCreditTemplate = _cursor.getColumnIndexOrThrow("addCreditTemplate");
      final int _cursorIndexOfSendCreditTemplate = _cursor.getColumnIndexOrThrow("sendCreditTemplate");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfSecondLogo = _cursor.getColumnIndexOrThrow("secondLogo");
      final int _cursorIndexOfServicesCount = _cursor.getColumnIndexOrThrow("servicesCount");
      // The list is presized to the cursor's row count. An empty table yields an empty list, never
      // null.
      final List<SubscriptionModel> _result = new ArrayList<SubscriptionModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubscriptionModel _item;
        _item = new SubscriptionModel();
        // For SQLite cursors, getString returns null for a NULL column, so null fields written by
        // insertAll read back as null.
        _item.setSubscriptionKey(_cursor.getString(_cursorIndexOfSubscriptionKey));
        _item.setOperator(_cursor.getString(_cursorIndexOfOperator));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
        _item.setActivateUssdCode(_cursor.getString(_cursorIndexOfActivateUssdCode));
        _item.setDeactivateUssdCode(_cursor.getString(_cursorIndexOfDeactivateUssdCode));
        _item.setBalanceInquiryCode(_cursor.getString(_cursorIndexOfBalanceInquiryCode));
        _item.setInternetInquiryCode(_cursor.getString(_cursorIndexOfInternetInquiryCode));
        _item.setAddCreditTemplate(_cursor.getString(_cursorIndexOfAddCreditTemplate));
        _item.setSendCreditTemplate(_cursor.getString(_cursorIndexOfSendCreditTemplate));
        _item.setLogo(_cursor.getString(_cursorIndexOfLogo));
        _item.setSecondLogo(_cursor.getString(_cursorIndexOfSecondLogo));
        // servicesCount is read with getInt, matching the long binding on insert for values in int
        // range.
        _item.setServicesCount(_cursor.getInt(_cursorIndexOfServicesCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query object is released. Both steps run even if building
      // a model throws.
      _statement.release();
    }
  }

  @Override
  public SubscriptionModel getByKey(final String key) {
    final String _sql = "SELECT * FROM subscriptions where subscriptionKey = ?";
    // Takes a pooled query with one argument slot, filled at index 1 just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, so the WHERE clause matches nothing and the method returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSubscriptionKey = _cursor.getColumnIndexOrThrow("subscriptionKey");
      final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfActivateUssdCode = _cursor.getColumnIndexOrThrow("activateUssdCode");
      final int _cursorIndexOfDeactivateUssdCode = _cursor.getColumnIndexOrThrow("deactivateUssdCode");
      final int _cursorIndexOfBalanceInquiryCode = _cursor.getColumnIndexOrThrow("balanceInquiryCode");
      final int _cursorIndexOfInternetInquiryCode = _cursor.getColumnIndexOrThrow("internetInquiryCode");
      final int _cursorIndexOfAddCreditTemplate = _cursor.getColumnIndexOrThrow("addCreditTemplate");
      final int _cursorIndexOfSendCreditTemplate = _cursor.getColumnIndexOrThrow("sendCreditTemplate");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfSecondLogo = _cursor.getColumnIndexOrThrow("secondLogo");
      final int _cursorIndexOfServicesCount = _cursor.getColumnIndexOrThrow("servicesCount");
      final SubscriptionModel _result;
      // Only the first row is read. If several rows shared the key, the others would be ignored;
      // with no match the result is null.
      if(_cursor.moveToFirst()) {
        _result = new SubscriptionModel();
        _result.setSubscriptionKey(_cursor.getString(_cursorIndexOfSubscriptionKey));
        _result.setOperator(_cursor.getString(_cursorIndexOfOperator));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setDetail(_cursor.getString(_cursorIndexOfDetail));
        _result.setActivateUssdCode(_cursor.getString(_cursorIndexOfActivateUssdCode));
        _result.setDeactivateUssdCode(_cursor.getString(_cursorIndexOfDeactivateUssdCode));
        _result.setBalanceInquiryCode(_cursor.getString(_cursorIndexOfBalanceInquiryCode));
        _result.setInternetInquiryCode(_cursor.getString(_cursorIndexOfInternetInquiryCode));
        _result.setAddCreditTemplate(_cursor.getString(_cursorIndexOfAddCreditTemplate));
        _result.setSendCreditTemplate(_cursor.getString(_cursorIndexOfSendCreditTemplate));
        _result.setLogo(_cursor.getString(_cursorIndexOfLogo));
        _result.setSecondLogo(_cursor.getString(_cursorIndexOfSecondLogo));
        _result.setServicesCount(_cursor.getInt(_cursorIndexOfServicesCount));
      } else {
        // The caller gets null rather than an exception when no row has this key, so callers must
        // check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SubscriptionModel> getByOperator(final String operator) {
    final String _sql = "SELECT * FROM subscriptions where operator = ?";
    // Same pooled-query pattern as getByKey, but every matching row is collected instead of only
    // the first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null operator the comparison `operator = NULL` is never true, so the result is an
    // empty list, not the rows whose operator is NULL.
    if (operator == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, operator);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSubscriptionKey = _cursor.getColumnIndexOrThrow("subscriptionKey");
      final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final int _cursorIndexOfActivateUssdCode = _cursor.getColumnIndexOrThrow("activateUssdCode");
      final int _cursorIndexOfDeactivateUssdCode = _cursor.getColumnIndexOrThrow("deactivateUssdCode");
      final int _cursorIndexOfBalanceInquiryCode = _cursor.getColumnIndexOrThrow("balanceInquiryCode");
      final int _cursorIndexOfInternetInquiryCode = _cursor.getColumnIndexOrThrow("internetInquiryCode");
      final int _cursorIndexOfAddCreditTemplate = _cursor.getColumnIndexOrThrow("addCreditTemplate");
      final int _cursorIndexOfSendCreditTemplate = _cursor.getColumnIndexOrThrow("sendCreditTemplate");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfSecondLogo = _cursor.getColumnIndexOrThrow("secondLogo");
      final int _cursorIndexOfServicesCount = _cursor.getColumnIndexOrThrow("servicesCount");
      // No match gives an empty list. Rows come back in whatever order SQLite returns them, since
      // the query has no ORDER BY.
      final List<SubscriptionModel> _result = new ArrayList<SubscriptionModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SubscriptionModel _item;
        _item = new SubscriptionModel();
        _item.setSubscriptionKey(_cursor.getString(_cursorIndexOfSubscriptionKey));
        _item.setOperator(_cursor.getString(_cursorIndexOfOperator));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setDetail(_cursor.getString(_cursorIndexOfDetail));
        _item.setActivateUssdCode(_cursor.getString(_cursorIndexOfActivateUssdCode));
        _item.setDeactivateUssdCode(_cursor.getString(_cursorIndexOfDeactivateUssdCode));
        _item.setBalanceInquiryCode(_cursor.getString(_cursorIndexOfBalanceInquiryCode));
        _item.setInternetInquiryCode(_cursor.getString(_cursorIndexOfInternetInquiryCode));
        _item.setAddCreditTemplate(_cursor.getString(_cursorIndexOfAddCreditTemplate));
        _item.setSendCreditTemplate(_cursor.getString(_cursorIndexOfSendCreditTemplate));
        _item.setLogo(_cursor.getString(_cursorIndexOfLogo));
        _item.setSecondLogo(_cursor.getString(_cursorIndexOfSecondLogo));
        _item.setServicesCount(_cursor.getInt(_cursorIndexOfServicesCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
