package dependencies

typealias ComponentProvider = di.ComponentProvider
