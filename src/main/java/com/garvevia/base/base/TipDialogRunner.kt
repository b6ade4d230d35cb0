package com.garvevia.base.base

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.delay

class TipDialogRunner(private val action: suspend (QMUITipDialog) -> Unit, private val dialog: QMUITipDialog, private val fragment: BaseFragment<*>) {
    /**
     * The progress dialog is always dismissed. On failure an error tip shows for 2 seconds, and
     * IllegalStateException messages are shown as-is.
     */
    suspend fun run() { try { action(dialog) } catch (e: Exception) { e.printStackTrace(); QMUITipDialog.Builder(fragment.requireContext()).setIconType(3).setTipWord(if (e is IllegalStateException) e.message else "出错啦，请稍候重试").create(true).apply { show(); delay(2000L); this.dismiss() } } finally { dialog.dismiss() } }
}
