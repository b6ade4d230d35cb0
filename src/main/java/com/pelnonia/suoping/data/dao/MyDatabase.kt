package com.pelnonia.suoping.data.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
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
         * Starts null; getInstance builds MyDatabase_Impl once and keeps it here. Main-thread
         * queries are allowed: the city search and the code list query on the click/resume thread.
         */
        var instance:MyDatabase? = null

        @Synchronized
        fun getInstance(context: Context): MyDatabase = instance
            ?: Room.databaseBuilder(context.applicationContext, MyDatabase::class.java, "suoping.db").allowMainThreadQueries().build().also { instance = it }
    }
}
