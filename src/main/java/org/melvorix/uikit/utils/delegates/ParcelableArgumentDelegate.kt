/*
 * Keeps a Parcelable in the fragment's arguments under a fixed key and caches it, so later reads
 * skip the bundle lookup.
 */
package org.melvorix.uikit.utils.delegates

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ParcelableArgumentDelegate<B : Parcelable>(private val key: String) :
    ReadWriteProperty<Fragment, B> {
    private var value: B? = null
    private val errorMessage = "Returning value can not be null. Please, specify non null default value"

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): B {
        // Checks the cache first, then the arguments; a missing bundle or key throws
        // IllegalArgumentException.
        return value ?: thisRef.arguments?.getParcelable<B>(key)
            .also { value = it }
            ?: throw IllegalArgumentException(errorMessage)
    }

    override fun setValue(
        thisRef: Fragment,
        property: KProperty<*>,
        value: B
    ) {
        (thisRef.arguments ?: Bundle().also(thisRef::setArguments))
            .putParcelable(key, value)
        this@ParcelableArgumentDelegate.value = value
    }
}
