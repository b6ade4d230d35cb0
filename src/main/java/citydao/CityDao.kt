/*
 * Room-backed access to the city table. insert writes a list inside one transaction, and exist
 * counts the rows with a name. The two finders read through the shared queryCities helper, either
 * by letter sorted by pinyin or by exact name.
 */
package citydao

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import com.pelnonia.suoping.data.bean.City
import com.pelnonia.suoping.data.dao.CityInsertAdapter
import dao.queryCities

/** The city DAO's implementation over MyDatabase_Impl. */
class CityDao(val database: RoomDatabase) : dao.CityDao {
    private val insertAdapter = CityInsertAdapter(database)

    override fun insert(cities: List<City>) {
        database.assertNotSuspendingTransaction()
        // The whole list is one transaction. If any insert throws, endTransaction runs without
        // setTransactionSuccessful, so nothing is committed.
        database.beginTransaction()
        try {
            insertAdapter.insert(cities)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun exist(name: String): Int {
        val roomQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM city WHERE name = ?", 1)
        roomQuery.bindString(1, name)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, roomQuery, false, null)
        try {
            // COUNT(*) yields one row; the 0 covers an empty cursor.
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            // The cursor and the pooled query are both released even when reading fails.
            cursor.close()
            roomQuery.release()
        }
    }

    override fun findByLetter(letter: String): List<City> =
        database.queryCities("SELECT * FROM city WHERE letter = ? ORDER BY pinyin", letter)

    override fun findByName(name: String): City? =
        database.queryCities("SELECT * FROM city WHERE name = ?", name).firstOrNull()
}
