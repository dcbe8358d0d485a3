package uikitmodels

/** A baccarat card (the playing card model). */
typealias BaccaratCard = models.CardModel
