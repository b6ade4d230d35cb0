package com.pelnonia.suoping

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

/** The stand-in server for a test or a run; every server address of the app points at it. */
fun startStubServer(): StubServer = StubServer.start(0).also { server ->
    listOf("config", "upload", "weather").forEach { System.setProperty("suoping.$it.url", server.baseUrl()) }
}

/** Runs the main looper until done() holds, letting background work (IO, HTTP) finish meanwhile. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
    }
}

/** The texts of the visible text views under view, in layout order. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

fun screenshot(activity: Activity, name: String): File {
    val decor = activity.window.decorView
    val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    decor.draw(Canvas(bitmap))
    return File("target/screenshots/$name.png").apply {
        parentFile!!.mkdirs()
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * Singletons outlive a test in Robolectric's sandbox, which makes a new Application for each test:
 * AndroidX's view-model factory (it keeps its first Application) and the app's database are dropped.
 */
fun freshDatabase() {
    androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
        .apply { isAccessible = true }.set(null, null)
    com.pelnonia.suoping.data.dao.MyDatabase.instance?.close()
    com.pelnonia.suoping.data.dao.MyDatabase.instance = null
    androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>().deleteDatabase("suoping.db")
}
