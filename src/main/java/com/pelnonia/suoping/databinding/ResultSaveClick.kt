/*
 * Handles the result page's action button. A record reached from the mine list is deleted;
 * otherwise the displayed QR code is exported as a JPEG to Pictures/photo_ar and a toast reports
 * the outcome. On Android Q and later the image goes through MediaStore with IS_PENDING set during
 * the write, while earlier versions write a file directly. The local saved flag carries the result
 * of either path to the single toast at the end.
 */
package com.pelnonia.suoping.databinding

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import com.garvevia.base.base.DispatchFunction0
import com.pelnonia.suoping.module.code.ResultFragment
import com.pelnonia.suoping.module.code.deleteRecord
import util.FileUtils
import util.StringUtils
import toast.ToastUtils
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class ResultSaveClick : View.OnClickListener {

    lateinit var fragment: ResultFragment

    override fun onClick(v: View?) {
        val viewModel = fragment.viewModel
        // Records opened from the mine list are deleted instead of saved; DispatchFunction0 then
        // closes the page on the main thread.
        if (viewModel.isFromMine.value == true) {
            val onSuccess = DispatchFunction0(3, fragment)
            viewModel.deleteRecord {
                onSuccess.invoke()
            }
        } else {
            // Converts whatever drawable ivQcCode shows into a bitmap; without a drawable this
            // line throws.
            val bitmap = fragment.binding().ivQcCode.drawable.toBitmap()
            val context: Context = fragment.requireContext()
            // Takes the file name of qrCodePath minus ".png" for the gallery name, so a path
            // ending qr_12.png gives qr_12.jpg; throws if the record or path is null.
            val name: String = FileUtils.fileNameOf(fragment.viewModel.record.value?.qrCodePath!!).replace(".png", "")
            //判断安卓的版本
            val insertUri: Uri? //插入图库的地址
            var saved = false // only a fully written image is reported as saved
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //android Q中不再使用DATA字段，而用RELATIVE_PATH代替
                //RELATIVE_PATH是相对路径不是绝对路径
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "$name.jpg")
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                values.put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/photo_ar"
                )
                //insertUri表示你将这张图插入到系统媒体库以后,系统返回的地址
                values.put(MediaStore.Images.Media.IS_PENDING, 1)
                val resolver: ContentResolver = context.getContentResolver()
                // insert returns null when the entry cannot be created, which leaves saved false
                // and shows the failure toast.
                insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                if (insertUri != null) {
                    try {
                        val outputStream: OutputStream? = resolver.openOutputStream(insertUri)
                        if (outputStream != null) {
                            outputStream.use {
                                // Quality 90 here against 100 on the older branch; compress
                                // returns false if encoding fails.
                                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
                            }
                        }
                        // Clearing values first keeps this update from rewriting the name, type
                        // and path set above.
                        values.clear()
                        values.put(MediaStore.Images.Media.IS_PENDING, 0)
                        resolver.update(insertUri, values, null, null)
                    } catch (e: Exception) {
                        // On any exception the half-written entry is removed, so no broken image
                        // stays in the gallery.
                        resolver.delete(insertUri, null, null)
                        saved = false
                        e.printStackTrace()
                    }
                }
            } else {
                val imagePath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/photo_ar")
                // If mkdirs fails, FileOutputStream throws below and saved stays false.
                if (!imagePath.exists()) {
                    imagePath.mkdirs()
                }
                val imageFile = File(imagePath, StringUtils.concat(name, ".jpg"))
                try {
                    FileOutputStream(imageFile).use { fileOutputStream ->
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                        val uri: Uri = Uri.fromFile(imageFile)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (saved) {
                ToastUtils.show(fragment, "已保存至相册")
            } else {
                ToastUtils.show(fragment, "保存失败")
            }
        }
    }

}
