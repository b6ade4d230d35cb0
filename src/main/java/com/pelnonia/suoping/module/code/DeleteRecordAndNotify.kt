/*
 * Deletes the current record on the IO dispatcher, then calls onSuccess; a missing record or id
 * skips the delete, but onSuccess still runs.
 */
package com.pelnonia.suoping.module.code

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun ResultViewModel.deleteRecord(onSuccess: () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if (record.value?.id != null) {
                    codeDao.delete(record.value!!)
                }
            }
            onSuccess()
        }
    }
