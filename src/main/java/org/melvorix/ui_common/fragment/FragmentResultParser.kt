package org.melvorix.ui_common.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

/** A fragment result's request key; its value travels in the result bundle under the same key. */
open class FragmentResultKey(val key: String)

/** Sends [result] (Serializable or Parcelable) to the listener of [key] on [fragmentManager]. */
fun sendFragmentResult(fragmentManager: FragmentManager, key: FragmentResultKey, result: Any) {
    fragmentManager.setFragmentResult(key.key, bundleOf(key.key to result))
}

/** Reads back the value [sendFragmentResult] sent under [key]. */
class FragmentResultParser<T>(private val key: FragmentResultKey) {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun parse(bundle: Bundle): T = bundle.get(key.key) as T
}
