/*
 * Deletes one City row from the city table by its primary key.
 */
package com.pelnonia.suoping.data.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.pelnonia.suoping.data.bean.City

class CityDeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<City>(database) {

    override fun createQuery(): String =
        "DELETE FROM `city` WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, city: City) {
        // Only the id is bound, so any City with a matching id is removed whatever its other
        // fields hold.
        statement.bindLong(1, city.id.toLong())
    }
}
