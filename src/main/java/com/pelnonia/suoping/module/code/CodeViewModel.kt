/*
 * Holds the code screen's form state as LiveData, which the fragment's binding and watchers fill.
 * It also holds a DAO and an upload service, both created once with the view model. generateQrCode
 * builds a timestamped PNG path for a text and hands both to SaveQrCodeTask.
 */
package com.pelnonia.suoping.module.code

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelnonia.suoping.data.bean.CodeRecord
import com.pelnonia.suoping.data.dao.MyDatabase
import com.pelnonia.suoping.data.net.ApiService
import com.pelnonia.suoping.data.net.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import settings.SettingsService
import java.io.File

class CodeViewModel(
    private val application: Application,
) : AndroidViewModel(application) {

    /**
     * The fragment sets this from the intent before it picks the title; 0 is WiFi, 1 is image, and
     * other values are text.
     */
    var type: Int = 0

    val title = androidx.lifecycle.MutableLiveData("")

    val content = androidx.lifecycle.MutableLiveData("")

    val wifiTitle = androidx.lifecycle.MutableLiveData("")

    val wifiPassword = androidx.lifecycle.MutableLiveData("")

    val imagePath = androidx.lifecycle.MutableLiveData("")

    val message = androidx.lifecycle.MutableLiveData("")

    val dao = MyDatabase.getInstance(application).recordDao

    /**
     * The base URL is read from SettingsService under the key "upload", with the given default
     * used as the fallback.
     */
    val apiService = RetrofitClient.createService(
        ApiService::class.java,
        baseUrl = SettingsService.address("upload", "http://203.0.113.10:3001/api/")
    )

    fun generateQrCode(content: String, onSuccess: (CodeRecord) -> Unit) {
        // The name holds the current epoch milliseconds, so 123 gives qrcode_123.png.
        val fileName = "qrcode_${System.currentTimeMillis()}"
        // getExternalFilesDir returns null when shared storage is unavailable, and the !! then
        // throws before the coroutine is launched.
        val filePath =
            application.applicationContext.getExternalFilesDir("code/img")!!.absolutePath + "/$fileName.png"

        // The QR image is written and its record saved after this method returns; onSuccess then
        // gets the saved record on the main thread.
        viewModelScope.launch(Dispatchers.Main) {

            SaveQrCodeTask(this@CodeViewModel, filePath, content, onSuccess)()
        }

    }


}
