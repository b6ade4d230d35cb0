/*
 * Removes every row from table_code with one reusable statement that takes no parameters.
 */
package com.pelnonia.suoping.data.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class RecordDeleteAllStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {

    override fun createQuery(): String =
        "DELETE FROM table_code"
}
