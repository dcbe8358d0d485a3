/*
 * A bound no-argument function that calls setAppbarScrollable on the fragment passed in at
 * construction.
 */
package org.melvorix.casino.brands.presentation.fragments

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName", "ClassName")
private class AppBarScrollableRef(receiver: BrandsListFragment) :
    FunctionReferenceImpl(0, receiver, BrandsListFragment::class.java, "setAppbarScrollable", "setAppbarScrollable()V", 0),
    Function0<Unit> {
    /**
     * The cast always succeeds because the constructor accepts only a BrandsListFragment.
     */
    override fun invoke() {
        (receiver as BrandsListFragment).setAppbarScrollable()
    }
}
