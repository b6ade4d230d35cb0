/*
 * Inserts a City into the city table and aborts the statement when a row with the same id already
 * exists.
 */
package com.pelnonia.suoping.data.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.pelnonia.suoping.data.bean.City

class CityInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<City>(database) {

    /**
     * nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key; for
     * example, a City with id 0 is stored under a fresh id.
     */
    override fun createQuery(): String =
        "INSERT OR ABORT INTO `city` (`id`,`letter`,`code`,`name`,`pinyin`,`label`) " +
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
