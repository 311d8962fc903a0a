/*
 * Reads, adds and clears the rows of connected_device_history through the RoomDatabase given to
 * the constructor. The constructor sets up the insert adapter and the shared DELETE statement
 * once. Each write method then runs in its own transaction, which is committed only if the
 * statement returns without throwing. getItems maps a cursor row by row into entities.
 * getRequiredConverters is read by the database class, and its empty list means no type converters
 * are needed.
 */
package pro.livecode.ext.bh24.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pro.livecode.ext.bh24.entity.ConnectedDeviceHistoryEntity;

/**
 * Room data access for the connected_device_history table: the list sorted by name, insert and
 * clear. Written in the form Room generates for ConnectedDeviceHistoryDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConnectedDeviceHistoryDao_Impl implements ConnectedDeviceHistoryDao {
  private final RoomDatabase __db;

  // An entity whose id is 0 gets the next rowid; an existing id is overwritten (REPLACE).
  private final EntityInsertionAdapter<ConnectedDeviceHistoryEntity> __insertionAdapterOfConnectedDeviceHistoryEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearHistory;

  // The anonymous subclasses only supply SQL and binding code here. Each statement is compiled
  // from __db when it is first used.
  public ConnectedDeviceHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConnectedDeviceHistoryEntity = new EntityInsertionAdapter<ConnectedDeviceHistoryEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `connected_device_history` (`id`,`name`,`mac_address`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ConnectedDeviceHistoryEntity value) {
        // The bind order follows the column list in createQuery: parameter 1 is the id fed to
        // nullif, 2 is name, 3 is mac_address.
        statement.bindLong(1, value.getId());
        statement.bindString(2, value.getName());
        statement.bindString(3, value.getMacAddress());
      }
    };
    this.__preparedStmtOfClearHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM connected_device_history";
        return _query;
      }
    };
  }

  @Override
  public void insertNewItem(final ConnectedDeviceHistoryEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConnectedDeviceHistoryEntity.insert(item);
      // If insert throws, this line is skipped and endTransaction rolls back, so a failed insert
      // leaves the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearHistory() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the one cached compiled statement when it is free. The outer finally
    // returns it even if the delete or the transaction calls throw.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearHistory.acquire();
    try {
      __db.beginTransaction();
      try {
        // Deletes every row, and on an already empty table it deletes nothing and raises no error.
        // The AUTOINCREMENT counter kept by SQLite is not reset, so ids keep rising after a clear.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearHistory.release(_stmt);
    }
  }

  @Override
  public List<ConnectedDeviceHistoryEntity> getItems() {
    // NOCASE folds only ASCII letters. For example, names alpha, Beta and gamma come back in that
    // order, where binary order would give Beta, alpha, gamma.
    final String _sql = "SELECT * FROM connected_device_history ORDER BY name COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter. A missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      // The list is presized to the row count. An empty table gives an empty list, not null.
      final List<ConnectedDeviceHistoryEntity> _result = new ArrayList<ConnectedDeviceHistoryEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConnectedDeviceHistoryEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        _item = new ConnectedDeviceHistoryEntity(_tmpId,_tmpName,_tmpMacAddress);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released on every path, including an exception
      // while mapping rows.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
