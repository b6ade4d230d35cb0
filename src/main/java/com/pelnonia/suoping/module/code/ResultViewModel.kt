/*
 * Holds the record shown by ResultFragment, its isFromMine flag and the shared database's record
 * DAO.
 */
package com.pelnonia.suoping.module.code

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.pelnonia.suoping.data.bean.CodeRecord
import com.pelnonia.suoping.data.dao.MyDatabase

class ResultViewModel(app: Application) : AndroidViewModel(app) {

    val record = MutableLiveData<CodeRecord?>()

    /**
     * Stays false until ResultFragment sets it.
     */
    val isFromMine = MutableLiveData<Boolean?>(false)

    val codeDao = MyDatabase.getInstance(app).recordDao
}
