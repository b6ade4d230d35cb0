/*
 * Uploads the image whose URI string is held in wifiPassword and reports the server's data to
 * onSuccess. On the IO dispatcher it first resolves the URI to a path, then sends that file as a
 * multipart request through apiService. A response with code 200 passes its data on; anything else
 * passes null and shows a failure toast.
 */
package com.pelnonia.suoping.module.code

import android.net.Uri
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import toast.ToastUtils

class UploadImageTask(private val model: CodeViewModel, private val onSuccess: (data: String?) -> Unit) {
    suspend operator fun invoke() {
        val app = model.getApplication<android.app.Application>()

        val path = withContext(Dispatchers.IO) {
            val contentResolver = app.contentResolver
            // Because of !!, a null wifiPassword throws here, so a picked image must be set before
            // this task runs.
            val uri = Uri.parse(model.wifiPassword.value!!)

            // The _data column gives a real file path when the provider exposes one; the
            // descriptor check and the final line both fall back to the URI string itself.
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex("_data")
                    if (columnIndex >= 0) {
                        return@withContext cursor.getString(columnIndex)
                    }
                }
            }

            try {
                contentResolver.openFileDescriptor(uri, "r")?.use {
                    return@withContext uri.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            uri.toString()
        }

        val file = File(path)
        file.path
        val result = withContext(Dispatchers.IO) {
            // The upload is sent as the multipart part "file", under the file's own name.
            // A file that can't be read or a server that can't be reached gives null: a failed upload.
            try {
                model.apiService.uploadImg(
                    MultipartBody.Part.createFormData(
                        "file",
                        file.name,
                        file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                    )
                )
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }

        result.toString()

        // Result is null after an IOException, so that case also takes the failure branch.
        if (result?.code == 200) {
            onSuccess.invoke(result.data)
        } else {
            onSuccess.invoke(null)
            ToastUtils.showContextToast(app.applicationContext, "图片上传失败")
        }
    }
}
