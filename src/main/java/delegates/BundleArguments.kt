/*
 * Renames the argument delegates from package arguments to Bundle-prefixed names.
 */
package delegates

typealias BundleInt = arguments.IntArgument

typealias BundleString = arguments.StringArgument
typealias BundleBoolean = arguments.BooleanArgument
