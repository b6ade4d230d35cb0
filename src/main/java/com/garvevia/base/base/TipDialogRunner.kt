/*
 * Runs a suspend action and dismisses its tip dialog however the action ends.
 */
package com.garvevia.base.base

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class TipDialogRunner(private val action: suspend (QMUITipDialog) -> Unit, private val dialog: QMUITipDialog, private val fragment: BaseFragment<*>) {
    /**
     * Cancellation is rethrown so it still propagates. Other errors show a tip for 2000 ms with
     * the message only for IllegalStateException, and it is dismissed even if the delay is
     * cancelled.
     */
    suspend fun run() { try { action(dialog) } catch (e: CancellationException) { throw e } catch (e: Exception) { e.printStackTrace(); QMUITipDialog.Builder(fragment.requireContext()).setIconType(3).setTipWord(if (e is IllegalStateException) e.message else "出错啦，请稍候重试").create(true).apply { show(); try { delay(2000L) } finally { this.dismiss() } } } finally { dialog.dismiss() } }
}
