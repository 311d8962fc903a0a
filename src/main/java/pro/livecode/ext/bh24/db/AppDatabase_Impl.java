/*
 * Creates and checks the SQLite schema that Room opens for AppDatabase, and hands out one DAO
 * object per table. createOpenHelper gives Room a delegate that does three things. It creates the
 * four tables on a new file. It validates each table column by column against the expected layout.
 * On open, it binds the database and the invalidation tracker before user callbacks run.
 * createInvalidationTracker names the same four tables so observers hear of writes, clearAllTables
 * empties them and compacts the file, and the DAO getters create each DAO lazily and then share
 * it.
 */
package pro.livecode.ext.bh24.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pro.livecode.ext.bh24.dao.ConnectedDeviceHistoryDao;
import pro.livecode.ext.bh24.dao.ConnectedDeviceHistoryDao_Impl;
import pro.livecode.ext.bh24.dao.DeviceDataDao;
import pro.livecode.ext.bh24.dao.DeviceDataDao_Impl;
import pro.livecode.ext.bh24.dao.ReferenceColorDao;
import pro.livecode.ext.bh24.dao.ReferenceColorDao_Impl;
import pro.livecode.ext.bh24.dao.ReferenceModelDao;
import pro.livecode.ext.bh24.dao.ReferenceModelDao_Impl;

