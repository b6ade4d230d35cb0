/*
 * Provides the concrete Room database behind MyDatabase. It builds the SQLite open helper around
 * MyDatabaseOpenCallback, creates each DAO lazily on first access, and clears both tables on
 * request. The open callback calls back into the companion accessors to store the connection,
 * initialize the invalidation tracker and reach the registered callbacks.
 */
package com.pelnonia.suoping.data.dao

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import dao.CityDao
import dao.CodeDao
import dao.DaoInitializer

class MyDatabase_Impl : MyDatabase() {
    /**
     * The DAO object is built once on first read and then reused; Kotlin's default lazy mode
     * synchronizes that first build across threads.
     */
    private val cityDaoHolder = lazy(DaoInitializer(this, variant = 0))

    private val recordDaoHolder = lazy(DaoInitializer(this, variant = 1))

    /**
     * The cast throws ClassCastException if the variant 0 initializer yields anything other than a
     * CityDao.
     */
    override val cityDao: CityDao
        get() = cityDaoHolder.value as CityDao

    override val recordDao: CodeDao
        get() = recordDaoHolder.value as CodeDao

    /**
     * Must run off the main thread. Both deletes share one transaction, so neither table is left
     * half-cleared. The finally block then checkpoints the WAL and runs VACUUM, which SQLite
     * refuses inside a transaction, hence the inTransaction check.
     */
    override fun clearAllTables() {
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `city`")
            _db.execSQL("DELETE FROM `table_code`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Change notifications cover exactly the two tables; the empty maps mean there are no shadow
     * tables and no views.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "city", "table_code")

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The first hash is the identity hash and must match the one createAllTables stores in
        // room_master_table; the second is the legacy hash RoomOpenHelper also accepts.
        val _openCallback: SupportSQLiteOpenHelper.Callback =
            RoomOpenHelper(config, MyDatabaseOpenCallback(this), "5ecf05c2fe4c6039580a3c1d80b9088b",
            "a848a55e84a6f36138d497ee6432836d")
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(_openCallback).build()
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    override fun getAutoMigrations(autoMigrationSpecs:
            Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> =
        mutableSetOf()

    override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
        val _typeConvertersMap: MutableMap<Class<out Any>, List<Class<out Any>>> = mutableMapOf()
        _typeConvertersMap.put(CityDao::class.java, emptyList())
        _typeConvertersMap.put(CodeDao::class.java, emptyList())
        return _typeConvertersMap
    }

    // Gives the open callback access to the protected RoomDatabase state.
    companion object {
        internal fun getCallbacks(database: MyDatabase_Impl): List<RoomDatabase.Callback>? =
            database.mCallbacks

        internal fun setDatabase(database: MyDatabase_Impl, db: SupportSQLiteDatabase) {
            database.mDatabase = db
        }

        internal fun initInvalidationTracker(database: MyDatabase_Impl, db: SupportSQLiteDatabase) {
            database.internalInitInvalidationTracker(db)
        }
    }
}
