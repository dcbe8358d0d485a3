package delegates

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A fragment argument kept in its arguments under [key] (set before the fragment is added). */
class BundleArgument<T : Serializable>(private val key: String) : ReadWriteProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        requireNotNull(thisRef.arguments?.getSerializable(key) as T?) { "No argument $key" }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        (thisRef.arguments ?: Bundle().also(thisRef::setArguments)).putSerializable(key, value)
    }
}
