/*
 * Stores, changes and reads upload request rows in the `upload_requests` table on top of a
 * RoomDatabase. Each write goes through its own database transaction, so a batch of several
 * requests is committed or rolled back as a whole. Writes use either whole-entity adapters
 * (insert, update, delete) or two shared single-column statements (status, progress) that are
 * acquired, bound, run and released per call. Reads map every column back into an UploadRequest,
 * converting the stored URI text through the shared Converter, either once on the caller's thread
 * or as LiveData that re-runs whenever the table changes.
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

@SuppressWarnings("unchecked")
public final class UploadRequestDao_Impl implements UploadRequestDao {
  /**
   * Database handle shared by every adapter and statement below; all transactions and queries run
   * against it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUploadRequest;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUploadRequest;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUploadRequest;

  /**
   * Single-column writes are held as shared statements so repeated status or progress updates
   * reuse one compiled statement; each use must be paired with release().
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

  /**
   * One converter instance turns Uri values into stored text on writes and back into Uri on reads,
   * so both directions stay symmetric.
   */
  private final Converter __converter = new Converter();

  public UploadRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadRequest = new EntityInsertionAdapter<UploadRequest>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which makes SQLite assign a fresh rowid; any
        // other id is stored as given. With OR IGNORE, a row whose id already exists is skipped
        // rather than raising an error. For example, id 0 gets a new rowid, and an existing id 5
        // leaves row 5 unchanged.
        return "INSERT OR IGNORE INTO `upload_requests`(`id`,`display_name`,`mime_type`,`status`,`uri`,`ent_id`,`folder_id`,`bytes_uploaded_so_far`,`total_size_bytes`,`modification_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadRequest value) {
        // Bind positions 1 to 10 follow the column order in the INSERT text; reordering either
        // side would store values in the wrong columns.
        stmt.bindLong(1, value.getUploadRequestId());
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMimeType());
        }
        stmt.bindLong(4, value.getStatus());
        final String _tmp;
        // The Uri is turned into text first, and a null result is bound as SQL NULL instead of a
        // string.
        _tmp = __converter.uriToString(value.getUri());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getEntId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEntId());
        }
        if (value.getFolderId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFolderId());
        }
        stmt.bindLong(8, value.getBytesUploadedSoFar());
        stmt.bindLong(9, value.getTotalSizeBytes());
        stmt.bindLong(10, value.getModificationTime());
      }
    };
    this.__deletionAdapterOfUploadRequest = new EntityDeletionOrUpdateAdapter<UploadRequest>(__db) {
      @Override
      public String createQuery() {
        // Only the id is used to find the row, so the other fields of the passed request do not
        // affect what gets deleted.
        return "DELETE FROM `upload_requests` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadRequest value) {
        stmt.bindLong(1, value.getUploadRequestId());
      }
    };
    this.__updateAdapterOfUploadRequest = new EntityDeletionOrUpdateAdapter<UploadRequest>(__db) {
      @Override
      public String createQuery() {
        // The eleventh placeholder belongs to the WHERE clause, so every column is overwritten, id
        // included, in the row that currently has that id.
        return "UPDATE OR ABORT `upload_requests` SET `id` = ?,`display_name` = ?,`mime_type` = ?,`status` = ?,`uri` = ?,`ent_id` = ?,`folder_id` = ?,`bytes_uploaded_so_far` = ?,`total_size_bytes` = ?,`modification_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadRequest value) {
        stmt.bindLong(1, value.getUploadRequestId());
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMimeType());
        }
        stmt.bindLong(4, value.getStatus());
        final String _tmp;
        _tmp = __converter.uriToString(value.getUri());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getEntId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEntId());
        }
        if (value.getFolderId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFolderId());
        }
        stmt.bindLong(8, value.getBytesUploadedSoFar());
        stmt.bindLong(9, value.getTotalSizeBytes());
        stmt.bindLong(10, value.getModificationTime());
        // The same id is bound again for WHERE. If no row has that id, the statement changes
        // nothing and does not insert.
        stmt.bindLong(11, value.getUploadRequestId());
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE upload_requests SET status = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE upload_requests SET bytes_uploaded_so_far = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns one generated or given id per request, in argument order. Because all inserts share
   * one transaction, an exception part way through skips setTransactionSuccessful, and
   * endTransaction then rolls back the rows already written.
   */
  @Override
  public List<Long> insert(final UploadRequest... requests) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfUploadRequest.insertAndReturnIdsList(requests);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every request inside one transaction. A request whose id matches no row simply removes
   * nothing.
   */
  @Override
  public void delete(final UploadRequest... requests) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUploadRequest.handleMultiple(requests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites each request's row in one transaction. A constraint failure aborts the statement and,
   * through the finally block, rolls back the whole batch.
   */
  @Override
  public void update(final UploadRequest... requests) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUploadRequest.handleMultiple(requests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStatus(long id, int status) {
    // Parameters are bound in query order: the status goes in position 1 (SET) and the id in
    // position 2 (WHERE).
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // Binding happens before the transaction starts. The finally block ends the transaction,
    // rolling back if the update threw, and always returns the statement for reuse.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void updateProgress(long id, long bytes) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
    int _argIndex = 1;
    // Bytes go in position 1 and the id in position 2. The method sets the counter directly; it
    // does not add to the stored value.
    _stmt.bindLong(_argIndex, bytes);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProgress.release(_stmt);
    }
  }

  @Override
  public LiveData<List<UploadRequest>> getAll() {
    // Rows are sorted by status, highest first, and then newest modification time first. For
    // example, a row with status 2 and time 100 comes before a row with status 1 and time 500.
    final String _sql = "SELECT * FROM upload_requests ORDER BY status DESC, modification_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs the callable each time the `upload_requests` table is invalidated by a
    // write. The same query object serves every run, so it cannot be released after each call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"upload_requests"}, new Callable<List<UploadRequest>>() {
      @Override
      public List<UploadRequest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name on each run, and an exception is thrown if a
          // column is missing, instead of relying on the order produced by SELECT *.
          final int _cursorIndexOfUploadRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfEntId = CursorUtil.getColumnIndexOrThrow(_cursor, "ent_id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
          final int _cursorIndexOfBytesUploadedSoFar = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes_uploaded_so_far");
          final int _cursorIndexOfTotalSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size_bytes");
          final int _cursorIndexOfModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_time");
          // The list is sized from the cursor's row count, so an empty table gives an empty list,
          // not null.
          final List<UploadRequest> _result = new ArrayList<UploadRequest>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UploadRequest _item;
            final long _tmpUploadRequestId;
            _tmpUploadRequestId = _cursor.getLong(_cursorIndexOfUploadRequestId);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final Uri _tmpUri;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfUri);
            // Stored text is turned back into a Uri through the same converter used when writing.
            _tmpUri = __converter.stringToUri(_tmp);
            final String _tmpEntId;
            _tmpEntId = _cursor.getString(_cursorIndexOfEntId);
            final String _tmpFolderId;
            _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            final long _tmpBytesUploadedSoFar;
            _tmpBytesUploadedSoFar = _cursor.getLong(_cursorIndexOfBytesUploadedSoFar);
            final long _tmpTotalSizeBytes;
            _tmpTotalSizeBytes = _cursor.getLong(_cursorIndexOfTotalSizeBytes);
            final long _tmpModificationTime;
            _tmpModificationTime = _cursor.getLong(_cursorIndexOfModificationTime);
            // Constructor arguments follow the same column order used by the insert and update
            // bindings.
            _item = new UploadRequest(_tmpUploadRequestId,_tmpDisplayName,_tmpMimeType,_tmpStatus,_tmpUri,_tmpEntId,_tmpFolderId,_tmpBytesUploadedSoFar,_tmpTotalSizeBytes,_tmpModificationTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping throws, so each re-run leaves no cursor open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query is given back only when this callable is garbage-collected, which is
        // after the LiveData no longer references it.
        _statement.release();
      }
    });
  }

  @Override
  public List<UploadRequest> getAllSync() {
    // Uses the same query and ordering as getAll but runs once on the calling thread and returns a
    // plain list.
    final String _sql = "SELECT * FROM upload_requests ORDER BY status DESC, modification_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUploadRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfEntId = CursorUtil.getColumnIndexOrThrow(_cursor, "ent_id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfBytesUploadedSoFar = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes_uploaded_so_far");
      final int _cursorIndexOfTotalSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "total_size_bytes");
      final int _cursorIndexOfModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modification_time");
      final List<UploadRequest> _result = new ArrayList<UploadRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadRequest _item;
        final long _tmpUploadRequestId;
        _tmpUploadRequestId = _cursor.getLong(_cursorIndexOfUploadRequestId);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpMimeType;
        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final Uri _tmpUri;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUri);
        _tmpUri = __converter.stringToUri(_tmp);
        final String _tmpEntId;
        _tmpEntId = _cursor.getString(_cursorIndexOfEntId);
        final String _tmpFolderId;
        _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        final long _tmpBytesUploadedSoFar;
        _tmpBytesUploadedSoFar = _cursor.getLong(_cursorIndexOfBytesUploadedSoFar);
        final long _tmpTotalSizeBytes;
        _tmpTotalSizeBytes = _cursor.getLong(_cursorIndexOfTotalSizeBytes);
        final long _tmpModificationTime;
        _tmpModificationTime = _cursor.getLong(_cursorIndexOfModificationTime);
        _item = new UploadRequest(_tmpUploadRequestId,_tmpDisplayName,_tmpMimeType,_tmpStatus,_tmpUri,_tmpEntId,_tmpFolderId,_tmpBytesUploadedSoFar,_tmpTotalSizeBytes,_tmpModificationTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // This query is used only once, so it is released together with the cursor in the finally
      // block.
      _statement.release();
    }
  }
}
