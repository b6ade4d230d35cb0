/*
 * Handles the search button of SelectCityFragment, which either runs a city search or resets one.
 * When tvSearch shows the literal "搜索" label, it runs a LIKE query on the city table through the
 * Room database behind the view model's cityDao, maps each row to a City and posts the list to
 * cities. Otherwise it clears the search state. isSearching, keyword and cities in the fragment's
 * view model are the state the two branches switch. selectCityFragment must be assigned before the
 * first click, or the lateinit read throws.
 */
package com.pelnonia.suoping.databinding

import android.view.View
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import citydao.CityDao
import com.pelnonia.suoping.data.bean.City
import com.pelnonia.suoping.module.city.SelectCityFragment
import util.StringUtils
import toast.ToastUtils

class CitySearchClickListener : View.OnClickListener {
    lateinit var selectCityFragment: SelectCityFragment

    override fun onClick(view: View) {
        val binder = selectCityFragment
        // The cast throws ClassCastException if the fragment's binding is of any other type.
        val viewBinding = binder.binding as FragmentSelectCityBinding
        // the same button searches or, once a search is shown, resets it
        if (viewBinding.tvSearch.text == "搜索") {
            // Empty input only shows a toast and leaves isSearching, keyword and the list
            // unchanged.
            if (viewBinding.etCity.text.isEmpty()) {
                ToastUtils.showToast(binder, "请输入城市名称")
            } else {
                binder.viewModel.isSearching.apply { value = true }

                binder.viewModel.also { model ->
                    val name = viewBinding.etCity.text.toString()
                    // Wraps the text in wildcards so LIKE matches it anywhere in the name: "bei"
                    // becomes "%bei%". Any % or _ the user types also acts as a wildcard.
                    val pattern = StringUtils.concat("%", name, "%")
                    val cityDao = model.cityDao as CityDao
                    // The statement has one argument slot, filled at the next line; the query
                    // object returns to Room's pool in the finally block.
                    val query = RoomSQLiteQuery.acquire("select * from city where name like ?", 1)
                    query.bindString(1, pattern)
                    val database = cityDao.database
                    // Throws if the calling thread is inside a Room suspending transaction.
                    database.assertNotSuspendingTransaction()
                    // Runs the query at once on the click's thread, with no cursor copy and no
                    // cancellation signal.
                    val cursor = query(database, query, false, null)
                    val list = try {
                        // Each lookup throws IllegalArgumentException if the column is absent; the
                        // finally block still closes the cursor.
                        val idIndex = getColumnIndexOrThrow(cursor, "id")
                        val letterIndex = getColumnIndexOrThrow(cursor, "letter")
                        val codeIndex = getColumnIndexOrThrow(cursor, "code")
                        val nameIndex = getColumnIndexOrThrow(cursor, "name")
                        val pinyinIndex = getColumnIndexOrThrow(cursor, "pinyin")
                        val labelIndex = getColumnIndexOrThrow(cursor, "label")
                        // Sized to the row count. Zero matches give an empty list that is still
                        // posted, which empties the shown results.
                        val result = ArrayList<City>(cursor.count)
                        while (cursor.moveToNext()) {
                            result.add(
                                City(
                                    cursor.getLong(idIndex),
                                    cursor.getString(letterIndex),
                                    cursor.getString(codeIndex),
                                    cursor.getString(nameIndex),
                                    cursor.getString(pinyinIndex),
                                    cursor.getString(labelIndex)
                                )
                            )
                        }
                        result
                    } finally {
                        // Closing and releasing here also happens when mapping a row throws.
                        cursor.close()
                        query.release()
                    }
                    // postValue delivers on the main thread later. toMutableList gives a fresh
                    // mutable list, which the reset branch clears in place.
                    model.cities.postValue(list.toMutableList())
                }

                binder.viewModel.keyword.apply { value = "" }
            }
        } else {
            // Reset branch: the button no longer shows the search label.
            binder.viewModel.isSearching.apply { value = false }
            viewBinding.etCity.setText("")
            binder.viewModel.keyword.apply { value = "" }
            // Clearing the list in place does not notify LiveData observers, so the adapter is
            // refreshed directly on the next line.
            binder.viewModel.cities.value?.clear()
            viewBinding.rvCity.adapter?.notifyDataSetChanged()
        }
    }
}
