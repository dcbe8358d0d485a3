package org.melvorix.client1.features.showcase.presentation.base

import moxy.MvpPresenter
import org.melvorix.ui_common.moxy.views.BaseNewView

/**
 * A showcase presenter hears when its screen pauses and resumes ([BaseShowcaseFragment] forwards
 * both), so it can refresh what may have changed while the screen was away.
 */
abstract class BaseShowcasePresenter<V : BaseNewView> : MvpPresenter<V>() {

    protected var isViewResumed: Boolean = false
        private set

    open fun onViewResumed() {
        isViewResumed = true
    }

    open fun onViewPaused() {
        isViewResumed = false
    }
}
