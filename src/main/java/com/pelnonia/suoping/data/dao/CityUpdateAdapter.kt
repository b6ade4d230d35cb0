/*
 * Rewrites every column of the City row found by its id and aborts on a constraint violation.
 */
package com.pelnonia.suoping.data.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.pelnonia.suoping.data.bean.City

class CityUpdateAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<City>(database) {

    override fun createQuery(): String =
        "UPDATE OR ABORT `city` SET `id` = ?,`letter` = ?,`code` = ?,`name` = ?," +
                "`pinyin` = ?,`label` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, city: City) {
        statement.bindLong(1, city.id.toLong())
        statement.bindString(2, city.letter)
        statement.bindString(3, city.code)
        statement.bindString(4, city.name)
        statement.bindString(5, city.pinyin)
        statement.bindString(6, city.label)
        // Parameter 7 is the WHERE id; binding the same id as parameter 1 keeps the key unchanged
        // while the other five columns are rewritten, and if no row has that id nothing changes.
        statement.bindLong(7, city.id.toLong())
    }
}
