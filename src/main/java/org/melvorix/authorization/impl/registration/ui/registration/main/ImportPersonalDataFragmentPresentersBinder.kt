/*
 * Lets Moxy obtain and attach the presenter of an ImportPersonalDataFragment: Moxy reads the field
 * list, asks each binding to provide a presenter from the fragment, then calls bind to store the
 * instance on the fragment.
 */
package org.melvorix.authorization.impl.registration.ui.registration.main

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import org.melvorix.authorization.impl.registration.presenter.starter.registration.ImportPersonalDataPresenter

// Moxy binder that creates the fragment's presenter and assigns it to the "presenter" field.
class `ImportPersonalDataFragment$$PresentersBinder` : PresenterBinder<ImportPersonalDataFragment>() {
    /**
     * A fresh list holding exactly one binding is built on every call.
     */
    override fun getPresenterFields(): List<PresenterField<in ImportPersonalDataFragment>> = mutableListOf<PresenterField<in ImportPersonalDataFragment>>(
        PresenterFieldBinding(),
    )

    /**
     * The binding is keyed by the tag "presenter" and the ImportPersonalDataPresenter class.
     */
    inner class PresenterFieldBinding : PresenterField<ImportPersonalDataFragment>(
        "presenter", null, ImportPersonalDataPresenter::class.java,
    ) {
        override fun bind(fragment: ImportPersonalDataFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes a presenter of any other type.
            fragment.presenter = presenter as ImportPersonalDataPresenter
        }

        // Creation is left to the fragment itself.
        override fun providePresenter(fragment: ImportPersonalDataFragment) = fragment.provideImportPersonalDataPresenter()
    }
}
