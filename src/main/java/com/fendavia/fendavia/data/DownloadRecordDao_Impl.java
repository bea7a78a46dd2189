/*
 * Stores and lists completed download entries in download_records through the shared RoomDatabase.
 * insert and delete each take varargs and apply every record inside one transaction. getAll
 * returns LiveData with the newest download_time first, which the invalidation tracker re-runs
 * after any write to download_records.
 */
package com.fendavia.fendavia.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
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
public final class DownloadRecordDao_Impl implements DownloadRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDownloadRecord;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownloadRecord;

  public DownloadRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadRecord = new EntityInsertionAdapter<DownloadRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh AUTOINCREMENT id,
        // while a nonzero id combined with OR REPLACE overwrites the row with that id. For
        // example, a record built with id 0 becomes a new row, and one read back with id 7
        // replaces row 7.
        return "INSERT OR REPLACE INTO `download_records`(`id`,`name`,`ext`,`size_bytes`,`download_time`,`download_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadRecord value) {
        // The record id is bound as a plain long. Passing 0 here is what selects the new-id path
        // in the query above.
        stmt.bindLong(1, value.getDownloadRecordId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getExt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExt());
        }
        stmt.bindLong(4, value.getSizeBytes());
        stmt.bindLong(5, value.getDownloadTime());
        stmt.bindLong(6, value.getDownloadId());
      }
    };
    this.__deletionAdapterOfDownloadRecord = new EntityDeletionOrUpdateAdapter<DownloadRecord>(__db) {
      @Override
      public String createQuery() {
        // The delete matches on id alone, so the other fields of the passed record play no part.
        // An id that matches no row deletes nothing.
        return "DELETE FROM `download_records` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadRecord value) {
        stmt.bindLong(1, value.getDownloadRecordId());
      }
    };
  }

  @Override
  public void insert(final DownloadRecord... records) {
    // All records go through one transaction. If any insert throws, endTransaction rolls back the
    // records inserted before it as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DownloadRecord... records) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per record inside the surrounding
      // transaction.
      __deletionAdapterOfDownloadRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<DownloadRecord>> getAll() {
    // ORDER BY download_time DESC puts the latest downloads first. Rows with equal times come back
    // in no fixed order.
    final String _sql = "SELECT * FROM download_records ORDER BY download_time DESC";
    // The statement lives as long as the callable and is released in finalize, because the
    // LiveData may re-run this query many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"download_records"}, new Callable<List<DownloadRecord>>() {
      @Override
      public List<DownloadRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indices are looked up by name on each run, so the code does not depend on
          // column order in the table. A missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
          final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size_bytes");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "download_time");
          final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_id");
          final List<DownloadRecord> _result = new ArrayList<DownloadRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadRecord _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpExt;
            _tmpExt = _cursor.getString(_cursorIndexOfExt);
            final long _tmpSizeBytes;
            _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            final long _tmpDownloadId;
            _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
            // Values are passed positionally as id, name, ext, size, time and download id. Four of
            // them are longs, so the order must match the constructor exactly, or the wrong
            // numbers land in the wrong fields without any error.
            _item = new DownloadRecord(_tmpId,_tmpName,_tmpExt,_tmpSizeBytes,_tmpDownloadTime,_tmpDownloadId);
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
}
