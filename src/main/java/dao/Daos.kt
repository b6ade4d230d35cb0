/*
 * Declares the city and record DAO contracts and implements the record one over Room's insert,
 * delete and update adapters. DaoInitializer hands out either DAO lazily for MyDatabase_Impl.
 * CodeDaoImpl wraps each single-row write in its own transaction. queryCities is the cursor reader
 * that turns a query with one string argument into City objects.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.pelnonia.suoping.data.bean.City
import com.pelnonia.suoping.data.bean.CodeRecord
import com.pelnonia.suoping.data.dao.MyDatabase_Impl
import com.pelnonia.suoping.data.dao.RecordDeleteAdapter
import com.pelnonia.suoping.data.dao.RecordInsertAdapter
import com.pelnonia.suoping.data.dao.RecordUpdateAdapter

interface CityDao {
    fun insert(cities: List<City>)
    fun exist(name: String): Int
    fun findByLetter(letter: String): List<City>
    fun findByName(name: String): City?
}

interface CodeDao {
    fun insert(record: CodeRecord): Long
    fun delete(record: CodeRecord): Int
    fun update(record: CodeRecord): Int
}

/** Builds the DAOs of MyDatabase_Impl on first use: variant 0 the city DAO, 1 the record DAO. */
class DaoInitializer(private val database: MyDatabase_Impl, private val variant: Int) : () -> Any {
    /**
     * Any variant other than 0 gives the record DAO.
     */
    override fun invoke(): Any = if (variant == 0) citydao.CityDao(database) else CodeDaoImpl(database)
}

class CodeDaoImpl(val db: RoomDatabase) : CodeDao {
    private val insertAdapter = RecordInsertAdapter(db)
    private val deleteAdapter = RecordDeleteAdapter(db)
    private val updateAdapter = RecordUpdateAdapter(db)

    /**
     * Insert returns the new row id; delete and update return the count of rows changed.
     */
    override fun insert(record: CodeRecord): Long = inTransaction { insertAdapter.insertAndReturnId(record) }

    override fun delete(record: CodeRecord): Int = inTransaction { deleteAdapter.handle(record) }

    override fun update(record: CodeRecord): Int = inTransaction { updateAdapter.handle(record) }

    /**
     * Refuses to run inside a suspending transaction. The finally ends the transaction even when
     * body throws; setTransactionSuccessful is then skipped, so the write is rolled back.
     */
    private fun <R> inTransaction(body: () -> R): R {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val result = body()
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }
}

/** Reads every column of city rows from a query's cursor. */
internal fun RoomDatabase.queryCities(sql: String, arg: String): List<City> {
    // A pooled statement with one bind slot; it is released in the finally, after the cursor is
    // closed.
    val roomQuery = RoomSQLiteQuery.acquire(sql, 1)
    roomQuery.bindString(1, arg)
    assertNotSuspendingTransaction()
    val cursor = query(this, roomQuery, false, null)
    try {
        // Column indexes are looked up once. A missing column throws before any row is read, and
        // the finally still closes the cursor.
        val idIndex = getColumnIndexOrThrow(cursor, "id")
        val letterIndex = getColumnIndexOrThrow(cursor, "letter")
        val codeIndex = getColumnIndexOrThrow(cursor, "code")
        val nameIndex = getColumnIndexOrThrow(cursor, "name")
        val pinyinIndex = getColumnIndexOrThrow(cursor, "pinyin")
        val labelIndex = getColumnIndexOrThrow(cursor, "label")
        // Sized by the row count, so the list does not grow while it is read; no rows gives an
        // empty list.
        val result = ArrayList<City>(cursor.count)
        while (cursor.moveToNext()) {
            result.add(City(cursor.getLong(idIndex), cursor.getString(letterIndex), cursor.getString(codeIndex),
                cursor.getString(nameIndex), cursor.getString(pinyinIndex), cursor.getString(labelIndex)))
        }
        return result
    } finally {
        cursor.close()
        roomQuery.release()
    }
}
