/*
 * Stores and reads download request rows in the download_requests SQLite table through the Room
 * database passed to the constructor. The constructor builds each reusable write statement once:
 * an insert adapter, delete and update adapters that match rows by id, and four single-purpose
 * UPDATE statements for progress, download id, and the status values 2 and -1. Every write binds
 * its arguments and runs inside its own transaction, which commits only if the statement finishes
 * without throwing. The three list queries return LiveData that re-runs the SELECT whenever the
 * table is invalidated. The lookup by download id runs immediately on the calling thread. All
 * reads map columns back to DownloadRequest through the same Converter that writes the uri.
 */
package com.fendavia.fendavia.data;

import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every statement object is created once in the constructor and reused by each call on this
 * instance.
 */
public final class DownloadRequestDao_Impl implements DownloadRequestDao {
  /**
   * Every statement, transaction and invalidation tracker below is bound to this database.
   */
  private final RoomDatabase __db;
  
  private final EntityInsertionAdapter __insertionAdapterOfDownloadRequest;
  
  /**
   * Turns a Uri into a String for binding and back again when rows are read. The insert binder,
   * the update binder and every reader all call it, so the stored text is whatever it produces.
   */
  private final Converter __converter = new Converter();
  
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownloadRequest;
  
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDownloadRequest;
  
