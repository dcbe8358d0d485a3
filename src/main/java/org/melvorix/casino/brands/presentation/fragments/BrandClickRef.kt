/*
 * A bound two-argument function that passes a Long and a BrandUiModel to onBrandClick on the view
 * model given at construction.
 */
package org.melvorix.casino.brands.presentation.fragments

import org.melvorix.casino.brands.presentation.viewmodels.BrandsListViewModel
import org.melvorix.casino.presentation.model.BrandUiModel

@Suppress("FunctionName", "ClassName")
internal class BrandClickRef(private val receiver: BrandsListViewModel) : Function2<Long, BrandUiModel, Unit> {
    /** The arguments go through in order. */
    override fun invoke(p1: Long, p2: BrandUiModel) {
        receiver.onBrandClick(p1, p2)
    }
}
