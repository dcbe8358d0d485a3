/*
 * Base fragment for showcase screens that reports a status bar color attribute and forwards each
 * pause and resume to the presenter the subclass returns.
 */
package org.melvorix.client1.features.showcase.presentation.base

import org.melvorix.ui_common.moxy.fragments.IntellijFragment
import org.melvorix.ui_common.moxy.views.BaseNewView
import xj.AttrResources

abstract class BaseShowcaseFragment<P : BaseShowcasePresenter<out BaseNewView>> : IntellijFragment() {

    @JvmField
    val statusBarColorAttr: Int = AttrResources.statusBarColor

    override fun getStatusBarColor(): Int = statusBarColorAttr

    /**
     * Called on every pause and resume, so it must return a ready presenter by then.
     */
    abstract fun getPresenter(): P

    override fun onPause() {
        super.onPause()
        getPresenter().onViewPaused()
    }

    override fun onResume() {
        super.onResume()
        getPresenter().onViewResumed()
    }
}
