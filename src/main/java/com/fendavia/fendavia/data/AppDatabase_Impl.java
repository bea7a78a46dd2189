/*
 * Builds and serves a Room database holding four tables: download requests, download records,
 * upload requests and backup records. createOpenHelper gives a RoomOpenHelper a delegate that
 * creates, drops and checks the schema, then asks the configured factory for the open helper. When
 * the file opens, onOpen stores the database and starts the invalidation tracker, which
 * createInvalidationTracker sets up over the same four table names. Each DAO getter builds its
 * implementation once, on first call, and passes it this database, so all DAOs share the same
 * database object and tracker. clearAllTables empties every table in one transaction and must run
 * off the main thread.
 */
package com.fendavia.fendavia.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is set at most once, under the lock on this object. Being
   * volatile lets the unlocked first read in the getters see a fully built instance.
   */
  private volatile DownloadRequestDao _downloadRequestDao;

  private volatile DownloadRecordDao _downloadRecordDao;

  private volatile UploadRequestDao _uploadRequestDao;

  private volatile BackupRecordDao _backupRecordDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1. The two hash strings after the delegate go to
    // RoomOpenHelper, which compares them with the hash stored in room_master_table to detect a
    // schema change that has no migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL. AUTOINCREMENT stops SQLite from reusing the id of a deleted
        // row. These definitions must match, column for column, the TableInfo that
        // validateMigration builds, or an upgraded database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_requests` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `name` TEXT NOT NULL, `ext` TEXT NOT NULL, `status` INTEGER NOT NULL, `referer` TEXT NOT NULL, `download_id` INTEGER NOT NULL, `modification_time` INTEGER NOT NULL, `bytes_downloaded_so_far` INTEGER NOT NULL, `total_size_bytes` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `ext` TEXT NOT NULL, `size_bytes` INTEGER NOT NULL, `download_time` INTEGER NOT NULL, `download_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_requests` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `display_name` TEXT NOT NULL, `mime_type` TEXT NOT NULL, `status` INTEGER NOT NULL, `uri` TEXT NOT NULL, `ent_id` TEXT NOT NULL, `folder_id` TEXT NOT NULL, `bytes_uploaded_so_far` INTEGER NOT NULL, `total_size_bytes` INTEGER NOT NULL, `modification_time` INTEGER NOT NULL)");
        // backup_records has no numeric id. canonical_path is itself the primary key, so each path
        // can be stored only once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `backup_records` (`canonical_path` TEXT NOT NULL, PRIMARY KEY(`canonical_path`))");
        // room_master_table holds the identity hash of this schema. INSERT OR REPLACE with a fixed
        // id keeps it at a single row even when creation runs against a file that already has one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1a9fb7d93761b169326ae88952fa62aa\")");
      }

      // Drops the four entity tables but leaves room_master_table in place. createAllTables uses
      // IF NOT EXISTS, so a drop followed by a create yields four empty tables with the current
      // shape.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `download_requests`");
        _db.execSQL("DROP TABLE IF EXISTS `download_records`");
        _db.execSQL("DROP TABLE IF EXISTS `upload_requests`");
        _db.execSQL("DROP TABLE IF EXISTS `backup_records`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were registered, hence the guard. The index
        // loop calls each callback in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the tracker is initialised and before callbacks run,
        // so anything they trigger that reads it finds it set.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs. None of the four tables
        // here is created as an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // After a migration, rebuilds the expected shape of each table and compares it with what
      // TableInfo.read finds in the file. The first mismatch throws IllegalStateException with
      // both shapes, so a migration that leaves a wrong type, nullability or primary key stops the
      // open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDownloadRequests = new HashMap<String, TableInfo.Column>(10);
        // The Column arguments are name, affinity, not-null flag and primary-key position. Here 1
        // marks the first and only key column, and 0 means the column is not part of the key.
        _columnsDownloadRequests.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDownloadRequests.put("uri", new TableInfo.Column("uri", "TEXT", true, 0));
        _columnsDownloadRequests.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsDownloadRequests.put("ext", new TableInfo.Column("ext", "TEXT", true, 0));
        _columnsDownloadRequests.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsDownloadRequests.put("referer", new TableInfo.Column("referer", "TEXT", true, 0));
        _columnsDownloadRequests.put("download_id", new TableInfo.Column("download_id", "INTEGER", true, 0));
        _columnsDownloadRequests.put("modification_time", new TableInfo.Column("modification_time", "INTEGER", true, 0));
        _columnsDownloadRequests.put("bytes_downloaded_so_far", new TableInfo.Column("bytes_downloaded_so_far", "INTEGER", true, 0));
        _columnsDownloadRequests.put("total_size_bytes", new TableInfo.Column("total_size_bytes", "INTEGER", true, 0));
        // The empty foreign-key and index sets state that no foreign keys or indices are expected
        // on download_requests.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadRequests = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadRequests = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadRequests = new TableInfo("download_requests", _columnsDownloadRequests, _foreignKeysDownloadRequests, _indicesDownloadRequests);
        final TableInfo _existingDownloadRequests = TableInfo.read(_db, "download_requests");
        // Columns are held in a map keyed by name, so the comparison does not depend on the order
        // of columns in the file, only on each column's name, type, nullability and key position.
        if (! _infoDownloadRequests.equals(_existingDownloadRequests)) {
          throw new IllegalStateException("Migration didn't properly handle download_requests(com.fendavia.fendavia.data.DownloadRequest).\n"
                  + " Expected:\n" + _infoDownloadRequests + "\n"
                  + " Found:\n" + _existingDownloadRequests);
        }
        // The map is sized for the six download_records columns, and as before only id has
        // primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsDownloadRecords = new HashMap<String, TableInfo.Column>(6);
        _columnsDownloadRecords.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDownloadRecords.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsDownloadRecords.put("ext", new TableInfo.Column("ext", "TEXT", true, 0));
        _columnsDownloadRecords.put("size_bytes", new TableInfo.Column("size_bytes", "INTEGER", true, 0));
        _columnsDownloadRecords.put("download_time", new TableInfo.Column("download_time", "INTEGER", true, 0));
        _columnsDownloadRecords.put("download_id", new TableInfo.Column("download_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadRecords = new TableInfo("download_records", _columnsDownloadRecords, _foreignKeysDownloadRecords, _indicesDownloadRecords);
        final TableInfo _existingDownloadRecords = TableInfo.read(_db, "download_records");
        if (! _infoDownloadRecords.equals(_existingDownloadRecords)) {
          throw new IllegalStateException("Migration didn't properly handle download_records(com.fendavia.fendavia.data.DownloadRecord).\n"
                  + " Expected:\n" + _infoDownloadRecords + "\n"
                  + " Found:\n" + _existingDownloadRecords);
        }
        // upload_requests is checked the same way. ent_id and folder_id are TEXT here, so a
        // migration that stored them as INTEGER would fail this check.
        final HashMap<String, TableInfo.Column> _columnsUploadRequests = new HashMap<String, TableInfo.Column>(10);
        _columnsUploadRequests.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUploadRequests.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0));
        _columnsUploadRequests.put("mime_type", new TableInfo.Column("mime_type", "TEXT", true, 0));
        _columnsUploadRequests.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsUploadRequests.put("uri", new TableInfo.Column("uri", "TEXT", true, 0));
        _columnsUploadRequests.put("ent_id", new TableInfo.Column("ent_id", "TEXT", true, 0));
        _columnsUploadRequests.put("folder_id", new TableInfo.Column("folder_id", "TEXT", true, 0));
        _columnsUploadRequests.put("bytes_uploaded_so_far", new TableInfo.Column("bytes_uploaded_so_far", "INTEGER", true, 0));
        _columnsUploadRequests.put("total_size_bytes", new TableInfo.Column("total_size_bytes", "INTEGER", true, 0));
        _columnsUploadRequests.put("modification_time", new TableInfo.Column("modification_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadRequests = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadRequests = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadRequests = new TableInfo("upload_requests", _columnsUploadRequests, _foreignKeysUploadRequests, _indicesUploadRequests);
        final TableInfo _existingUploadRequests = TableInfo.read(_db, "upload_requests");
        if (! _infoUploadRequests.equals(_existingUploadRequests)) {
          throw new IllegalStateException("Migration didn't properly handle upload_requests(com.fendavia.fendavia.data.UploadRequest).\n"
                  + " Expected:\n" + _infoUploadRequests + "\n"
                  + " Found:\n" + _existingUploadRequests);
        }
        final HashMap<String, TableInfo.Column> _columnsBackupRecords = new HashMap<String, TableInfo.Column>(1);
        // canonical_path carries primary-key position 1, matching the PRIMARY KEY clause in
        // createAllTables, and is the only column checked for this table.
        _columnsBackupRecords.put("canonical_path", new TableInfo.Column("canonical_path", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackupRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackupRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBackupRecords = new TableInfo("backup_records", _columnsBackupRecords, _foreignKeysBackupRecords, _indicesBackupRecords);
        final TableInfo _existingBackupRecords = TableInfo.read(_db, "backup_records");
        if (! _infoBackupRecords.equals(_existingBackupRecords)) {
          throw new IllegalStateException("Migration didn't properly handle backup_records(com.fendavia.fendavia.data.BackupRecord).\n"
                  + " Expected:\n" + _infoBackupRecords + "\n"
                  + " Found:\n" + _existingBackupRecords);
        }
      }
    }, "1a9fb7d93761b169326ae88952fa62aa", "777940cd9ab043bc6242969c39183885");
    // The helper configuration combines the context and file name from the Room configuration with
    // the callback above. The factory supplied in the configuration then builds the concrete
    // helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and the tracker watches
    // exactly the four named tables. DAO LiveData queries are refreshed when a write touches one
    // of these names.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "download_requests","download_records","upload_requests","backup_records");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call on the main thread unless the builder allowed main-thread queries, because
    // the deletes, checkpoint and VACUUM below all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The four DELETEs share one transaction. Either every table is emptied, or, if a statement
    // throws, endTransaction rolls back and every row stays.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `download_requests`");
      _db.execSQL("DELETE FROM `download_records`");
      _db.execSQL("DELETE FROM `upload_requests`");
      _db.execSQL("DELETE FROM `backup_records`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, even after a failed delete. The FULL checkpoint
      // folds write-ahead log pages into the main file. VACUUM, which SQLite refuses inside a
      // transaction, runs only when no outer transaction is still open, and reclaims the freed
      // pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Uses double-checked lazy creation. Later calls return the cached DAO from the unlocked read,
   * and the second null check inside the lock stops two threads that both saw null from building
   * two instances.
   */
  @Override
  public DownloadRequestDao downloadRequestDao() {
    if (_downloadRequestDao != null) {
      return _downloadRequestDao;
    } else {
      synchronized(this) {
        if(_downloadRequestDao == null) {
          _downloadRequestDao = new DownloadRequestDao_Impl(this);
        }
        return _downloadRequestDao;
      }
    }
  }

  /**
   * Uses the same once-only lazy creation as downloadRequestDao and returns a
   * DownloadRecordDao_Impl bound to this database.
   */
  @Override
  public DownloadRecordDao downloadRecordDao() {
    if (_downloadRecordDao != null) {
      return _downloadRecordDao;
    } else {
      synchronized(this) {
        if(_downloadRecordDao == null) {
          _downloadRecordDao = new DownloadRecordDao_Impl(this);
        }
        return _downloadRecordDao;
      }
    }
  }

  /**
   * Uses the same lazy pattern. The UploadRequestDao_Impl it builds is shared by every later
   * caller.
   */
  @Override
  public UploadRequestDao uploadRequestDao() {
    if (_uploadRequestDao != null) {
      return _uploadRequestDao;
    } else {
      synchronized(this) {
        if(_uploadRequestDao == null) {
          _uploadRequestDao = new UploadRequestDao_Impl(this);
        }
        return _uploadRequestDao;
      }
    }
  }

  /**
   * Uses the same lazy pattern. The DAO returned here works on backup_records through
   * BackupRecordDao_Impl.
   */
  @Override
  public BackupRecordDao backupRequestDao() {
    if (_backupRecordDao != null) {
      return _backupRecordDao;
    } else {
      synchronized(this) {
        if(_backupRecordDao == null) {
          _backupRecordDao = new BackupRecordDao_Impl(this);
        }
        return _backupRecordDao;
      }
    }
  }
}
