package appinit

import androidx.lifecycle.viewModelScope
import com.pelnonia.suoping.module.city.SelectCityFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A letter's click in the index (kind 4): lists the cities under that letter. */
class AppInitializer(private val kind: Int, private val fragment: SelectCityFragment) : (Any?) -> Unit {
    override fun invoke(letter: Any?) {
        val model = fragment.viewModel
        model.viewModelScope.launch {
            model.cities.value = withContext(Dispatchers.IO) { model.cityDao.findByLetter(letter as String).toMutableList() }
        }
    }
}
