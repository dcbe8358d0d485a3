/*
 * Exposes the view model's location-selection handler as a callback taking the chosen
 * RegistrationChoice.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import com.melvorix.onexuser.domain.registration.RegistrationChoice

@Suppress("FunctionName")
internal fun LocationSelectedReference(viewModel: RecyclerProfileEditViewModel): (RegistrationChoice) -> Unit =
    viewModel::onLocationSelected