/**
 * The implementation Room.databaseBuilder looks up by name for AppDatabase, written in the form
 * Room 2.6.1 generates. The table and column names are the ones of the entities' @Entity and
 * @ColumnInfo and of the DAO implementations' SQL.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is written at most once, under the lock on this. The fields are volatile so a
  // thread reading one outside the lock sees a fully built DAO.
  private volatile ReferenceModelDao _referenceModelDao;

  private volatile ReferenceColorDao _referenceColorDao;

  private volatile DeviceDataDao _deviceDataDao;

  private volatile ConnectedDeviceHistoryDao _connectedDeviceHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 1 is the schema version this delegate describes. RoomOpenHelper calls createAllTables
    // and onCreate for a new file, and onValidateSchema after the tables are created or migrated.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // AUTOINCREMENT makes SQLite keep the highest id ever used, so a deleted id is not handed
        // out again. Together with nullif(?, 0) in the DAOs, an entity inserted with id 0 gets the
        // next id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `reference_model` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `reference_color` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` TEXT NOT NULL)");
        // Only vehicle_color_id, vehicle_color_custom and response lack NOT NULL. The other 16
        // columns must receive a value on every insert, or SQLite rejects the row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `device_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_identity` TEXT NOT NULL, `terminal_name` TEXT NOT NULL, `device_number` TEXT NOT NULL, `icc_id` TEXT NOT NULL, `vehicle_activation_lat` REAL NOT NULL, `vehicle_activation_lon` REAL NOT NULL, `vehicle_vin` TEXT NOT NULL, `vehicle_type_id` INTEGER NOT NULL, `vehicle_energy_carrier_type_ids` TEXT NOT NULL, `vehicle_body_number` TEXT NOT NULL, `vehicle_model` TEXT NOT NULL, `vehicle_color_id` INTEGER, `vehicle_color_custom` TEXT, `vehicle_rudder_position_id` INTEGER NOT NULL, `vehicle_year` INTEGER NOT NULL, `registration_datetime` INTEGER NOT NULL, `is_sent` INTEGER NOT NULL, `response` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `connected_device_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `mac_address` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // On a later open Room reads this row and compares it with the hash given to the
        // RoomOpenHelper constructor below. A mismatch stops the open with an integrity error.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '953ffa15f2e4b44d92ccefe27ede50b4')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Drops the four entity tables but not room_master_table. Registered callbacks are then
        // told through onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `reference_model`");
        db.execSQL("DROP TABLE IF EXISTS `reference_color`");
        db.execSQL("DROP TABLE IF EXISTS `device_data`");
        db.execSQL("DROP TABLE IF EXISTS `connected_device_history`");
        // mCallbacks is copied to a local before the null check, so the check and the loop both
        // use the same list reference.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // RoomOpenHelper calls this after createAllTables, so callbacks already find the empty
        // tables in place.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set and the invalidation tracker is initialised before any user onOpen
        // callback, so a callback that queries or observes finds both ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before a migration. createAllTables declares no
        // FTS table, which is also why onPostMigrate has nothing to restore.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Each column is described by name, declared type, not-null flag, position in the primary
        // key (1 for id, 0 for the rest), default value and origin. TableInfo.read builds the same
        // description from the live table.
        final HashMap<String, TableInfo.Column> _columnsReferenceModel = new HashMap<String, TableInfo.Column>(2);
        _columnsReferenceModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferenceModel.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReferenceModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReferenceModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReferenceModel = new TableInfo("reference_model", _columnsReferenceModel, _foreignKeysReferenceModel, _indicesReferenceModel);
        final TableInfo _existingReferenceModel = TableInfo.read(db, "reference_model");
        // TableInfo equality compares table name, columns, foreign keys and indices. A missing
        // column, or one whose type, nullability or key position changed, fails here, and the
        // message names the entity and prints both layouts.
        if (!_infoReferenceModel.equals(_existingReferenceModel)) {
          return new RoomOpenHelper.ValidationResult(false, "reference_model(pro.livecode.ext.bh24.entity.ReferenceModelEntity).\n"
                  + " Expected:\n" + _infoReferenceModel + "\n"
                  + " Found:\n" + _existingReferenceModel);
        }

        final HashMap<String, TableInfo.Column> _columnsReferenceColor = new HashMap<String, TableInfo.Column>(2);
        _columnsReferenceColor.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferenceColor.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReferenceColor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReferenceColor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReferenceColor = new TableInfo("reference_color", _columnsReferenceColor, _foreignKeysReferenceColor, _indicesReferenceColor);
        final TableInfo _existingReferenceColor = TableInfo.read(db, "reference_color");
        if (!_infoReferenceColor.equals(_existingReferenceColor)) {
          return new RoomOpenHelper.ValidationResult(false, "reference_color(pro.livecode.ext.bh24.entity.ReferenceColorEntity).\n"
                  + " Expected:\n" + _infoReferenceColor + "\n"
                  + " Found:\n" + _existingReferenceColor);
        }

        // The capacity of 19 matches the 19 columns put below and created in createAllTables. The
        // three nullable columns are the only entries whose not-null flag is false.
        final HashMap<String, TableInfo.Column> _columnsDeviceData = new HashMap<String, TableInfo.Column>(19);
        _columnsDeviceData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("user_identity", new TableInfo.Column("user_identity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("terminal_name", new TableInfo.Column("terminal_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("device_number", new TableInfo.Column("device_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("icc_id", new TableInfo.Column("icc_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("vehicle_activation_lat", new TableInfo.Column("vehicle_activation_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("vehicle_activation_lon", new TableInfo.Column("vehicle_activation_lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("vehicle_vin", new TableInfo.Column("vehicle_vin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("vehicle_type_id", new TableInfo.Column("vehicle_type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("vehicle_energy_carrier_type_ids", new TableInfo.Column("vehicle_energy_carrier_type_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("vehicle_body_number", new TableInfo.Column("vehicle_body_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("vehicle_model", new TableInfo.Column("vehicle_model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("vehicle_color_id", new TableInfo.Column("vehicle_color_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("vehicle_color_custom", new TableInfo.Column("vehicle_color_custom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("vehicle_rudder_position_id", new TableInfo.Column("vehicle_rudder_position_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("vehicle_year", new TableInfo.Column("vehicle_year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("registration_datetime", new TableInfo.Column("registration_datetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("is_sent", new TableInfo.Column("is_sent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceData.put("response", new TableInfo.Column("response", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceData = new TableInfo("device_data", _columnsDeviceData, _foreignKeysDeviceData, _indicesDeviceData);
        final TableInfo _existingDeviceData = TableInfo.read(db, "device_data");
        if (!_infoDeviceData.equals(_existingDeviceData)) {
          return new RoomOpenHelper.ValidationResult(false, "device_data(pro.livecode.ext.bh24.entity.DeviceDataEntity).\n"
                  + " Expected:\n" + _infoDeviceData + "\n"
                  + " Found:\n" + _existingDeviceData);
        }

        final HashMap<String, TableInfo.Column> _columnsConnectedDeviceHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsConnectedDeviceHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectedDeviceHistory.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConnectedDeviceHistory.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConnectedDeviceHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConnectedDeviceHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConnectedDeviceHistory = new TableInfo("connected_device_history", _columnsConnectedDeviceHistory, _foreignKeysConnectedDeviceHistory, _indicesConnectedDeviceHistory);
        final TableInfo _existingConnectedDeviceHistory = TableInfo.read(db, "connected_device_history");
        if (!_infoConnectedDeviceHistory.equals(_existingConnectedDeviceHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "connected_device_history(pro.livecode.ext.bh24.entity.ConnectedDeviceHistoryEntity).\n"
                  + " Expected:\n" + _infoConnectedDeviceHistory + "\n"
                  + " Found:\n" + _existingConnectedDeviceHistory);
        }
        // Reached only when all four tables match the expected layouts. true with a null message
        // lets the open continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "953ffa15f2e4b44d92ccefe27ede50b4", "953ffa15f2e4b44d92ccefe27ede50b4");
    // config.name is the database file name, and SupportSQLiteOpenHelper treats a null name as an
    // in-memory database. The callback built above turns each open into create, validate or
    // migrate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory in the configuration picks the SQLite implementation. The helper is returned
    // without opening the database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps are empty. The four names must match
    // the tables in createAllTables, or writes to a table reach no observer.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "reference_model","reference_color","device_data","connected_device_history");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread before any row is touched, unless the database was built with
    // main-thread queries allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so a failure in any of them rolls back the ones
      // before it.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `reference_model`");
      _db.execSQL("DELETE FROM `reference_color`");
      _db.execSQL("DELETE FROM `device_data`");
      // Clearing does not reset the AUTOINCREMENT counters. For example, if ids 1 to 5 existed,
      // the next insert still gets id 6.
      _db.execSQL("DELETE FROM `connected_device_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it runs even after a failed delete. The FULL checkpoint moves
      // write-ahead log pages into the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when a transaction opened by
      // the caller is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes it needs. Every list here is empty, so no
    // type converter has to be supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ReferenceModelDao.class, ReferenceModelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReferenceColorDao.class, ReferenceColorDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeviceDataDao.class, DeviceDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConnectedDeviceHistoryDao.class, ConnectedDeviceHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // This empty set, and the empty list below, mean that no automatic migrations are defined for
    // this database.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ReferenceModelDao referenceModelDao() {
    // Once the DAO exists, it is returned without locking. The second null check inside
    // synchronized stops two threads that both saw null from building two instances.
    if (_referenceModelDao != null) {
      return _referenceModelDao;
    } else {
      synchronized(this) {
        if(_referenceModelDao == null) {
          // The DAO receives this database, so its statements and transactions run on the same
          // connection and invalidation tracker.
          _referenceModelDao = new ReferenceModelDao_Impl(this);
        }
        return _referenceModelDao;
      }
    }
  }

  @Override
  public ReferenceColorDao referenceColorDao() {
    // Same lazy, single-instance creation as referenceModelDao, for the reference_color DAO.
    if (_referenceColorDao != null) {
      return _referenceColorDao;
    } else {
      synchronized(this) {
        if(_referenceColorDao == null) {
          _referenceColorDao = new ReferenceColorDao_Impl(this);
        }
        return _referenceColorDao;
      }
    }
  }

  @Override
  public DeviceDataDao deviceDataDao() {
    // Same double-checked creation, so every caller shares one DeviceDataDao_Impl.
    if (_deviceDataDao != null) {
      return _deviceDataDao;
    } else {
      synchronized(this) {
        if(_deviceDataDao == null) {
          _deviceDataDao = new DeviceDataDao_Impl(this);
        }
        return _deviceDataDao;
      }
    }
  }

  @Override
  public ConnectedDeviceHistoryDao connectedDeviceHistoryDao() {
    // Same double-checked creation, so every caller shares one ConnectedDeviceHistoryDao_Impl.
    if (_connectedDeviceHistoryDao != null) {
      return _connectedDeviceHistoryDao;
    } else {
      synchronized(this) {
        if(_connectedDeviceHistoryDao == null) {
          _connectedDeviceHistoryDao = new ConnectedDeviceHistoryDao_Impl(this);
        }
        return _connectedDeviceHistoryDao;
      }
    }
  }
}
