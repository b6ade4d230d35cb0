/*
 * Supplies the version 1 schema lifecycle that RoomOpenHelper drives. It creates the city and
 * table_code tables, drops them on destructive migration, checks on open that the stored tables
 * match the expected layout, and finishes opening. Each hook also forwards the event to the
 * callbacks registered on the wrapped MyDatabase_Impl. createAllTables writes the same identity
 * hash that MyDatabase_Impl hands to RoomOpenHelper, so the two strings have to change together.
 */
package com.pelnonia.suoping.data.dao

import androidx.room.RoomOpenHelper
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase

internal class MyDatabaseOpenCallback(private val database: MyDatabase_Impl) :
    RoomOpenHelper.Delegate(version = 1) {
    /**
     * Called when the database is first created and again after dropAllTables; IF NOT EXISTS keeps
     * a repeated run from failing on tables already present.
     */
    override fun createAllTables(db: SupportSQLiteDatabase) {
        // All city columns are NOT NULL, and its id is an AUTOINCREMENT key that the insert
        // adapters feed NULL when a City carries id 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `city` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `letter` TEXT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `pinyin` TEXT NOT NULL, `label` TEXT NOT NULL)")
        // table_code declares no NOT NULL column, so every CodeRecord field, id included, may be
        // stored as NULL; onValidateSchema expects exactly this layout.
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_code` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `type` INTEGER, `content` TEXT, `picturePath` TEXT, `qrCodePath` TEXT, `createTime` INTEGER, `updateTime` INTEGER)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The hash written here must equal the identity hash passed to RoomOpenHelper in
        // MyDatabase_Impl.createOpenHelper, because a mismatch on a later open makes Room reject
        // the file.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5ecf05c2fe4c6039580a3c1d80b9088b')")
    }

    /**
     * Drops the tables before notifying each registered callback, so callbacks see the schema
     * already gone; RoomOpenHelper then rebuilds it through createAllTables.
     */
    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `city`")
        db.execSQL("DROP TABLE IF EXISTS `table_code`")
        val _callbacks = MyDatabase_Impl.getCallbacks(database)
        // A null callback list means none were registered, and the loop is skipped.
        if (_callbacks != null) {
            for (_callback in _callbacks) {
                _callback.onDestructiveMigration(db)
            }
        }
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = MyDatabase_Impl.getCallbacks(database)
        if (_callbacks != null) {
            for (_callback in _callbacks) {
                _callback.onCreate(db)
            }
        }
    }

    /**
     * The connection is stored and the invalidation tracker is set up before any callback runs, so
     * a callback that queries through the database already has both in place.
     */
    override fun onOpen(db: SupportSQLiteDatabase) {
        MyDatabase_Impl.setDatabase(database, db)
        MyDatabase_Impl.initInvalidationTracker(database, db)
        val _callbacks = MyDatabase_Impl.getCallbacks(database)
        if (_callbacks != null) {
            for (_callback in _callbacks) {
                _callback.onOpen(db)
            }
        }
    }

    /**
     * Uses Room's helper to strip FTS sync triggers before any migration step runs.
     */
    override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
    }

    override fun onPostMigrate(db: SupportSQLiteDatabase) {
    }

    /**
     * Compares each table's expected layout with TableInfo.read of the live file, city first and
     * then table_code. The first mismatch returns false with an Expected/Found message naming the
     * table and entity class, and true comes back only when both tables match.
     */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsCity: MutableMap<String, TableInfo.Column> = HashMap(6)
        // The Column arguments are name, SQL type, not-null flag, primary-key position, default
        // value and origin; id is the only key column, at position 1.
        _columnsCity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsCity.put("letter", TableInfo.Column("letter", "TEXT", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsCity.put("code", TableInfo.Column("code", "TEXT", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsCity.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsCity.put("pinyin", TableInfo.Column("pinyin", "TEXT", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsCity.put("label", TableInfo.Column("label", "TEXT", true, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are expected, which matches the CREATE statement for city.
        val _foreignKeysCity: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesCity: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoCity: TableInfo = TableInfo("city", _columnsCity, _foreignKeysCity, _indicesCity)
        val _existingCity: TableInfo = TableInfo.read(db, "city")
        if (!_infoCity.equals(_existingCity)) {
            return RoomOpenHelper.ValidationResult(false, """
                |city(com.pelnonia.suoping.data.bean.City).
                | Expected:
                |""".trimMargin() + _infoCity + """
                |
                | Found:
                |""".trimMargin() + _existingCity)
        }
        val _columnsTableCode: MutableMap<String, TableInfo.Column> = HashMap(8)
        // Unlike city, every table_code column is nullable, id included, mirroring
        // createAllTables; changing one side without the other makes validation fail.
        _columnsTableCode.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsTableCode.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsTableCode.put("type", TableInfo.Column("type", "INTEGER", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsTableCode.put("content", TableInfo.Column("content", "TEXT", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsTableCode.put("picturePath", TableInfo.Column("picturePath", "TEXT", false, 0,
                null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableCode.put("qrCodePath", TableInfo.Column("qrCodePath", "TEXT", false, 0, null,
                TableInfo.CREATED_FROM_ENTITY))
        _columnsTableCode.put("createTime", TableInfo.Column("createTime", "INTEGER", false, 0,
                null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableCode.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0,
                null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableCode: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesTableCode: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoTableCode: TableInfo = TableInfo("table_code", _columnsTableCode,
                _foreignKeysTableCode, _indicesTableCode)
        val _existingTableCode: TableInfo = TableInfo.read(db, "table_code")
        if (!_infoTableCode.equals(_existingTableCode)) {
            return RoomOpenHelper.ValidationResult(false, """
                |table_code(com.pelnonia.suoping.data.bean.CodeRecord).
                | Expected:
                |""".trimMargin() + _infoTableCode + """
                |
                | Found:
                |""".trimMargin() + _existingTableCode)
        }
        return RoomOpenHelper.ValidationResult(true, null)
    }
}
