/*
 * Inserts a CodeRecord into table_code, binding each of the eight fields in column order and
 * aborting if the id already exists.
 */
package com.pelnonia.suoping.data.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.pelnonia.suoping.data.bean.CodeRecord

class RecordInsertAdapter(database: RoomDatabase) :
    EntityInsertionAdapter<CodeRecord>(database) {

    override fun createQuery(): String =
        "INSERT OR ABORT INTO `table_code` " +
                "(`id`,`title`,`type`,`content`,`picturePath`,`qrCodePath`,`createTime`,`updateTime`) " +
                "VALUES (?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, record: CodeRecord) {
        // Every field is nullable, and a null value binds SQL NULL. A null id lets SQLite assign
        // the next AUTOINCREMENT key; with no nullif mapping here, an id of 0 is stored as 0.
        record.id?.let { statement.bindLong(1, it.toLong()) } ?: statement.bindNull(1)
        record.title?.let { statement.bindString(2, it) } ?: statement.bindNull(2)
        record.type?.let { statement.bindLong(3, it.toLong()) } ?: statement.bindNull(3)
        record.content?.let { statement.bindString(4, it) } ?: statement.bindNull(4)
        record.picturePath?.let { statement.bindString(5, it) } ?: statement.bindNull(5)
        record.qrCodePath?.let { statement.bindString(6, it) } ?: statement.bindNull(6)
        record.createTime?.let { statement.bindLong(7, it) } ?: statement.bindNull(7)
        record.updateTime?.let { statement.bindLong(8, it) } ?: statement.bindNull(8)
    }
}
