package casinoitems

/** A game of the new popular casino screen: the same item as the classic one. */
typealias CasinoItem = uimodel.GameItem
