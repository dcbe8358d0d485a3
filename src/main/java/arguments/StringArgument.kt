package arguments

import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A String kept in the fragment's arguments under [key] ("" until set). */
class StringArgument(private val key: String, private val default: String = "") : ReadWriteProperty<Fragment, String> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): String =
        thisRef.arguments?.getString(key) ?: default

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String) {
        (thisRef.arguments ?: android.os.Bundle().also(thisRef::setArguments)).putString(key, value)
    }
}
