/*
 * Tells Moxy how to fill the fragment's single presenter field: PresenterBinding names the field
 * "presenter" with no tag, casts the created instance before assigning it, and gets new instances
 * from the fragment's providePresenter, so the factory must be injected first.
 */
package org.melvorix.password.impl.restore.confirm

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class ConfirmRestoreFragmentPresentersBinder :
    PresenterBinder<ConfirmRestoreFragment>() {
    override fun getPresenterFields(): List<PresenterField<in ConfirmRestoreFragment>> {
        // A capacity of 1 matches the single binding added below.
        val presenters: MutableList<PresenterField<in ConfirmRestoreFragment>> =
            ArrayList<PresenterField<in ConfirmRestoreFragment>>(1)
        presenters.add(
            PresenterBinding()
        )
        return presenters
    }

    inner class PresenterBinding :
        PresenterField<ConfirmRestoreFragment>(
            "presenter",
            null,
            ConfirmRestorePresenter::class.java
        ) {
        override fun bind(target: ConfirmRestoreFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ConfirmRestorePresenter
        }

        override fun providePresenter(
            delegateTarget: ConfirmRestoreFragment
        ): MvpPresenter<*> {
            return delegateTarget.providePresenter()
        }
    }
}
