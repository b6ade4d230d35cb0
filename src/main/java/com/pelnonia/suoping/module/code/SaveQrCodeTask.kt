/*
 * Encodes text as a QR image and writes it as a PNG to the given path. It then builds a CodeRecord
 * that points at that file and hands it to the view model's processRecord, whose result goes to a
 * SwitchFunction1 built from onSuccess. Encoding and file writing run on the IO dispatcher. Record
 * processing is launched on the main dispatcher in the view model's scope, so invoke can return
 * before onSuccess runs.
 */
package com.pelnonia.suoping.module.code

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.garvevia.base.base.SwitchFunction1
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.pelnonia.suoping.data.bean.CodeRecord
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveQrCodeTask(
    private val model: CodeViewModel,
    private val filePath: String,
    private val content: String,
    private val onSuccess: (item: CodeRecord) -> Unit
) {
    suspend operator fun invoke() {
        // Nothing is saved when the QR image could not be written.
        if (!withContext(Dispatchers.IO) {
            generateQR(content, filePath)
            // 生成图片到本地
        }) return
        val item = CodeRecord(
            type = model.type,
            qrCodePath = filePath,
            createTime = System.currentTimeMillis()
        )
        model.viewModelScope.launch(Dispatchers.Main) {
            model.processRecord(item) { record ->
                SwitchFunction1(
                    1,
                    onSuccess
                )(record)
            }
        }
    }

    private fun generateQR(content: String, filePath: String): Boolean {
        val charset = "utf-8"
        val hints = HashMap<EncodeHintType, Any>()
        // Medium error correction and a quiet zone of one module are set here, and the charset
        // hint makes non-ASCII text encode as UTF-8.
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.M
        hints[EncodeHintType.CHARACTER_SET] = charset
        hints[EncodeHintType.MARGIN] = 1
        var bitmap: Bitmap? = null

        try {
            bitmap = com.bumptech.glide.f.c(content, BarcodeFormat.QR_CODE, hints)
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        // The old file is deleted and an empty one is created before the bitmap is checked, so a
        // failed encoding leaves an empty file at the path.
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }

        file.createNewFile()
        // The quality value 100 has no effect for PNG, which is lossless.
        // Content that could not be encoded writes nothing.
        return bitmap?.let { qr -> FileOutputStream(file).use { qr.compress(Bitmap.CompressFormat.PNG, 100, it) } } ?: false
    }
}
