/*
 * Lists the saved code records and opens the result screen when a row is tapped. onActivityCreated
 * binds the layout, sets up the adapter and observes viewModel.records through
 * CodeListAndAdAction. Each onResume reloads every row of table_code on an IO coroutine, reading
 * the Room database directly through CodeDaoImpl's db. The list is then posted to
 * viewModel.records, which triggers that observer.
 */
package com.pelnonia.suoping.module.code

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import com.garvevia.base.base.BaseAdapter
import com.pelnonia.suoping.R
import com.pelnonia.suoping.data.bean.CodeRecord
import com.pelnonia.suoping.databinding.FragmentMyCodeListBinding
import com.pelnonia.suoping.module.ball.ObserverFunctionAdapter
import dao.CodeDaoImpl
import navigation.startResultFragment
import ext.fitNavBar
import ext.fitStatusBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyCodeListFragment : Hilt_MyCodeListFragment<FragmentMyCodeListBinding>() {

    /**
     * Shared by the loader in onResume, which fills records, and the observer registered in
     * onActivityCreated.
     */
    val viewModel by viewModels<MyCodeListViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().fitStatusBar()
        requireActivity().fitNavBar()
        binding.lifecycleOwner = viewLifecycleOwner
        binding.page = this
        binding.viewModel = viewModel
        val adapter = object : BaseAdapter<CodeRecord>() {
            override val layoutRes: Int
                get() = R.layout.item_record
        }
        // A tap passes this fragment and the clicked CodeRecord to startResultFragment.
        adapter.addOnItemViewClickListener { startResultFragment(this, it, true) }
        binding.recyclerView.adapter = adapter
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        viewModel.records.observe(viewLifecycleOwner, ObserverFunctionAdapter(CodeListAndAdAction(this, adapter)))
    }

    override fun onResume() {
        super.onResume()
        // The records are read on IO, off the main thread, and posted to the list.
        lifecycleScope.launch(Dispatchers.IO) {
            // The cast requires recordDao to be a CodeDaoImpl; any other implementation throws
            // ClassCastException here.
            val codeDao = viewModel.codeDao as CodeDaoImpl
            // All saved records, newest first
            val roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM table_code ORDER BY id DESC", 0)
            val db = codeDao.db
            db.assertNotSuspendingTransaction()
            // false asks Room not to copy the cursor, and null passes no cancellation signal.
            val cursor = query(db, roomQuery, false, null)
            val list = try {
                // A missing column throws here; the finally block still closes the cursor and
                // releases the query.
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val titleIndex = getColumnIndexOrThrow(cursor, "title")
                val typeIndex = getColumnIndexOrThrow(cursor, "type")
                val contentIndex = getColumnIndexOrThrow(cursor, "content")
                val picturePathIndex = getColumnIndexOrThrow(cursor, "picturePath")
                val qrCodePathIndex = getColumnIndexOrThrow(cursor, "qrCodePath")
                val createTimeIndex = getColumnIndexOrThrow(cursor, "createTime")
                val updateTimeIndex = getColumnIndexOrThrow(cursor, "updateTime")
                val records = ArrayList<CodeRecord>(cursor.count)
                while (cursor.moveToNext()) {
                    // isNull checks keep SQL NULL as Kotlin null; a row with a NULL type gives
                    // type = null, not 0.
                    val id = if (cursor.isNull(idIndex)) null else cursor.getLong(idIndex)
                    val title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                    val type = if (cursor.isNull(typeIndex)) null else cursor.getInt(typeIndex)
                    val content = if (cursor.isNull(contentIndex)) null else cursor.getString(contentIndex)
                    val picturePath = if (cursor.isNull(picturePathIndex)) null else cursor.getString(picturePathIndex)
                    val qrCodePath = if (cursor.isNull(qrCodePathIndex)) null else cursor.getString(qrCodePathIndex)
                    val createTime = if (cursor.isNull(createTimeIndex)) null else cursor.getLong(createTimeIndex)
                    val updateTime = if (cursor.isNull(updateTimeIndex)) null else cursor.getLong(updateTimeIndex)
                    records.add(CodeRecord(id, title, type, content, picturePath, qrCodePath, createTime, updateTime))
                }
                records
            } finally {
                cursor.close()
                // Returns the query object to Room's shared pool; it must not be used after this.
                roomQuery.release()
            }
            // postValue is used because this runs off the main thread; if several posts arrive
            // before delivery, only the last is kept.
            viewModel.records.postValue(list)
        }
    }

}
