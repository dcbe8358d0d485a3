package arguments

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value kept in the fragment's arguments under [key], so it survives re-creation. Reading one
 * that was never set gives [default], or throws when there is none.
 */
open class BundleArgument<T>(
    private val key: String,
    private val default: T? = null,
) : ReadWriteProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val arguments = thisRef.arguments
        if (arguments != null && arguments.containsKey(key)) return arguments.get(key) as T
        return default ?: throw IllegalStateException("No argument $key")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        (thisRef.arguments ?: Bundle().also { thisRef.arguments = it }).putAll(bundleOf(key to value))
    }
}

class StringArgument(key: String, default: String? = null) : BundleArgument<String>(key, default)

class IntArgument(key: String, default: Int = 0) : BundleArgument<Int>(key, default)

class LongArgument(key: String, default: Long = 0L) : BundleArgument<Long>(key, default)

class BooleanArgument(key: String, default: Boolean = false) : BundleArgument<Boolean>(key, default)

class DoubleArgument(key: String, default: Double = 0.0) : BundleArgument<Double>(key, default)

class LongArrayArgument(key: String) : BundleArgument<LongArray>(key)

// The same argument under the names the screens give it (Parcelable, Serializable and list values alike).
typealias ArgumentDelegate<T> = BundleArgument<T>
typealias ParcelableArgument<T> = BundleArgument<T>
typealias ParcelableArgumentDelegate<T> = BundleArgument<T>
typealias RestoreTypeArgument<T> = BundleArgument<T>
typealias SerializableArgument<T> = BundleArgument<T>
typealias ListArgument<T> = BundleArgument<T>
