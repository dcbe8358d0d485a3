package delegates

typealias BundleInt = arguments.IntArgument

typealias BundleString = arguments.StringArgument
