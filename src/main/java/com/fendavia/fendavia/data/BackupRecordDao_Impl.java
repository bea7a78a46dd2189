/*
 * Reads and writes backup_records through the shared RoomDatabase. insert adds a path inside a
 * transaction. getAll returns a LiveData list that the invalidation tracker re-queries whenever
 * backup_records changes. isCanonicalPathExists answers a one-off membership check and closes
 * everything before returning.
 */
package com.fendavia.fendavia.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class BackupRecordDao_Impl implements BackupRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBackupRecord;

  public BackupRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE means that inserting a path already present leaves the table unchanged and
    // raises no error, because canonical_path is the primary key.
    this.__insertionAdapterOfBackupRecord = new EntityInsertionAdapter<BackupRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `backup_records`(`canonical_path`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BackupRecord value) {
        if (value.getCanonicalPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCanonicalPath());
        }
      }
    };
  }

  @Override
  public void insert(final BackupRecord record) {
    // The single insert runs in a Room transaction. If it throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBackupRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<BackupRecord>> getAll() {
    final String _sql = "SELECT * FROM backup_records";
    // This statement is acquired once and reused by every re-run of call(). It is released only in
    // finalize, when the callable is collected, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"backup_records"}, new Callable<List<BackupRecord>>() {
      @Override
      public List<BackupRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Each run re-reads the whole table. getColumnIndexOrThrow fails if canonical_path is
          // missing from the result set.
          final int _cursorIndexOfCanonicalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "canonical_path");
          // The list is presized to the row count. An empty table yields an empty list, not null.
          final List<BackupRecord> _result = new ArrayList<BackupRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BackupRecord _item;
            final String _tmpCanonicalPath;
            _tmpCanonicalPath = _cursor.getString(_cursorIndexOfCanonicalPath);
            _item = new BackupRecord(_tmpCanonicalPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public boolean isCanonicalPathExists(final String path) {
    // count(*)!=0 always yields one row holding 1 or 0. A null path makes canonical_path=NULL
    // evaluate to NULL, which matches no row, so the method returns false.
    final String _sql = "SELECT count(*)!=0 FROM backup_records WHERE canonical_path=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // This one-off query, unlike getAll, releases its statement right after reading, in finally,
      // so it returns to the pool even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
