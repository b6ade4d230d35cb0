/*
 * Tests making a code from start to end, with native graphics so that bitmaps hold real pixels.
 * codePage walks from Home through the QR page to one entry. generate clicks the button and waits
 * for the ResultFragment intent carrying the saved record, and decode reads the record's PNG back
 * with ZXing. A fresh database and a stub server are set up before each test and the server is
 * stopped after; image uploads go to that server. GalleryProvider is registered under a content
 * authority to record gallery writes and to answer queries. The result page and My codes are
 * opened straight from FragmentAttachActivity intents over records inserted through recordDao.
 */
package com.pelnonia.suoping

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import callback.ResultListener
import com.garvevia.base.base.FragmentAttachActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.enums.PopupStatus
import com.pelnonia.suoping.data.bean.CodeRecord
import com.pelnonia.suoping.data.dao.MyDatabase
import com.pelnonia.suoping.module.code.CodeFragment
import com.pelnonia.suoping.module.code.MyCodeListFragment
import com.pelnonia.suoping.module.code.QrCodeFragment
import com.pelnonia.suoping.module.code.ResultCallback
import com.pelnonia.suoping.module.code.ResultFragment
import com.pelnonia.suoping.module.home.HomeFragment
import com.pelnonia.suoping.module.main.MainActivity
import com.pelnonia.suoping.util.PhotoDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/** Making a code, the result page and My codes, through the pages' own listeners. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeTest {
    private lateinit var server: StubServer
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * The database is reset before the server starts, so no records carry over between tests.
     */
    @Before fun setUp() { freshDatabase(); server = startStubServer() }
    @After fun stopServer() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idling after setup lets the hosted fragment attach before single() looks for it.
     */
    private fun openPage(intent: Intent): Pair<FragmentActivity, Fragment> {
        val activity = Robolectric.buildActivity(FragmentAttachActivity::class.java, intent).setup().get()
        idle()
        return activity to activity.supportFragmentManager.fragments.single()
    }

    /** Home → 二维码生成 → the entry of type. */
    private fun codePage(type: Int): CodeFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        (main.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment).binding.btnQrCode.performClick()
        val (qrActivity, qr) = openPage(shadowOf(main).nextStartedActivity)
        // The index picks the entry: 0 is WiFi, 1 is image and 2 is text, as the tests use them.
        listOf((qr as QrCodeFragment).binding.tvWifi, qr.binding.tvImage, qr.binding.tvText)[type].performClick()
        return openPage(shadowOf(qrActivity).nextStartedActivity).second as CodeFragment
    }

    /** Clicks generate and waits for the result page that the saved record opens. */
    private fun generate(page: CodeFragment): CodeRecord {
        page.binding.btnGenerate.performClick()
        var result: Intent? = null
        // One click does not finish generation, so the looper is polled until the page starts an
        // activity; that intent is kept as the result.
        idleUntil { shadowOf(page.requireActivity()).nextStartedActivity?.also { result = it } != null }
        assertEquals(ResultFragment::class.java.name, result!!.getStringExtra("fragmentClass"))
        // The code page finishes itself once the result page is opened.
        assertTrue(page.requireActivity().isFinishing)
        // The record in the intent carries the id it was saved under.
        return result!!.getParcelableExtra("record")!!
    }

    private fun decode(png: String): String {
        val image = ImageIO.read(File(png))
        // getRGB packs ARGB ints row by row, which is the layout RGBLuminanceSource expects.
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        // decode throws if no QR code is found, which fails the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)))).text
    }

    private fun type(field: EditText, text: String) {
        field.setText(text)
        // Idling lets the field's change reach the page's state before the next click reads it.
        idle()
    }

    @Test
    fun wifiAndTextBecomeSavedRecordsWithTheirQrCode() {
        val wifi = codePage(0)
        wifi.binding.btnGenerate.performClick()
        // The name is checked before the password, so an empty form first asks for the WiFi name.
        assertEquals("请输入WiFi名称", ShadowToast.getTextOfLatestToast())
        type(wifi.binding.etWifiTitle, "HomeNet")
        wifi.binding.btnGenerate.performClick()
        assertEquals("请输入WiFi密码", ShadowToast.getTextOfLatestToast())
        type(wifi.binding.etWifiPassword, "secret;12")
        val record = generate(wifi)
        // The semicolon in the password is escaped with a backslash in the WIFI payload, and the
        // SSID becomes the record's title.
        assertEquals("WIFI:T:WPA;P:secret\\;12;S:HomeNet;H:false;Q:true;", decode(record.qrCodePath!!))
        assertEquals(0, record.type)
        assertEquals("HomeNet", record.title)
        assertTrue(record.id!! > 0)

        val text = codePage(2)
        text.binding.btnGenerate.performClick()
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast())
        type(text.binding.etContent, "你好，二维码")
        val saved = generate(text)
        assertEquals("你好，二维码", decode(saved.qrCodePath!!))
        assertEquals("你好，二维码", saved.content)
    }

    @Test
    fun textTooLongForAQrCodeSavesNothing() {
        val page = codePage(2)
        // 3000 bytes is more than even the largest QR code can hold in byte mode.
        type(page.binding.etContent, "a".repeat(3000))
        val crashes = ArrayList<Throwable>() // what a device would close the app for
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        // Exceptions that reach the main thread while generating are collected instead of ending
        // the run; the previous handler is put back afterwards.
        main.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        page.binding.btnGenerate.performClick()
        // About one second of idles with sleeps in between gives a failure from other threads time
        // to arrive.
        repeat(50) { Thread.sleep(20); idle() }
        main.uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), crashes)
        assertEquals(null, shadowOf(page.requireActivity()).nextStartedActivity)
        // No result page is opened and table_code stays empty.
        assertEquals(0, MyDatabase.getInstance(app).openHelper.readableDatabase.query("SELECT * FROM table_code").count)
    }

    @Test
    fun imageAsksForStorageThenUploadsThePickAndEncodesItsUrl() {
        val page = codePage(1)
        // The first pick shows a dialog and requests permissions that include READ_MEDIA_IMAGES.
        page.binding.tvPick.performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val asked = shadowOf(page.requireActivity()).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.READ_MEDIA_IMAGES))

        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // the picker ignores a second open within 600 ms of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        page.binding.tvPick.performClick()
        // Once permission is granted, the pick opens the picture selector's activity.
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity",
            shadowOf(page.requireActivity()).nextStartedActivity.component!!.className)
        while (shadowOf(page.requireActivity()).nextStartedActivity != null) continue // the permission request

        // The fixture is copied into the cache dir so the page gets a real file path.
        val picture = File(app.cacheDir, "cat.png").apply { writeBytes(File("src/test/resources/cat.png").readBytes()) }
        // The picker's result listener is called directly, as if cat.png had been picked; 9 and 4
        // are passed as they stand.
        ResultListener(9, ResultCallback(page, 4)).onResult(arrayListOf(LocalMedia().apply { path = picture.path }))
        idle()
        page.binding.btnGenerate.performClick()
        idle()
        // The loading popup stays up while the upload runs.
        assertEquals(PopupStatus.Show, page.loadingPopup.popupStatus)
        val record = generate(page)
        val url = decode(record.qrCodePath!!)
        // The QR code holds the stub server's files URL, and fetching that URL returns the exact
        // bytes that were picked.
        assertTrue(url, url.startsWith("http://127.0.0.1:${server.port()}/files/"))
        assertTrue(URL(url).readBytes().contentEquals(picture.readBytes()))
        // The record keeps the local path of the picture alongside the uploaded URL.
        assertEquals(picture.path, record.picturePath)
    }

    @Test
    fun pickWithoutAFilePathEndsInAFailedUploadToast() {
        // Under "picker", GalleryProvider's rows have a display name but no file path.
        Robolectric.setupContentProvider(GalleryProvider::class.java, "picker")
        val page = codePage(1)
        // The page keeps the picked image location in viewModel.wifiPassword, so the test writes a
        // content URI straight into it.
        page.viewModel.wifiPassword.value = "content://picker/1"
        page.binding.btnGenerate.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "图片上传失败" }
        assertEquals(PopupStatus.Dismiss, page.loadingPopup.popupStatus)
    }

    @Test
    fun imageOverTenMegabytesIsRefused() {
        val page = codePage(1)
        // 10 × 1024 × 1024 + 1 = 10485761 bytes, one byte over the limit.
        val big = File(app.cacheDir, "big.jpg").apply { writeBytes(ByteArray(10 * 1024 * 1024 + 1)) }
        page.viewModel.wifiPassword.value = big.path
        page.binding.btnGenerate.performClick()
        assertEquals("仅限上传10MB以内图片", ShadowToast.getTextOfLatestToast())
        // A refused image also clears the chosen location.
        assertEquals("", page.viewModel.wifiPassword.value)
    }

    /** Records in the database, as the code page saves them: a text code and an image code. */
    private fun savedRecords(): List<CodeRecord> {
        val dao = MyDatabase.getInstance(app).recordDao
        // createTime values 1 and 2 fix the newest-first order; the image record's empty
        // picturePath is replaced below.
        return listOf(CodeRecord(type = 2, content = "first", createTime = 1L), CodeRecord(type = 1, picturePath = "", createTime = 2L)).map {
            val png = File(app.cacheDir, "qr${it.createTime}.png")
            // The Bitmap returned for "code <createTime>" is written as a full-quality PNG to the
            // matching qr file.
            com.bumptech.glide.f.c("code ${it.createTime}", com.google.zxing.BarcodeFormat.QR_CODE, emptyMap())
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png.outputStream())
            // The image record uses its own QR PNG as its picture, and the id comes from the
            // insert.
            it.apply { qrCodePath = png.path; if (type == 1) picturePath = png.path; id = dao.insert(this) }
        }
    }

    private fun resultPage(record: CodeRecord, fromMine: Boolean): ResultFragment {
        val intent = Intent(app, FragmentAttachActivity::class.java).putExtra("fragmentClass", ResultFragment::class.java.name)
            .putExtra("record", record).putExtra("isFromMine", fromMine)
        val page = openPage(intent).second as ResultFragment
        // Waits until the QR image has loaded into ivQcCode.
        idleUntil { page.binding.ivQcCode.drawable != null }
        return page
    }

    @Test
    fun resultPageSavesTheCodeToTheGalleryShowsThePictureAndDeletesFromMine() {
        val gallery = Robolectric.setupContentProvider(GalleryProvider::class.java, MediaStore.AUTHORITY)
        val jpeg = java.io.ByteArrayOutputStream()
        // The output stream is registered for row "0", the URI that GalleryProvider's insert
        // returns, so the saved JPEG bytes land in jpeg.
        shadowOf(app.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0"), jpeg)
        val (text, image) = savedRecords()
        val page = resultPage(image, false)
        page.requireView().findViewById<View>(R.id.ivTopBtn).performClick()
        assertEquals("已保存至相册", ShadowToast.getTextOfLatestToast())
        // More than 100 bytes means real image data was written.
        assertTrue(jpeg.size() > 100)
        // IS_PENDING is 1 when the row is inserted and 0 when it is updated, so the image stays
        // hidden until it has been fully written.
        assertEquals(listOf(1, 0), gallery.pending)
        // When full, insert returns null and the save ends with the failure toast.
        gallery.full = true
        page.requireView().findViewById<View>(R.id.ivTopBtn).performClick()
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())

        // Tapping the picture opens it in a PhotoDialog.
        page.binding.ivPicture.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is PhotoDialog)

        val mine = resultPage(text, true)
        // When opened from Mine, the top button deletes the record and finishes the page, so
        // deleting it again affects 0 rows.
        mine.requireView().findViewById<View>(R.id.ivTopBtn).performClick()
        idleUntil { mine.requireActivity().isFinishing }
        assertEquals(0, MyDatabase.getInstance(app).recordDao.delete(text))
    }

    @Test
    fun myCodesListsNewestFirstShowsTheEmptyHintAndOpensARecordAsFromMine() {
        val intent = Intent(app, FragmentAttachActivity::class.java).putExtra("fragmentClass", MyCodeListFragment::class.java.name)
        // With an empty database, tvEmpty becomes visible once the list has loaded.
        val empty = openPage(intent).second as MyCodeListFragment
        idleUntil { empty.viewModel.records.value != null }
        assertEquals(View.VISIBLE, empty.binding.tvEmpty.visibility)

        val records = savedRecords()
        val (activity, page) = openPage(intent)
        idleUntil { (page as MyCodeListFragment).viewModel.records.value != null }
        val list = (page as MyCodeListFragment).binding.recyclerView
        // Measuring and laying out the list makes it bind view holders; without this,
        // findViewHolderForAdapterPosition would return null.
        list.measure(1000, 2000); list.layout(0, 0, 1000, 2000)
        assertEquals(View.GONE, page.binding.tvEmpty.visibility)
        // Newest first: createTime 2 comes before createTime 1.
        assertEquals(records.reversed().map { it.id }, page.viewModel.records.value!!.map { it.id })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        // Position 0 is the image record, and it opens with isFromMine set.
        assertEquals(records[1].id, opened.getParcelableExtra<CodeRecord>("record")!!.id)
        assertTrue(opened.getBooleanExtra("isFromMine", false))
    }
}

/**
 * The gallery (MediaStore) for the save test: hands out one new image row, none when full, and keeps
 * its pending states. As a picker, its images have a name but no file path.
 */
class GalleryProvider : ContentProvider() {
    /**
     * Holds the IS_PENDING value of each insert and update, in call order.
     */
    val pending = ArrayList<Int>()
    var full = false
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        pending.add(values!!.getAsInteger(MediaStore.Images.Media.IS_PENDING))
        // Each insert gets row "0", or no row at all while full is set.
        return if (full) null else Uri.withAppendedPath(uri, "0")
    }
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        pending.add(values!!.getAsInteger(MediaStore.Images.Media.IS_PENDING))
        return 1
    }
    /**
     * Whatever the URI, the query returns a single row holding only DISPLAY_NAME "cat.png" and no
     * path column.
     */
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
        android.database.MatrixCursor(arrayOf(MediaStore.MediaColumns.DISPLAY_NAME)).apply { addRow(arrayOf("cat.png")) }
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = null
}
