/*
 * Lists, adds, deletes and renames rows of reference_color through the RoomDatabase given to the
 * constructor. The entity's name is stored in the value column: bind writes getName into value,
 * and getItems reads value back as the name. The insert adapter and the two shared statements are
 * set up once in the constructor. Each write runs in its own transaction, which is committed only
 * when the statement returns without throwing.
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

import pro.livecode.ext.bh24.entity.ReferenceColorEntity;

/**
 * Room data access for the reference_color table: the sorted list, insert, remove and rename of a
 * user-defined colour. Written in the form Room generates for ReferenceColorDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReferenceColorDao_Impl implements ReferenceColorDao {
  private final RoomDatabase __db;

  // An entity whose id is 0 gets the next rowid; an existing id is overwritten (REPLACE).
  private final EntityInsertionAdapter<ReferenceColorEntity> __insertionAdapterOfReferenceColorEntity;

  private final SharedSQLiteStatement __preparedStmtOfRemoveItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateItem;

  // The statement holders only carry SQL and binding code here. Each is compiled from __db when it
  // is first acquired, and it is then reused between calls.
  public ReferenceColorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReferenceColorEntity = new EntityInsertionAdapter<ReferenceColorEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `reference_color` (`id`,`value`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ReferenceColorEntity value) {
        // Parameter 1 is the id that nullif turns into NULL when it is 0. Parameter 2 is the
        // entity's name, which is written into the value column.
        statement.bindLong(1, value.getId());
        statement.bindString(2, value.getName());
      }
    };
    this.__preparedStmtOfRemoveItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reference_color WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE reference_color SET value = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertNewItem(final ReferenceColorEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReferenceColorEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeItem(final int id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction opens. The outer finally returns the statement to its
    // holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveItem.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // An id that matches no row deletes zero rows and raises no error, so removing the same id
        // twice changes nothing the second time.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveItem.release(_stmt);
    }
  }

  @Override
  public void updateItem(final int id, final String value) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateItem.acquire();
    int _argIndex = 1;
    // The SQL names value first and id second, so the bind order is the reverse of the method's
    // parameter order.
    _stmt.bindString(_argIndex, value);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Only the text of a matching row changes and its id stays the same. An unknown id updates
        // nothing and raises no error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateItem.release(_stmt);
    }
  }

  @Override
  public List<ReferenceColorEntity> getItems() {
    // NOCASE folds only ASCII letters. For example, black, Red and white come back in that order,
    // where binary order would give Red, black, white.
    final String _sql = "SELECT * FROM reference_color ORDER BY value COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // This index reads the value column into the entity's name. Lookup is by name, and a missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // The list is presized to the row count. An empty table gives an empty list, not null.
      final List<ReferenceColorEntity> _result = new ArrayList<ReferenceColorEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReferenceColorEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item = new ReferenceColorEntity(_tmpId,_tmpName);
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

  // Read by the database class's getRequiredTypeConverters. The list is empty because both columns
  // map straight to int and String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
