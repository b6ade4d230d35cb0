/*
 * Checks the layers below the pages. A fresh database is set up before every test, and the DAOs
 * are reached through MyDatabase.getInstance with the application context. The shared Retrofit
 * client is called against a stub server, and formatDateString is checked against LocalDate.now().
 * Report forwarding is checked by reading what pgla recorded.
 */
package com.pelnonia.suoping

import androidx.test.core.app.ApplicationProvider
import app.report.ReportSender
import com.pelnonia.suoping.data.bean.City
import com.pelnonia.suoping.data.bean.CodeRecord
import com.pelnonia.suoping.data.dao.MyDatabase
import com.pelnonia.suoping.data.net.ApiService
import com.pelnonia.suoping.data.net.RetrofitClient
import com.pelnonia.suoping.util.formatDateString
import com.volcengine.mobsecBiz.matrix.pgla
import ms.bz.bd.c.Pgl.m0
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import kotlinx.coroutines.runBlocking

/** The database through MyDatabase_Impl, the shared Retrofit client, the date labels and the report rule. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @Before
    fun newDatabase() = freshDatabase()

    @Test
    fun citiesAreInsertedCountedAndFoundByName() {
        val dao = MyDatabase.getInstance(ApplicationProvider.getApplicationContext()).cityDao
        dao.insert(listOf(City(0, "B", "101010100", "北京", "beijing", "直辖市"), City(0, "S", "101020100", "上海", "shanghai", "直辖市")))
        // exist counts exact name matches only: "北京" gives 1, while its first character alone
        // gives 0.
        assertEquals(1, dao.exist("北京"))
        assertEquals(0, dao.exist("北"))
        assertEquals("101020100", dao.findByName("上海")!!.code)
        // findByLetter returns only the cities filed under that letter, so B's city is excluded.
        assertEquals(listOf("上海"), dao.findByLetter("S").map { it.name })
    }

    @Test
    fun recordsInsertWithNewIdUpdateAndDeleteById() {
        val dao = MyDatabase.getInstance(ApplicationProvider.getApplicationContext()).recordDao
        val first = CodeRecord(type = 2, content = "a")
        // insert returns the new row's id, and the next insert into the same table gets the
        // following id.
        val id = dao.insert(first)
        assertEquals(id + 1, dao.insert(CodeRecord(type = 2, content = "b")))
        // The returned id is copied into the record because update and delete locate the row by
        // its id.
        first.id = id
        first.content = "changed"
        // update and delete return the number of rows affected, so deleting the same record a
        // second time returns 0.
        assertEquals(1, dao.update(first))
        assertEquals(1, dao.delete(first))
        assertEquals(0, dao.delete(first))
    }

    @Test
    fun datesAreLabelledRelativeToToday() {
        val today = LocalDate.now()
        // Today, tomorrow and yesterday get the words for those days rather than a weekday.
        assertEquals("今天", today.toString().formatDateString())
        assertEquals("明天", today.plusDays(1).toString().formatDateString())
        assertEquals("昨天", today.minusDays(1).toString().formatDateString())
        val later = today.plusDays(3)
        // Dates further away are labelled by weekday: dayOfWeek.value runs from 1 for Monday to 7,
        // so a Thursday (4) picks index 3, "周四".
        assertEquals(listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")[later.dayOfWeek.value - 1], later.toString().formatDateString())
        // Slashes are not the yyyy-MM-dd form that LocalDate.toString produces, so the string gets
        // no label.
        assertNull("2024/01/01".formatDateString())
    }

    @Test
    fun servicesWithoutTheirOwnBaseUrlCallTheAppServer() {
        val server = startStubServer()
        // runBlocking waits for the call to finish before the server is stopped.
        val weather = runBlocking { RetrofitClient.createService<ApiService>().getWeather("101010100") }
        server.stop()
        assertEquals(200, weather.code)
    }

    @Test
    fun onlyNonEmptyReportsWithAnIdReachTheSecuritySdk() {
        // Clearing first means only this test's sends are counted.
        pgla.clear()
        ReportSender(m0(7L, "extra")).a("{\"k\":1}")
        ReportSender(m0(7L, "extra")).a("")
        ReportSender(m0(7L, "extra")).a(null)
        ReportSender(m0(-1L, "extra")).a("{\"k\":2}")
        // Of the four sends, exactly one is recorded: the one with id 7 and non-empty data. The
        // empty string, null and the id of -1 record nothing.
        val sent = pgla.reports().single()
        assertEquals(7L, sent.id())
        assertEquals("{\"k\":1}", sent.data())
        assertEquals("extra", sent.extra())
    }
}
