/*
 * Robolectric tests of the weather and city pages. Before each test the database is reset and a
 * stub server is started. Each page is opened by launching FragmentAttachActivity with a
 * fragmentClass extra. Checks read the shown texts or find views by their exact text, and they
 * poll with idleUntil because loading finishes on background work. A result from the city picker
 * is passed back to its caller by hand. One test restarts a page to show that the saved list
 * survives.
 */
package com.pelnonia.suoping

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.garvevia.base.base.FragmentAttachActivity
import com.pelnonia.suoping.data.bean.WeatherCity
import com.pelnonia.suoping.module.city.SelectCityFragment
import com.pelnonia.suoping.module.main.MainActivity
import com.pelnonia.suoping.module.weather.saveCities
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.Job
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class WeatherTest {
    private lateinit var server: StubServer

    /**
     * Runs before any activity is built, so the app opens a new database and reads the stub
     * server's URLs.
     */
    @Before fun setUp() { freshDatabase(); server = startStubServer() }

    @After fun tearDown() = server.stop()

    /**
     * setup() drives the activity through create, start and resume, so its fragment is attached by
     * the time it returns.
     */
    private fun start(intent: Intent): FragmentActivity = Robolectric.buildActivity(FragmentAttachActivity::class.java, intent).setup().get()

    /**
     * The name is relative to com.pelnonia.suoping.module, for example "weather.WeatherFragment"
     * becomes com.pelnonia.suoping.module.weather.WeatherFragment.
     */
    private fun page(name: String) = start(Intent(ApplicationProvider.getApplicationContext(), FragmentAttachActivity::class.java)
        .putExtra("fragmentClass", "com.pelnonia.suoping.module.$name"))

    /** The select city page's view model, once its seeding coroutine is done. */
    private fun seeded(select: FragmentActivity) = (select.supportFragmentManager.fragments[0] as SelectCityFragment).viewModel.also { model ->
        idleUntil { model.viewModelScope.coroutineContext[Job]!!.children.none() }
    }

    private fun texts(activity: Activity) = visibleTexts(activity.window.decorView)

    /** Waits for the shown view whose text is exactly text. */
    private fun found(activity: Activity, text: String): View {
        // The view is a var that the lambda captures, so the match from the successful pass is
        // still there after the wait.
        var view: View? = null
        idleUntil { view = find(activity.window.decorView, text); view != null }
        return view!!
    }

    /**
     * Searches depth-first in child order, skips hidden subtrees, and returns the first TextView
     * whose whole text equals text.
     */
    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView -> view.takeIf { it.text.toString() == text }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun weatherOfChosenCityFromHome() {
        saveCities(ApplicationProvider.getApplicationContext(), arrayListOf(WeatherCity("101280101", "广州")))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        found(main, "天气").performClick()
        // This is the intent that the 天气 click started; it is taken off the queue here.
        val weather = start(shadowOf(main).nextStartedActivity)
        // The 明天 line shows that the forecast has loaded, so the texts read next are complete.
        idleUntil { texts(weather).any { it.startsWith("明天") } }
        val shown = texts(weather)
        assertTrue("$shown", "广州" in shown && shown.any { it.startsWith("阵雨  26℃") })
        assertTrue("$shown", shown.any { it.startsWith("今天  阵雨  22~29℃") } && shown.any { it.startsWith("明天  雷阵雨") })
    }

    @Test
    fun unknownCityShowsError() {
        saveCities(ApplicationProvider.getApplicationContext(), arrayListOf(WeatherCity("101999999", "火星")))
        val weather = page("weather.WeatherFragment")
        // There is no assert: if the message never appears, idleUntil times out after 10 s and
        // throws, and that fails the test.
        idleUntil { "未找到该城市的天气" in texts(weather) }
    }

    @Test
    fun searchFindsPartialNamesToastsAndResets() {
        val select = page("city.SelectCityFragment")
        // Waits for seeding to end, so the search queries a filled city table.
        seeded(select)
        val binding = (select.supportFragmentManager.fragments[0] as SelectCityFragment).binding
        // The search field is still empty here, which gives the prompt toast.
        binding.tvSearch.performClick()
        assertEquals("请输入城市名称", ShadowToast.getTextOfLatestToast())
        binding.etCity.setText("京")
        binding.tvSearch.performClick()
        idleUntil { visibleTexts(binding.rvCity) == listOf("北京") && binding.tvSearch.text == "取消" }
        // The button reads 取消 while results show; this click clears them and restores 搜索 and the
        // hot cities.
        binding.tvSearch.performClick()
        idleUntil { binding.tvSearch.text == "搜索" && visibleTexts(binding.rvCity).isEmpty() && "热门城市" in texts(select) }
    }

    @Test
    fun pickLandsInSavedListAndSurvivesRestart() {
        val manage = page("weather.CityManageFragment")
        found(manage, "添加城市").performClick()
        val request = shadowOf(manage).nextStartedActivityForResult
        val select = start(request.intent)
        seeded(select)
        // The letter index entry S must be opened before 深圳 shows.
        found(select, "S").performClick()
        found(select, "深圳").performClick()
        idleUntil { select.isFinishing }
        // The two activities were built separately, so the picker's result code and intent are
        // handed to manage by hand.
        shadowOf(manage).receiveResult(request.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        idleUntil { "深圳" in texts(manage) }
        // A new activity built from the same intent reads the list again, which shows that 深圳 was
        // stored.
        Robolectric.buildActivity(FragmentAttachActivity::class.java, manage.intent).setup().get().also { again ->
            idleUntil { "深圳" in texts(again) }
        }
    }

    @Test
    fun seedRunsOnce() {
        // Opens the select page twice, so seeding runs twice; the DAO comes from the second page.
        val dao = List(2) { seeded(page("city.SelectCityFragment")).cityDao }.last()
        // exist gives a count; 1 means the second seeding added no duplicate of 北京.
        assertEquals(1, dao.exist("北京"))
        // Letter S must hold exactly 上海 and 深圳, in that order.
        assertEquals(listOf("上海", "深圳"), dao.findByLetter("S").map { it.name })
    }
}
