/*
 * Implements the logs queries on a RoomDatabase by binding LogModel fields to SQL parameters and
 * copying cursor columns back into new LogModel objects. Insert, delete and deleteAll each run
 * inside a transaction, so a failure midway rolls back. The insertion, deletion and delete-all
 * statement holders are created once in the constructor and shared by every call, while each read
 * acquires a pooled RoomSQLiteQuery. getAll hands back LiveData that registers with the
 * invalidation tracker on its first computation and reruns the query whenever the logs table
 * changes; getByIdKey runs once on the calling thread and returns the first match or null.
 */
package com.syvofen.app.android.database.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.syvofen.app.android.model.LogModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class LogsDao_Impl implements LogsDao {
  /**
   * Database that every statement and query here runs against; it also supplies the transactions
   * and the invalidation tracker.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLogModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLogModel;

  /**
   * Reused DELETE statement: each caller must acquire it and release it after use so the next call
   * can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LogsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Parameter positions in bind must match the column list in createQuery, from idKey at 1 to
    // type at 8.
    this.__insertionAdapterOfLogModel = new EntityInsertionAdapter<LogModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose key already exists delete the old row and write the new
        // one, which is how insertAll gets its REPLACE conflict strategy.
        return "INSERT OR REPLACE INTO `logs`(`idKey`,`amount`,`simSlot`,`name`,`number`,`simOperator`,`timestamp`,`type`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogModel value) {
        // Null strings are bound as SQL NULL rather than passed to bindString.
        if (value.getIdKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdKey());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAmount());
        }
        // simSlot and timestamp are primitives, so they are bound directly with no null check.
        stmt.bindLong(3, value.getSimSlot());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNumber());
        }
        if (value.getSimOperator() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSimOperator());
        }
        stmt.bindLong(7, value.getTimestamp());
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
      }
    };
    this.__deletionAdapterOfLogModel = new EntityDeletionOrUpdateAdapter<LogModel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on idKey alone; the other fields of the passed model play no part.
        return "DELETE FROM `logs` WHERE `idKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogModel value) {
        // A null idKey binds NULL, and idKey = NULL is never true in SQL, so such a model deletes
        // nothing.
        if (value.getIdKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdKey());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM logs";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<LogModel> logs) {
    // One transaction makes the batch all-or-nothing: if any row throws, setTransactionSuccessful
    // is skipped and endTransaction rolls every row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogModel.insert(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LogModel log) {
    __db.beginTransaction();
    try {
      // handle binds the model's idKey and runs the DELETE; removing zero rows does not throw.
      __deletionAdapterOfLogModel.handle(log);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is taken before the transaction and given back in finally, after
    // endTransaction, so it is released even when the delete throws.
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
  public LiveData<List<LogModel>> getAll() {
    final String _sql = "SELECT * FROM logs";
    // No argument slots; this query object is kept for the life of the LiveData because every
    // recomputation reruns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<LogModel>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<LogModel> compute() {
        // The observer is created on the first compute and kept in a field, so it is registered
        // only once however often the list is recomputed.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("logs") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale so ComputableLiveData runs compute again and posts the new
              // list.
              invalidate();
            }
          };
          // Weak registration lets the tracker drop the observer once this LiveData is no longer
          // referenced, instead of keeping it alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query; getColumnIndexOrThrow throws if
          // the table lacks one of them.
          final int _cursorIndexOfIdKey = _cursor.getColumnIndexOrThrow("idKey");
          final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
          final int _cursorIndexOfSimSlot = _cursor.getColumnIndexOrThrow("simSlot");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfSimOperator = _cursor.getColumnIndexOrThrow("simOperator");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          // Presizing to the row count avoids regrowing the list; an empty table yields an empty
          // list, never null.
          final List<LogModel> _result = new ArrayList<LogModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LogModel _item;
            _item = new LogModel();
            final String _tmpIdKey;
            _tmpIdKey = _cursor.getString(_cursorIndexOfIdKey);
            _item.setIdKey(_tmpIdKey);
            final String _tmpAmount;
            _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
            _item.setAmount(_tmpAmount);
            final int _tmpSimSlot;
            _tmpSimSlot = _cursor.getInt(_cursorIndexOfSimSlot);
            _item.setSimSlot(_tmpSimSlot);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            _item.setNumber(_tmpNumber);
            final String _tmpSimOperator;
            _tmpSimOperator = _cursor.getString(_cursorIndexOfSimOperator);
            _item.setSimOperator(_tmpSimOperator);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping a row throws; the query itself
          // stays held until finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when this object is collected, since compute may reuse
        // it until then.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LogModel getByIdKey(final String idKey) {
    final String _sql = "SELECT * FROM logs where idKey = ?";
    // One argument slot, filled below with idKey at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdKey = _cursor.getColumnIndexOrThrow("idKey");
      final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
      final int _cursorIndexOfSimSlot = _cursor.getColumnIndexOrThrow("simSlot");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfSimOperator = _cursor.getColumnIndexOrThrow("simOperator");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final LogModel _result;
      // Only the first row is read; an empty cursor yields null rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = new LogModel();
        final String _tmpIdKey;
        _tmpIdKey = _cursor.getString(_cursorIndexOfIdKey);
        _result.setIdKey(_tmpIdKey);
        final String _tmpAmount;
        _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
        _result.setAmount(_tmpAmount);
        final int _tmpSimSlot;
        _tmpSimSlot = _cursor.getInt(_cursorIndexOfSimSlot);
        _result.setSimSlot(_tmpSimSlot);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _result.setNumber(_tmpNumber);
        final String _tmpSimOperator;
        _tmpSimOperator = _cursor.getString(_cursorIndexOfSimOperator);
        _result.setSimOperator(_tmpSimOperator);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in getAll, this query is used once, so it returns to the pool right after the
      // cursor is closed.
      _statement.release();
    }
  }
}