  /**
   * Each of these four wraps one fixed UPDATE. Every acquire must be followed by release,
   * otherwise later calls fall back to compiling a new statement each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgress;
  
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadId;
  
  private final SharedSQLiteStatement __preparedStmtOfComplete;
  
  private final SharedSQLiteStatement __preparedStmtOfFail;
  
  public DownloadRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadRequest = new EntityInsertionAdapter<DownloadRequest>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL instead of an id of 0. For an integer primary key, SQLite then
        // assigns the next rowid. OR REPLACE makes a request whose id already exists overwrite
        // that row.
        return "INSERT OR REPLACE INTO `download_requests`(`id`,`uri`,`name`,`ext`,`status`,`referer`,`download_id`,`modification_time`,`bytes_downloaded_so_far`,`total_size_bytes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadRequest value) {
        // With the nullif above, an id of 5 is stored as 5 and an id of 0 becomes NULL.
        stmt.bindLong(1, value.getDownloadRequestId());
        final String _tmp;
        // The null check is made on the converter's output, so whatever it returns for this Uri
        // decides whether the column holds NULL.
        _tmp = __converter.uriToString(value.getUri());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // Each String column binds NULL explicitly because Android's bindString rejects a null
        // value.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getExt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExt());
        }
        // Primitive fields need no null branch and are always bound as integers. Status 2 and -1
        // are the values that complete and fail write.
        stmt.bindLong(5, value.getStatus());
        if (value.getReferer() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReferer());
        }
        stmt.bindLong(7, value.getDownloadId());
        stmt.bindLong(8, value.getModificationTime());
        stmt.bindLong(9, value.getBytesDownloadedSoFar());
        stmt.bindLong(10, value.getTotalSizeBytes());
      }
    };
    this.__deletionAdapterOfDownloadRequest = new EntityDeletionOrUpdateAdapter<DownloadRequest>(__db) {
      @Override
      public String createQuery() {
        // Only the id is used for deletion; the other fields of the passed objects are ignored. An
        // id with no matching row deletes nothing and raises no error.
        return "DELETE FROM `download_requests` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadRequest value) {
        stmt.bindLong(1, value.getDownloadRequestId());
      }
    };
    this.__updateAdapterOfDownloadRequest = new EntityDeletionOrUpdateAdapter<DownloadRequest>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation cancel this statement and throw. That skips
        // setTransactionSuccessful, so update rolls back the whole batch.
        return "UPDATE OR ABORT `download_requests` SET `id` = ?,`uri` = ?,`name` = ?,`ext` = ?,`status` = ?,`referer` = ?,`download_id` = ?,`modification_time` = ?,`bytes_downloaded_so_far` = ?,`total_size_bytes` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadRequest value) {
        // Placeholders 1 and 11 both receive the object's id, so the row is found and rewritten
        // under the same key. The id itself cannot be changed through update.
        stmt.bindLong(1, value.getDownloadRequestId());
        final String _tmp;
        _tmp = __converter.uriToString(value.getUri());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getExt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExt());
        }
        stmt.bindLong(5, value.getStatus());
        if (value.getReferer() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReferer());
        }
        stmt.bindLong(7, value.getDownloadId());
        stmt.bindLong(8, value.getModificationTime());
        stmt.bindLong(9, value.getBytesDownloadedSoFar());
        stmt.bindLong(10, value.getTotalSizeBytes());
        // Placeholder 11 feeds the WHERE clause. If no row has this id, the update changes nothing
        // and raises no error.
        stmt.bindLong(11, value.getDownloadRequestId());
      }
    };
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the two size columns change; status and modification_time keep their stored values.
        final String _query = "UPDATE download_requests SET bytes_downloaded_so_far = ?, total_size_bytes = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE download_requests SET download_id = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfComplete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Status 2 is the value getAllComplete selects and getAllIncomplete excludes.
        final String _query = "UPDATE download_requests SET status = 2 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfFail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row with status -1 still appears in getAllIncomplete and getAll. Because both sort
        // status descending, it comes after every row with status 0 or higher.
        final String _query = "UPDATE download_requests SET status = -1 WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(DownloadRequest... requests) {
    // The whole batch shares one transaction, so if the third of five requests throws, none of the
    // five are kept.
    __db.beginTransaction();
    try {
      // Each request is inserted in turn with the shared insert statement. Any ids the database
      // assigns are not returned to the caller.
      __insertionAdapterOfDownloadRequest.insert(requests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DownloadRequest... requests) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per request and returns a row count, which this method
      // drops.
      __deletionAdapterOfDownloadRequest.handleMultiple(requests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DownloadRequest... requests) {
    __db.beginTransaction();
    try {
      // Each request is updated in turn. A failure on any one of them rolls back the ones already
      // applied in this call.
      __updateAdapterOfDownloadRequest.handleMultiple(requests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateProgress(long downloadRequestId, int bytesDownloadedSoFar,
      long totalSizeBytes) {
    // Arguments are bound before the transaction begins. Binding follows the SQL placeholder order
    // rather than the parameter order, so the request id is bound last.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
    int _argIndex = 1;
    // The int count is widened to long for binding; readers load it back with getInt.
    _stmt.bindLong(_argIndex, bytesDownloadedSoFar);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, totalSizeBytes);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, downloadRequestId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally, after endTransaction, returns the shared statement for reuse even
      // when the update throws.
      __preparedStmtOfUpdateProgress.release(_stmt);
    }
  }

  @Override
  public void updateDownloadId(long downloadRequestId, long downloadId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadId.acquire();
    int _argIndex = 1;
    // downloadId is bound first because it fills the SET clause; the request id fills the WHERE
    // clause.
    _stmt.bindLong(_argIndex, downloadId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, downloadRequestId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadId.release(_stmt);
    }
  }

  @Override
  public void complete(long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfComplete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The count of changed rows returned here is ignored, so completing an unknown id does
      // nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfComplete.release(_stmt);
    }
  }

  @Override
  public void fail(long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfFail.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Like complete, this only rewrites status; the progress columns keep their last values.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfFail.release(_stmt);
    }
  }

  @Override
  public LiveData<List<DownloadRequest>> getAll() {
    // Status descending puts status 2 first and -1 last; within equal status, the newest
    // modification_time comes first. For example, rows (2,100), (0,300) and (2,200) come out as
    // (2,200), (2,100), (0,300).
    final String _sql = "SELECT * FROM download_requests ORDER BY status DESC, modification_time DESC";
    // The query takes no arguments, and this single acquired statement is reused by every re-run
    // of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData runs call when it becomes active and again after any write to
    // download_requests, so every write method above refreshes observers of this list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"download_requests"}, new Callable<List<DownloadRequest>>() {
      @Override
      public List<DownloadRequest> call() throws Exception {
        // On each run the cursor is read to the end and closed in finally, so observers receive a
        // new list rather than an open cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up by name once per run; a missing column throws instead of
          // reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfReferer = CursorUtil.getColumnIndexOrThrow(_cursor, "referer");
          final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_id");
          final int _cursorIndexOfModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_time");
          final int _cursorIndexOfBytesDownloadedSoFar = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes_downloaded_so_far");
          final int _cursorIndexOfTotalSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size_bytes");
          // Capacity is preset to the row count. An empty table yields an empty list, never null.
          final List<DownloadRequest> _result = new ArrayList<DownloadRequest>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadRequest _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Uri _tmpUri;
            final String _tmp;
            // The uri text is read as stored and then converted, so a NULL column reaches the
            // converter as null.
            _tmp = _cursor.getString(_cursorIndexOfUri);
            _tmpUri = __converter.stringToUri(_tmp);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpExt;
            _tmpExt = _cursor.getString(_cursorIndexOfExt);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpReferer;
            _tmpReferer = _cursor.getString(_cursorIndexOfReferer);
            final long _tmpDownloadId;
            _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
            final long _tmpModificationTime;
            _tmpModificationTime = _cursor.getLong(_cursorIndexOfModificationTime);
            final int _tmpBytesDownloadedSoFar;
            // This column is read as int to match the int field, while total_size_bytes is read as
            // long.
            _tmpBytesDownloadedSoFar = _cursor.getInt(_cursorIndexOfBytesDownloadedSoFar);
            final long _tmpTotalSizeBytes;
            _tmpTotalSizeBytes = _cursor.getLong(_cursorIndexOfTotalSizeBytes);
            // The arguments must follow DownloadRequest's parameter order exactly. Types catch
            // little here, because download id and modification time are adjacent longs and would
            // swap silently.
            _item = new DownloadRequest(_tmpId,_tmpUri,_tmpName,_tmpExt,_tmpStatus,_tmpReferer,_tmpDownloadId,_tmpModificationTime,_tmpBytesDownloadedSoFar,_tmpTotalSizeBytes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is released only when this callable is finalized, because it must
        // outlive every individual run.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<DownloadRequest>> getAllComplete() {
    // Only status 2 rows are returned, newest modification_time first; with a single status, no
    // status sort is needed.
    final String _sql = "SELECT * from download_requests WHERE status = 2 ORDER BY modification_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"download_requests"}, new Callable<List<DownloadRequest>>() {
      @Override
      public List<DownloadRequest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfReferer = CursorUtil.getColumnIndexOrThrow(_cursor, "referer");
          final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_id");
          final int _cursorIndexOfModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_time");
          final int _cursorIndexOfBytesDownloadedSoFar = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes_downloaded_so_far");
          final int _cursorIndexOfTotalSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size_bytes");
          final List<DownloadRequest> _result = new ArrayList<DownloadRequest>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadRequest _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Uri _tmpUri;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfUri);
            _tmpUri = __converter.stringToUri(_tmp);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpExt;
            _tmpExt = _cursor.getString(_cursorIndexOfExt);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpReferer;
            _tmpReferer = _cursor.getString(_cursorIndexOfReferer);
            final long _tmpDownloadId;
            _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
            final long _tmpModificationTime;
            _tmpModificationTime = _cursor.getLong(_cursorIndexOfModificationTime);
            final int _tmpBytesDownloadedSoFar;
            _tmpBytesDownloadedSoFar = _cursor.getInt(_cursorIndexOfBytesDownloadedSoFar);
            final long _tmpTotalSizeBytes;
            _tmpTotalSizeBytes = _cursor.getLong(_cursorIndexOfTotalSizeBytes);
            _item = new DownloadRequest(_tmpId,_tmpUri,_tmpName,_tmpExt,_tmpStatus,_tmpReferer,_tmpDownloadId,_tmpModificationTime,_tmpBytesDownloadedSoFar,_tmpTotalSizeBytes);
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
  public LiveData<List<DownloadRequest>> getAllIncomplete() {
    // Every row without status 2, including -1, is returned in the same order as getAll.
    final String _sql = "SELECT * from download_requests WHERE status != 2 ORDER BY status DESC, modification_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"download_requests"}, new Callable<List<DownloadRequest>>() {
      @Override
      public List<DownloadRequest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfReferer = CursorUtil.getColumnIndexOrThrow(_cursor, "referer");
          final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_id");
          final int _cursorIndexOfModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_time");
          final int _cursorIndexOfBytesDownloadedSoFar = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes_downloaded_so_far");
          final int _cursorIndexOfTotalSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size_bytes");
          final List<DownloadRequest> _result = new ArrayList<DownloadRequest>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadRequest _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Uri _tmpUri;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfUri);
            _tmpUri = __converter.stringToUri(_tmp);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpExt;
            _tmpExt = _cursor.getString(_cursorIndexOfExt);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpReferer;
            _tmpReferer = _cursor.getString(_cursorIndexOfReferer);
            final long _tmpDownloadId;
            _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
            final long _tmpModificationTime;
            _tmpModificationTime = _cursor.getLong(_cursorIndexOfModificationTime);
            final int _tmpBytesDownloadedSoFar;
            _tmpBytesDownloadedSoFar = _cursor.getInt(_cursorIndexOfBytesDownloadedSoFar);
            final long _tmpTotalSizeBytes;
            _tmpTotalSizeBytes = _cursor.getLong(_cursorIndexOfTotalSizeBytes);
            _item = new DownloadRequest(_tmpId,_tmpUri,_tmpName,_tmpExt,_tmpStatus,_tmpReferer,_tmpDownloadId,_tmpModificationTime,_tmpBytesDownloadedSoFar,_tmpTotalSizeBytes);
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
  public DownloadRequest getRequestByDownloadId(long downloadId) {
    final String _sql = "SELECT * from download_requests WHERE download_id = ?";
    // The statement has one bind slot, which receives the download id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, downloadId);
    // Unlike the list queries, this runs immediately on the calling thread and returns a plain
    // object instead of LiveData.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfReferer = CursorUtil.getColumnIndexOrThrow(_cursor, "referer");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_id");
      final int _cursorIndexOfModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_time");
      final int _cursorIndexOfBytesDownloadedSoFar = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes_downloaded_so_far");
      final int _cursorIndexOfTotalSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size_bytes");
      final DownloadRequest _result;
      // Only the first matching row is mapped, and a download id with no row returns null. With no
      // ORDER BY, SQLite decides which row comes first when several share a download_id.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Uri _tmpUri;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUri);
        _tmpUri = __converter.stringToUri(_tmp);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpReferer;
        _tmpReferer = _cursor.getString(_cursorIndexOfReferer);
        final long _tmpDownloadId;
        _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
        final long _tmpModificationTime;
        _tmpModificationTime = _cursor.getLong(_cursorIndexOfModificationTime);
        final int _tmpBytesDownloadedSoFar;
        _tmpBytesDownloadedSoFar = _cursor.getInt(_cursorIndexOfBytesDownloadedSoFar);
        final long _tmpTotalSizeBytes;
        _tmpTotalSizeBytes = _cursor.getLong(_cursorIndexOfTotalSizeBytes);
        _result = new DownloadRequest(_tmpId,_tmpUri,_tmpName,_tmpExt,_tmpStatus,_tmpReferer,_tmpDownloadId,_tmpModificationTime,_tmpBytesDownloadedSoFar,_tmpTotalSizeBytes);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement is used for a single query, so it is released as soon as the cursor closes,
      // even if mapping threw.
      _statement.release();
    }
  }
}
