package com.pelnonia.suoping.data.dao

import androidx.room.Database
import androidx.room.RoomDatabase

import com.pelnonia.suoping.data.bean.City
import com.pelnonia.suoping.data.bean.CodeRecord

import dao.CityDao
import dao.CodeDao

@Database(
    entities = [City::class, CodeRecord::class],
    version = 1,
    exportSchema = false
)
abstract class MyDatabase:RoomDatabase(){
    abstract val cityDao:CityDao
    abstract val recordDao: CodeDao

    companion object {
        /**
         * Starts null and nothing here assigns it, so readers must null-check.
         */
        var instance:MyDatabase? = null
    }
}
