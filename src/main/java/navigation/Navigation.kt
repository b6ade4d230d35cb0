package navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import adapter.BindingAdapters
import com.pelnonia.suoping.data.bean.CodeRecord
import com.pelnonia.suoping.module.code.ResultFragment

/** Opens the result page of record; isFromMine when opened from My codes. */
fun startResultFragment(fragment: Fragment, record: CodeRecord, isFromMine: Boolean) {
    BindingAdapters.open(fragment, ResultFragment::class.java, bundleOf("record" to record, "isFromMine" to isFromMine))
}
