package resultlistener

import android.app.Activity
import android.content.Intent
import com.pelnonia.suoping.data.bean.City
import com.pelnonia.suoping.module.city.SelectCityFragment

/** A city's click (kind 4): returns it to the page that asked, as "code" and "name". */
class ResultListener(private val kind: Int, private val fragment: SelectCityFragment) : (Any?) -> Unit {
    override fun invoke(city: Any?) {
        city as City
        val activity = fragment.requireActivity()
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("code", city.code).putExtra("name", city.name))
        activity.finish()
    }
}
