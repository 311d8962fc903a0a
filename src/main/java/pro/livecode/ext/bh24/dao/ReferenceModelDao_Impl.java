/*
 * Lists, adds, deletes and renames rows of reference_model through the RoomDatabase given to the
 * constructor. The entity's name is kept in the value column: bind writes getName there, and
 * getItems reads value back into the name. The insert adapter and the two shared statements are
 * built once in the constructor. Each write runs in its own transaction, which commits only if the
 * statement returns without throwing.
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

import pro.livecode.ext.bh24.entity.ReferenceModelEntity;

/**
 * Room data access for the reference_model table: the sorted list, insert, remove and rename of a
 * user-defined vehicle model. Written in the form Room generates for ReferenceModelDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReferenceModelDao_Impl implements ReferenceModelDao {
  private final RoomDatabase __db;

  // An entity whose id is 0 gets the next rowid; an existing id is overwritten (REPLACE).
  private final EntityInsertionAdapter<ReferenceModelEntity> __insertionAdapterOfReferenceModelEntity;

  private final SharedSQLiteStatement __preparedStmtOfRemoveItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateItem;

  // Nothing is compiled yet. Each holder prepares its SQL against __db on first acquire and reuses
  // it on later calls when it is free.
  public ReferenceModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReferenceModelEntity = new EntityInsertionAdapter<ReferenceModelEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `reference_model` (`id`,`value`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ReferenceModelEntity value) {
        // Parameter 1 carries the id, where 0 becomes NULL through nullif. Parameter 2 carries the
        // name text for the value column.
        statement.bindLong(1, value.getId());
        statement.bindString(2, value.getName());
      }
    };
    this.__preparedStmtOfRemoveItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reference_model WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE reference_model SET value = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertNewItem(final ReferenceModelEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReferenceModelEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeItem(final int id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction starts. The outer finally gives the statement back
    // even if the delete or the transaction calls throw.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveItem.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Deleting an id that has no row affects zero rows and raises no error, so a repeated
        // remove does nothing.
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
    // value is parameter 1 and id parameter 2 because that is their order in the SQL, the reverse
    // of the method's parameters.
    _stmt.bindString(_argIndex, value);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Only the text changes and the row keeps its id. If no row has that id, nothing is
        // updated and no error is raised.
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
  public List<ReferenceModelEntity> getItems() {
    // NOCASE folds ASCII letters only. For example, alpha, Beta and gamma come back in that order,
    // while binary order would put Beta first.
    final String _sql = "SELECT * FROM reference_model ORDER BY value COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Reads the value column into the entity's name. Lookup is by column name, and a missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // The list is sized to the row count up front. No rows gives an empty list, not null.
      final List<ReferenceModelEntity> _result = new ArrayList<ReferenceModelEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReferenceModelEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item = new ReferenceModelEntity(_tmpId,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released on every path, even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Used by the database class's getRequiredTypeConverters. The list is empty because id and value
  // map directly to int and String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
