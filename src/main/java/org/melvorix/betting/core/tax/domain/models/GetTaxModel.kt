/*
 * Gives the tax model type a second name in this package.
 */
package org.melvorix.betting.core.tax.domain.models

typealias GetTaxModel = taxmodel.TaxModel
