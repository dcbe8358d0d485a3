/*
 * Exposes the view model's country-selection handler as a callback taking the chosen GeoCountry.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import com.melvorix.onexuser.domain.entity.geo.GeoCountry

@Suppress("FunctionName")
internal fun CountrySelectedReference(viewModel: RecyclerProfileEditViewModel): (GeoCountry) -> Unit =
    viewModel::onCountrySelected
