/*
 * Holds the record list filled by MyCodeListFragment and the record DAO of the shared MyDatabase
 * instance.
 */
package com.pelnonia.suoping.module.code

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.pelnonia.suoping.data.bean.CodeRecord
import com.pelnonia.suoping.data.dao.MyDatabase

class MyCodeListViewModel(app: Application) : AndroidViewModel(app) {

    val records = MutableLiveData<ArrayList<CodeRecord>>()

    val codeDao = MyDatabase.getInstance(app).recordDao
}
