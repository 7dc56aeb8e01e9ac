/*
 * Implements the operator_numbers queries on a RoomDatabase, binding OperatorCreditNumberModel
 * fields to SQL parameters and copying cursor columns back into new models. Writes run inside
 * transactions so a failed batch rolls back, and the delete-all statement is shared and must be
 * released after each use. Unlike the logs queries, both reads run once on the calling thread and
 * release their pooled query as soon as the cursor is closed, so callers get no change
 * notifications.
 */
package com.syvofen.app.android.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.syvofen.app.android.model.OperatorCreditNumberModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class OperatorCreditNumbersDao_Impl implements OperatorCreditNumbersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfOperatorCreditNumberModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfOperatorCreditNumberModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OperatorCreditNumbersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOperatorCreditNumberModel = new EntityInsertionAdapter<OperatorCreditNumberModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new model is stored without a fixed id; for an
        // integer primary key SQLite then picks the next rowid. A model with id 7 instead replaces
        // the existing row 7.
        return "INSERT OR REPLACE INTO `operator_numbers`(`id`,`operator`,`number`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OperatorCreditNumberModel value) {
        // The id is bound even when it is 0; the SQL above decides whether it becomes NULL.
        stmt.bindLong(1, value.getId());
        if (value.getOperator() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOperator());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNumber());
        }
      }
    };
    this.__deletionAdapterOfOperatorCreditNumberModel = new EntityDeletionOrUpdateAdapter<OperatorCreditNumberModel>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id only, so a model still holding id 0 removes only a row whose id
        // is 0, if one exists.
        return "DELETE FROM `operator_numbers` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OperatorCreditNumberModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM operator_numbers";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<OperatorCreditNumberModel> operatorCreditNumbers) {
    // All rows commit together; an exception skips setTransactionSuccessful, so endTransaction
    // rolls the whole batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOperatorCreditNumberModel.insert(operatorCreditNumbers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final OperatorCreditNumberModel operatorCreditNumber) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfOperatorCreditNumberModel.handle(operatorCreditNumber);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after endTransaction in finally, so the shared
    // statement is freed even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<OperatorCreditNumberModel> getAll() {
    final String _sql = "SELECT * FROM operator_numbers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name; getColumnIndexOrThrow throws if one is missing, before any row
      // is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<OperatorCreditNumberModel> _result = new ArrayList<OperatorCreditNumberModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OperatorCreditNumberModel _item;
        _item = new OperatorCreditNumberModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpOperator;
        _tmpOperator = _cursor.getString(_cursorIndexOfOperator);
        _item.setOperator(_tmpOperator);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _item.setNumber(_tmpNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public OperatorCreditNumberModel getByOperator(final String operator) {
    final String _sql = "SELECT * FROM operator_numbers where operator = ?";
    // One argument slot, filled with operator at index 1; a null operator binds NULL, which
    // matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (operator == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, operator);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final OperatorCreditNumberModel _result;
      // The query has no ORDER BY, so when several rows share an operator, which one comes first
      // is left to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new OperatorCreditNumberModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpOperator;
        _tmpOperator = _cursor.getString(_cursorIndexOfOperator);
        _result.setOperator(_tmpOperator);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _result.setNumber(_tmpNumber);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
