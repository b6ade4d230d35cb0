/*
 * Deletes one CodeRecord row from table_code by its id.
 */
package com.pelnonia.suoping.data.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.pelnonia.suoping.data.bean.CodeRecord

class RecordDeleteAdapter(database: RoomDatabase) :
    EntityDeletionOrUpdateAdapter<CodeRecord>(database) {

    override fun createQuery(): String =
        "DELETE FROM `table_code` WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, record: CodeRecord) {
        // A null id binds NULL, and id = NULL matches no row, so a record without an id deletes
        // nothing.
        record.id?.let { statement.bindLong(1, it.toLong()) } ?: statement.bindNull(1)
    }
}
