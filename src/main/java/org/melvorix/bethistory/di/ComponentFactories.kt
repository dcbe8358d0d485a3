package org.melvorix.bethistory.di

import androidx.fragment.app.Fragment
import di.ComponentProvider

/** The component factory the app registers under [F], for a screen's injection. */
inline fun <reified F : Any> Fragment.componentFactory(): F =
    (requireActivity().application as? ComponentProvider)?.componentFactories()?.get(F::class.java)?.get() as? F
        ?: throw IllegalStateException("Cannot create dependency ${F::class.java}")
