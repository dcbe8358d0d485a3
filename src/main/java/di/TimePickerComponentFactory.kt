/*
 * Lets package di use component.TimePickerComponentFactory by its simple name.
 */
package di

typealias TimePickerComponentFactory = component.TimePickerComponentFactory
