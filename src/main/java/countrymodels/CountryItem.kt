/*
 * Brings the UI kit's CountryItem into countrymodels, where the chooser's mapper imports it.
 */
package countrymodels

typealias CountryItem = org.melvorix.ui_common.viewcomponents.layouts.frame.CountryItem
