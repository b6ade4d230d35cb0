/*
 * Inserts a City and replaces any existing row with the same id instead of failing, binding
 * parameters in the same order as the plain insert adapter.
 */
package com.pelnonia.suoping.data.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.pelnonia.suoping.data.bean.City

class CityReplaceInsertAdapter(database: RoomDatabase) :
    EntityInsertionAdapter<City>(database) {

    /**
     * With OR REPLACE, an id of 5 that already exists drops the old row and writes the new one,
     * while an id of 0 still becomes NULL and gets a new key.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `city` (`id`,`letter`,`code`,`name`,`pinyin`,`label`) " +
                "VALUES (nullif(?, 0),?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, city: City) {
        statement.bindLong(1, city.id.toLong())
        statement.bindString(2, city.letter)
        statement.bindString(3, city.code)
        statement.bindString(4, city.name)
        statement.bindString(5, city.pinyin)
        statement.bindString(6, city.label)
    }
}
