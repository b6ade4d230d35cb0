/*
 * Looks up a tapped hot city by name off the main thread and, when one is found, returns it
 * through ResultListener as the selected city.
 */
package pictureconfig

import androidx.lifecycle.viewModelScope
import com.pelnonia.suoping.module.city.SelectCityFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resultlistener.ResultListener

/** A hot city's click (kind 4): picks the stored city of that name. */
class PictureConfigHolder(private val kind: Int, private val fragment: SelectCityFragment) : (Any?) -> Unit {
    override fun invoke(name: Any?) {
        val model = fragment.viewModel
        model.viewModelScope.launch {
            // The query runs on the IO dispatcher; a name with no stored city does nothing, so the
            // page stays open.
            val city = withContext(Dispatchers.IO) { model.cityDao.findByName(name as String) }
            city?.let { ResultListener(4, fragment).invoke(it) }
        }
    }
}
