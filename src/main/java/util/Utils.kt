package util

import android.content.Context
import android.net.Uri
import android.provider.Settings
import java.io.File

object StringUtils {
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}

object FileUtils {
    /** A picked image as a file path: file and content URIs' paths, a plain path as it is. */
    fun resolveImagePath(path: String): String = if (path.startsWith("file:")) Uri.parse(path).path ?: path else path

    fun fileNameOf(path: String): String = File(path).name

    /** Whether the app may draw its floating window over others. */
    fun hasPermission(context: Context?): Boolean = Settings.canDrawOverlays(context)
}
