/*
 * Copies one view-model field into the record, chosen by model.type, then inserts the record
 * through the DAO and stores the id it returns back on the record.
 */
package com.pelnonia.suoping.module.code

import com.pelnonia.suoping.data.bean.CodeRecord

class InsertRecordTask(private val model: CodeViewModel, private val item: CodeRecord) {
    suspend operator fun invoke() {
        when (model.type) {
            0 -> {
                item.title = model.content.value
            }
            1 -> {
                item.picturePath = model.wifiPassword.value
            }
            else -> {
                item.content = model.message.value
            }
        }
        item.id = model.dao.insert(item)
    }
}
