/*
 * Stores and reads rows of the device_data table through Room, mapping each row to a
 * DeviceDataEntity and back. Writes go through one insertion adapter and two reusable UPDATE
 * statements, and each runs inside its own transaction on the shared RoomDatabase. Reads bind
 * their arguments to a pooled RoomSQLiteQuery and turn the cursor into entities or a single count.
 * Each read then closes the cursor and releases the query in a finally block. The is_sent and
 * response columns are the state that the two update methods change and that the unsent list and
 * the synced counts read back.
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

import pro.livecode.ext.bh24.entity.DeviceDataEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDataDao_Impl implements DeviceDataDao {
  // Database handle shared by every statement, query and transaction in this class; every public
  // method checks it before touching data.
  private final RoomDatabase __db;

  // Binds all nineteen entity fields into one INSERT; used only by insertDeviceData, which wraps
  // it in a transaction.
  private final EntityInsertionAdapter<DeviceDataEntity> __insertionAdapterOfDeviceDataEntity;

  // Reusable UPDATE that writes is_sent and clears response; each call acquires it and hands it
  // back in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfSetSentStatus;

  // Reusable UPDATE that overwrites only the response column of one row.
  private final SharedSQLiteStatement __preparedStmtOfSetResponse;

  public DeviceDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceDataEntity = new EntityInsertionAdapter<DeviceDataEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception instead of
        // replacing the row. nullif(?, 0) turns an id of 0 into NULL, which lets SQLite pick the
        // key when id is the table's integer primary key; any other id is stored as given, so 7
        // stays 7.
        return "INSERT OR ABORT INTO `device_data` (`id`,`user_identity`,`terminal_name`,`device_number`,`icc_id`,`vehicle_activation_lat`,`vehicle_activation_lon`,`vehicle_vin`,`vehicle_type_id`,`vehicle_energy_carrier_type_ids`,`vehicle_body_number`,`vehicle_model`,`vehicle_color_id`,`vehicle_color_custom`,`vehicle_rudder_position_id`,`vehicle_year`,`registration_datetime`,`is_sent`,`response`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DeviceDataEntity value) {
        // Placeholder positions follow the column list above, so index 1 is id and index 19 is
        // response; adding or reordering a column means renumbering every bind here.
        statement.bindLong(1, value.getId());
        // Only positions 13, 14 and 19 are checked for null below; the other string fields are
        // bound directly, so callers must fill them.
        statement.bindString(2, value.getUserIdentity());
        statement.bindString(3, value.getTerminalName());
        statement.bindString(4, value.getDeviceNumber());
        statement.bindString(5, value.getIccId());
        statement.bindDouble(6, value.getVehicleActivationLat());
        statement.bindDouble(7, value.getVehicleActivationLon());
        statement.bindString(8, value.getVehicleVin());
        statement.bindLong(9, value.getVehicleTypeId());
        statement.bindString(10, value.getVehicleEnergyCarrierTypeIds());
        statement.bindString(11, value.getVehicleBodyNumber());
        statement.bindString(12, value.getVehicleModel());
        // The colour id is a boxed Integer: null is stored as SQL NULL, and any other value is
        // unboxed and bound as a long.
        if (value.getVehicleColorId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, value.getVehicleColorId());
        }
        if (value.getVehicleColorCustom() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getVehicleColorCustom());
        }
        statement.bindLong(15, value.getVehicleRudderPositionId());
        statement.bindLong(16, value.getVehicleYear());
        statement.bindLong(17, value.getRegistrationDateTime());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; this matches the
        // is_sent = 0 and is_sent = 1 filters in the queries below.
        _tmp = value.isSent() ? 1 : 0;
        statement.bindLong(18, _tmp);
        if (value.getResponse() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.getResponse());
        }
      }
    };
    this.__preparedStmtOfSetSentStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Setting the status also resets response to NULL, so any stored response is lost whenever
        // the sent flag is written.
        final String _query = "UPDATE device_data SET is_sent = ?, response = NULL WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetResponse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE device_data SET response = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertDeviceData(final DeviceDataEntity deviceData) {
    // Room's guard against running this blocking call inside a suspending transaction on the same
    // thread.
    __db.assertNotSuspendingTransaction();
    // The insert runs in a transaction. If it throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceDataEntity.insert(deviceData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setSentStatus(final int id, final boolean isSent) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one if it is already in use.
    // Arguments are bound before the transaction opens, and release in the outer finally returns
    // the statement even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSentStatus.acquire();
    int _argIndex = 1;
    // The flag is stored as 1 or 0, the same encoding the insert uses.
    final int _tmp = isSent ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // The count of changed rows is discarded, so an id that matches no row updates nothing and
        // raises no error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetSentStatus.release(_stmt);
    }
  }

  @Override
  public void setResponse(final int id, final String response) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetResponse.acquire();
    int _argIndex = 1;
    // Passing null binds SQL NULL, which clears the stored response; otherwise the text replaces
    // whatever was there.
    if (response == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, response);
    }
    _argIndex = 2;
    // The id fills the WHERE placeholder, position 2, after the response value in position 1.
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetResponse.release(_stmt);
    }
  }

  @Override
  public List<DeviceDataEntity> getDeviceData(final int pageNum) {
    // Pages hold 10 rows, newest registration first. The offset is pageNum times 10, so page 0
    // gives rows 1 to 10 and page 2 skips 20 rows and returns rows 21 to 30. A page past the end
    // comes back as an empty list.
    final String _sql = "SELECT * FROM device_data ORDER BY registration_datetime DESC LIMIT 10 OFFSET ? * 10";
    // Takes a query object from Room's pool sized for one argument; it is handed back by release
    // in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pageNum);
    __db.assertNotSuspendingTransaction();
    // The cursor is read in place without being copied first, and no cancellation signal is
    // passed, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a column missing from the
      // result makes this throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "user_identity");
      final int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
      final int _cursorIndexOfDeviceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_number");
      final int _cursorIndexOfIccId = CursorUtil.getColumnIndexOrThrow(_cursor, "icc_id");
      final int _cursorIndexOfVehicleActivationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_activation_lat");
      final int _cursorIndexOfVehicleActivationLon = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_activation_lon");
      final int _cursorIndexOfVehicleVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_vin");
      final int _cursorIndexOfVehicleTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_type_id");
      final int _cursorIndexOfVehicleEnergyCarrierTypeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_energy_carrier_type_ids");
      final int _cursorIndexOfVehicleBodyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_body_number");
      final int _cursorIndexOfVehicleModel = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_model");
      final int _cursorIndexOfVehicleColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_color_id");
      final int _cursorIndexOfVehicleColorCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_color_custom");
      final int _cursorIndexOfVehicleRudderPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_rudder_position_id");
      final int _cursorIndexOfVehicleYear = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_year");
      final int _cursorIndexOfRegistrationDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_datetime");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sent");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      // The list is presized to the row count, at most 10 here because of the LIMIT.
      final List<DeviceDataEntity> _result = new ArrayList<DeviceDataEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DeviceDataEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUserIdentity;
        _tmpUserIdentity = _cursor.getString(_cursorIndexOfUserIdentity);
        final String _tmpTerminalName;
        _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
        final String _tmpDeviceNumber;
        _tmpDeviceNumber = _cursor.getString(_cursorIndexOfDeviceNumber);
        final String _tmpIccId;
        _tmpIccId = _cursor.getString(_cursorIndexOfIccId);
        final double _tmpVehicleActivationLat;
        _tmpVehicleActivationLat = _cursor.getDouble(_cursorIndexOfVehicleActivationLat);
        final double _tmpVehicleActivationLon;
        _tmpVehicleActivationLon = _cursor.getDouble(_cursorIndexOfVehicleActivationLon);
        final String _tmpVehicleVin;
        _tmpVehicleVin = _cursor.getString(_cursorIndexOfVehicleVin);
        final int _tmpVehicleTypeId;
        _tmpVehicleTypeId = _cursor.getInt(_cursorIndexOfVehicleTypeId);
        final String _tmpVehicleEnergyCarrierTypeIds;
        _tmpVehicleEnergyCarrierTypeIds = _cursor.getString(_cursorIndexOfVehicleEnergyCarrierTypeIds);
        final String _tmpVehicleBodyNumber;
        _tmpVehicleBodyNumber = _cursor.getString(_cursorIndexOfVehicleBodyNumber);
        final String _tmpVehicleModel;
        _tmpVehicleModel = _cursor.getString(_cursorIndexOfVehicleModel);
        final Integer _tmpVehicleColorId;
        // Only the columns the entity treats as nullable are checked with isNull; the others are
        // read directly with their typed getters.
        if (_cursor.isNull(_cursorIndexOfVehicleColorId)) {
          _tmpVehicleColorId = null;
        } else {
          _tmpVehicleColorId = _cursor.getInt(_cursorIndexOfVehicleColorId);
        }
        final String _tmpVehicleColorCustom;
        if (_cursor.isNull(_cursorIndexOfVehicleColorCustom)) {
          _tmpVehicleColorCustom = null;
        } else {
          _tmpVehicleColorCustom = _cursor.getString(_cursorIndexOfVehicleColorCustom);
        }
        final int _tmpVehicleRudderPositionId;
        _tmpVehicleRudderPositionId = _cursor.getInt(_cursorIndexOfVehicleRudderPositionId);
        final int _tmpVehicleYear;
        _tmpVehicleYear = _cursor.getInt(_cursorIndexOfVehicleYear);
        final long _tmpRegistrationDateTime;
        _tmpRegistrationDateTime = _cursor.getLong(_cursorIndexOfRegistrationDateTime);
        final boolean _tmpIsSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSent);
        // Any non-zero stored value reads back as true, not just 1.
        _tmpIsSent = _tmp != 0;
        final String _tmpResponse;
        if (_cursor.isNull(_cursorIndexOfResponse)) {
          _tmpResponse = null;
        } else {
          _tmpResponse = _cursor.getString(_cursorIndexOfResponse);
        }
        // Constructor arguments follow the same order as the insert's column list; swapping two
        // fields of the same type here would compile but misplace the data.
        _item = new DeviceDataEntity(_tmpId,_tmpUserIdentity,_tmpTerminalName,_tmpDeviceNumber,_tmpIccId,_tmpVehicleActivationLat,_tmpVehicleActivationLon,_tmpVehicleVin,_tmpVehicleTypeId,_tmpVehicleEnergyCarrierTypeIds,_tmpVehicleBodyNumber,_tmpVehicleModel,_tmpVehicleColorId,_tmpVehicleColorCustom,_tmpVehicleRudderPositionId,_tmpVehicleYear,_tmpRegistrationDateTime,_tmpIsSent,_tmpResponse);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool; both run even if mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceDataEntity> getDeviceDataByDate(final long dateFrom, final long dateTo,
      final int pageNum) {
    // BETWEEN includes both ends, so with dateFrom 100 and dateTo 200, rows registered at 100 and
    // at 200 both match. Unlike getDeviceData, the order is oldest first. Pages again hold 10
    // rows, and a dateFrom larger than dateTo yields an empty list.
    final String _sql = "SELECT * FROM device_data WHERE registration_datetime BETWEEN ? AND ? ORDER BY registration_datetime LIMIT 10 OFFSET ? * 10";
    // The pooled query is sized for three arguments: the two time bounds and the page number.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dateFrom);
    _argIndex = 2;
    _statement.bindLong(_argIndex, dateTo);
    _argIndex = 3;
    // The page number fills the OFFSET placeholder, so page 1 skips the first 10 matching rows.
    _statement.bindLong(_argIndex, pageNum);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Row mapping below matches getDeviceData field for field; a change to the entity must be
      // made in every copy of this loop.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "user_identity");
      final int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
      final int _cursorIndexOfDeviceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_number");
      final int _cursorIndexOfIccId = CursorUtil.getColumnIndexOrThrow(_cursor, "icc_id");
      final int _cursorIndexOfVehicleActivationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_activation_lat");
      final int _cursorIndexOfVehicleActivationLon = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_activation_lon");
      final int _cursorIndexOfVehicleVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_vin");
      final int _cursorIndexOfVehicleTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_type_id");
      final int _cursorIndexOfVehicleEnergyCarrierTypeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_energy_carrier_type_ids");
      final int _cursorIndexOfVehicleBodyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_body_number");
      final int _cursorIndexOfVehicleModel = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_model");
      final int _cursorIndexOfVehicleColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_color_id");
      final int _cursorIndexOfVehicleColorCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_color_custom");
      final int _cursorIndexOfVehicleRudderPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_rudder_position_id");
      final int _cursorIndexOfVehicleYear = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_year");
      final int _cursorIndexOfRegistrationDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_datetime");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sent");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      // At most 10 entries, the page size set by LIMIT.
      final List<DeviceDataEntity> _result = new ArrayList<DeviceDataEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DeviceDataEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUserIdentity;
        _tmpUserIdentity = _cursor.getString(_cursorIndexOfUserIdentity);
        final String _tmpTerminalName;
        _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
        final String _tmpDeviceNumber;
        _tmpDeviceNumber = _cursor.getString(_cursorIndexOfDeviceNumber);
        final String _tmpIccId;
        _tmpIccId = _cursor.getString(_cursorIndexOfIccId);
        final double _tmpVehicleActivationLat;
        _tmpVehicleActivationLat = _cursor.getDouble(_cursorIndexOfVehicleActivationLat);
        final double _tmpVehicleActivationLon;
        _tmpVehicleActivationLon = _cursor.getDouble(_cursorIndexOfVehicleActivationLon);
        final String _tmpVehicleVin;
        _tmpVehicleVin = _cursor.getString(_cursorIndexOfVehicleVin);
        final int _tmpVehicleTypeId;
        _tmpVehicleTypeId = _cursor.getInt(_cursorIndexOfVehicleTypeId);
        final String _tmpVehicleEnergyCarrierTypeIds;
        _tmpVehicleEnergyCarrierTypeIds = _cursor.getString(_cursorIndexOfVehicleEnergyCarrierTypeIds);
        final String _tmpVehicleBodyNumber;
        _tmpVehicleBodyNumber = _cursor.getString(_cursorIndexOfVehicleBodyNumber);
        final String _tmpVehicleModel;
        _tmpVehicleModel = _cursor.getString(_cursorIndexOfVehicleModel);
        final Integer _tmpVehicleColorId;
        if (_cursor.isNull(_cursorIndexOfVehicleColorId)) {
          _tmpVehicleColorId = null;
        } else {
          _tmpVehicleColorId = _cursor.getInt(_cursorIndexOfVehicleColorId);
        }
        final String _tmpVehicleColorCustom;
        if (_cursor.isNull(_cursorIndexOfVehicleColorCustom)) {
          _tmpVehicleColorCustom = null;
        } else {
          _tmpVehicleColorCustom = _cursor.getString(_cursorIndexOfVehicleColorCustom);
        }
        final int _tmpVehicleRudderPositionId;
        _tmpVehicleRudderPositionId = _cursor.getInt(_cursorIndexOfVehicleRudderPositionId);
        final int _tmpVehicleYear;
        _tmpVehicleYear = _cursor.getInt(_cursorIndexOfVehicleYear);
        final long _tmpRegistrationDateTime;
        _tmpRegistrationDateTime = _cursor.getLong(_cursorIndexOfRegistrationDateTime);
        final boolean _tmpIsSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSent);
        // Same encoding as elsewhere: 0 reads as false, any other stored value as true.
        _tmpIsSent = _tmp != 0;
        final String _tmpResponse;
        if (_cursor.isNull(_cursorIndexOfResponse)) {
          _tmpResponse = null;
        } else {
          _tmpResponse = _cursor.getString(_cursorIndexOfResponse);
        }
        _item = new DeviceDataEntity(_tmpId,_tmpUserIdentity,_tmpTerminalName,_tmpDeviceNumber,_tmpIccId,_tmpVehicleActivationLat,_tmpVehicleActivationLon,_tmpVehicleVin,_tmpVehicleTypeId,_tmpVehicleEnergyCarrierTypeIds,_tmpVehicleBodyNumber,_tmpVehicleModel,_tmpVehicleColorId,_tmpVehicleColorCustom,_tmpVehicleRudderPositionId,_tmpVehicleYear,_tmpRegistrationDateTime,_tmpIsSent,_tmpResponse);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup order and guarantees are the same as in the other list queries.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getTotalInstalledDevicesCountByDate(final long dateFrom, final long dateTo) {
    // The bounds and inclusiveness match getDeviceDataByDate, so a count of 25 means pages 0, 1
    // and 2 return 10, 10 and 5 rows.
    final String _sql = "SELECT COUNT(*) FROM device_data WHERE registration_datetime BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dateFrom);
    _argIndex = 2;
    _statement.bindLong(_argIndex, dateTo);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) produces exactly one row even on an empty table, so the result is 0 then; the
      // else branch covers a cursor with no row at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DeviceDataEntity> getNotSentDevices() {
    // There is no ORDER BY or LIMIT, so every unsent row is loaded at once in an unspecified
    // order.
    final String _sql = "SELECT * FROM device_data WHERE is_sent = 0";
    // No arguments are bound, so the pooled query is requested with an argument count of zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "user_identity");
      final int _cursorIndexOfTerminalName = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_name");
      final int _cursorIndexOfDeviceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_number");
      final int _cursorIndexOfIccId = CursorUtil.getColumnIndexOrThrow(_cursor, "icc_id");
      final int _cursorIndexOfVehicleActivationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_activation_lat");
      final int _cursorIndexOfVehicleActivationLon = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_activation_lon");
      final int _cursorIndexOfVehicleVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_vin");
      final int _cursorIndexOfVehicleTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_type_id");
      final int _cursorIndexOfVehicleEnergyCarrierTypeIds = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_energy_carrier_type_ids");
      final int _cursorIndexOfVehicleBodyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_body_number");
      final int _cursorIndexOfVehicleModel = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_model");
      final int _cursorIndexOfVehicleColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_color_id");
      final int _cursorIndexOfVehicleColorCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_color_custom");
      final int _cursorIndexOfVehicleRudderPositionId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_rudder_position_id");
      final int _cursorIndexOfVehicleYear = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_year");
      final int _cursorIndexOfRegistrationDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_datetime");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sent");
      final int _cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "response");
      // The list is sized to all unsent rows, since nothing limits this result.
      final List<DeviceDataEntity> _result = new ArrayList<DeviceDataEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DeviceDataEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpUserIdentity;
        _tmpUserIdentity = _cursor.getString(_cursorIndexOfUserIdentity);
        final String _tmpTerminalName;
        _tmpTerminalName = _cursor.getString(_cursorIndexOfTerminalName);
        final String _tmpDeviceNumber;
        _tmpDeviceNumber = _cursor.getString(_cursorIndexOfDeviceNumber);
        final String _tmpIccId;
        _tmpIccId = _cursor.getString(_cursorIndexOfIccId);
        final double _tmpVehicleActivationLat;
        _tmpVehicleActivationLat = _cursor.getDouble(_cursorIndexOfVehicleActivationLat);
        final double _tmpVehicleActivationLon;
        _tmpVehicleActivationLon = _cursor.getDouble(_cursorIndexOfVehicleActivationLon);
        final String _tmpVehicleVin;
        _tmpVehicleVin = _cursor.getString(_cursorIndexOfVehicleVin);
        final int _tmpVehicleTypeId;
        _tmpVehicleTypeId = _cursor.getInt(_cursorIndexOfVehicleTypeId);
        final String _tmpVehicleEnergyCarrierTypeIds;
        _tmpVehicleEnergyCarrierTypeIds = _cursor.getString(_cursorIndexOfVehicleEnergyCarrierTypeIds);
        final String _tmpVehicleBodyNumber;
        _tmpVehicleBodyNumber = _cursor.getString(_cursorIndexOfVehicleBodyNumber);
        final String _tmpVehicleModel;
        _tmpVehicleModel = _cursor.getString(_cursorIndexOfVehicleModel);
        final Integer _tmpVehicleColorId;
        if (_cursor.isNull(_cursorIndexOfVehicleColorId)) {
          _tmpVehicleColorId = null;
        } else {
          _tmpVehicleColorId = _cursor.getInt(_cursorIndexOfVehicleColorId);
        }
        final String _tmpVehicleColorCustom;
        if (_cursor.isNull(_cursorIndexOfVehicleColorCustom)) {
          _tmpVehicleColorCustom = null;
        } else {
          _tmpVehicleColorCustom = _cursor.getString(_cursorIndexOfVehicleColorCustom);
        }
        final int _tmpVehicleRudderPositionId;
        _tmpVehicleRudderPositionId = _cursor.getInt(_cursorIndexOfVehicleRudderPositionId);
        final int _tmpVehicleYear;
        _tmpVehicleYear = _cursor.getInt(_cursorIndexOfVehicleYear);
        final long _tmpRegistrationDateTime;
        _tmpRegistrationDateTime = _cursor.getLong(_cursorIndexOfRegistrationDateTime);
        final boolean _tmpIsSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSent);
        // Rows come back only when is_sent is 0, so this flag is false for every item in the list.
        _tmpIsSent = _tmp != 0;
        final String _tmpResponse;
        if (_cursor.isNull(_cursorIndexOfResponse)) {
          _tmpResponse = null;
        } else {
          _tmpResponse = _cursor.getString(_cursorIndexOfResponse);
        }
        // Each returned entity keeps its id, which is the value setSentStatus and setResponse need
        // to update that row.
        _item = new DeviceDataEntity(_tmpId,_tmpUserIdentity,_tmpTerminalName,_tmpDeviceNumber,_tmpIccId,_tmpVehicleActivationLat,_tmpVehicleActivationLon,_tmpVehicleVin,_tmpVehicleTypeId,_tmpVehicleEnergyCarrierTypeIds,_tmpVehicleBodyNumber,_tmpVehicleModel,_tmpVehicleColorId,_tmpVehicleColorCustom,_tmpVehicleRudderPositionId,_tmpVehicleYear,_tmpRegistrationDateTime,_tmpIsSent,_tmpResponse);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the query are released even if building an entity throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getTotalInstalledDevicesCount() {
    // Counts every row with no filter; an empty table gives 0.
    final String _sql = "SELECT COUNT(*) FROM device_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A COUNT query always yields one row, so the fallback to 0 guards only against an empty
      // cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getTotalSyncedDevicesCount() {
    // Counts rows whose flag is exactly 1. Every write in this class stores 0 or 1, so this count
    // plus getTotalNotSyncedDevicesCount equals getTotalInstalledDevicesCount.
    final String _sql = "SELECT COUNT(*) FROM device_data WHERE is_sent = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // The count sits in column 0, the only column the query returns.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getTotalNotSyncedDevicesCount() {
    // Uses the same filter as getNotSentDevices, so this count equals the size of that method's
    // list.
    final String _sql = "SELECT COUNT(*) FROM device_data WHERE is_sent = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Read by position because COUNT(*) has no column name that is looked up here.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The query object goes back to Room's pool after the cursor is closed.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column is bound and read as a long, double or string, so
  // no type converter is involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
