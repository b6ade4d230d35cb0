package com.pelnonia.suoping.module.code

import androidx.lifecycle.viewModelScope
import com.pelnonia.suoping.data.bean.CodeRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CodeViewModel.processRecord(
    record: CodeRecord,
    onSuccess: (CodeRecord) -> Unit
) {
    viewModelScope.launch {
        withContext(Dispatchers.IO) {
            InsertRecordTask(this@processRecord, record)()
        }
        // Runs on the main thread after the insert has filled the type's field and the id; a
        // failing insert skips it.
        onSuccess(record)
    }
}
