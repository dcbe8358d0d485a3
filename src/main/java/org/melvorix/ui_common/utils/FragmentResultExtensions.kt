/*
 * Registers fragment-result listeners and narrows what they receive in steps: the listener with
 * key and Bundle first, then the Bundle alone, then a typed value read from the Bundle under the
 * request key itself. Each typed entry point below delegates to setResultListener. A value of
 * another type fails the safe cast and the listener is not called.
 */
package org.melvorix.ui_common.utils

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Listens for results under [requestKey] sent by this screen's child fragments or by screens
 * beside it.
 */
fun Fragment.observeFragmentResult(requestKey: String, listener: (requestKey: String, result: Bundle) -> Unit) {
    // Each manager keeps one listener per key, tied to this fragment's lifecycle, so a second
    // registration for the same key replaces the first in both managers.
    childFragmentManager.setFragmentResultListener(requestKey, this, listener)
    parentFragmentManager.setFragmentResultListener(requestKey, this, listener)
}

fun Fragment.observeFragmentResult(requestKey: String, listener: (result: Bundle) -> Unit) =
    observeFragmentResult(requestKey) { _: String, result: Bundle -> listener(result) }

/**
 * Listens for the value a result carries under its own request key.
 */
inline fun <reified T> Fragment.setResultListener(requestKey: String, noinline listener: (T) -> Unit) =
    observeFragmentResult(requestKey) { result: Bundle ->
        @Suppress("DEPRECATION")
        (result.get(requestKey) as? T)?.let(listener)
    }

inline fun <reified T> Fragment.setParcelableResultListener(requestKey: String, noinline listener: (T) -> Unit) =
    setResultListener(requestKey, listener)

inline fun <reified T> Fragment.setDialogResultListener(requestKey: String, noinline listener: (T) -> Unit) =
    setResultListener(requestKey, listener)

inline fun <reified T> Fragment.setFragmentResultListener(requestKey: String, noinline listener: (T) -> Unit) =
    setResultListener(requestKey, listener)

/**
 * The type is fixed to String, so a result stored as another type is silently skipped.
 */
fun Fragment.setStringResultListener(requestKey: String, listener: (String) -> Unit) = setResultListener(requestKey, listener)
