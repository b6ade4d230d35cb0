/*
 * Rewrites all eight columns of the table_code row selected by the record's id and aborts on a
 * constraint violation.
 */
package com.pelnonia.suoping.data.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.pelnonia.suoping.data.bean.CodeRecord

class RecordUpdateAdapter(database: RoomDatabase) :
    EntityDeletionOrUpdateAdapter<CodeRecord>(database) {

    override fun createQuery(): String =
        "UPDATE OR ABORT `table_code` SET " +
                "`id` = ?,`title` = ?,`type` = ?,`content` = ?,`picturePath` = ?," +
                "`qrCodePath` = ?,`createTime` = ?,`updateTime` = ? " +
                "WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, record: CodeRecord) {
        // Nullable fields bind SQL NULL when absent, so an update clears any column whose field is
        // null.
        record.id?.let { statement.bindLong(1, it.toLong()) } ?: statement.bindNull(1)
        record.title?.let { statement.bindString(2, it) } ?: statement.bindNull(2)
        record.type?.let { statement.bindLong(3, it.toLong()) } ?: statement.bindNull(3)
        record.content?.let { statement.bindString(4, it) } ?: statement.bindNull(4)
        record.picturePath?.let { statement.bindString(5, it) } ?: statement.bindNull(5)
        record.qrCodePath?.let { statement.bindString(6, it) } ?: statement.bindNull(6)
        record.createTime?.let { statement.bindLong(7, it) } ?: statement.bindNull(7)
        record.updateTime?.let { statement.bindLong(8, it) } ?: statement.bindNull(8)
        // Parameter 9 is the WHERE id, the same value as parameter 1. A null id matches no row, so
        // the update changes nothing and the key never moves.
        record.id?.let { statement.bindLong(9, it.toLong()) } ?: statement.bindNull(9)
    }
}
