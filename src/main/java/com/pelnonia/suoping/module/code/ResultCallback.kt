/*
 * Handles an asynchronous result according to the branch fixed at construction. Branches 0, 1 and
 * 3 take a CodeRecord, open the result screen and finish the host activity. Branch 2 takes text
 * and starts QR generation, chaining a branch 3 callback for its outcome. Any other branch takes a
 * list and publishes its first string as the picked image and its resolved path.
 */
package com.pelnonia.suoping.module.code

import com.pelnonia.suoping.data.bean.CodeRecord
import navigation.startResultFragment
import util.FileUtils

class ResultCallback(private val f: CodeFragment, private val branch: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                val item = p1 as CodeRecord
                startResultFragment(f, item, false)
                f.activity?.finish() // 关闭Activity
            }
            1 -> {
                val item = p1 as CodeRecord
                startResultFragment(f, item, false)
                f.activity?.finish() // 关闭Activity
            }
            2 -> {
                val text = p1 as String?
                f.loadingPopup.b()
                // Null text ends the work here, with no record generated and no navigation.
                if (text!=null){
                    f.viewModel.generateQrCode(text, ResultCallback(f, 3))
                }
            }
            3 -> {
                val item = p1 as CodeRecord
                startResultFragment(f, item, false)
                f.activity?.finish() // 关闭Activity
            }
            else -> {
                val list = p1 as List<*>
                f.viewModel.wifiPassword.postValue(list[0] as String)

                f.viewModel.imagePath.postValue(
                    FileUtils.resolveImagePath(
                        list[0] as String
                    )
                )
            }
        }
    }
}
