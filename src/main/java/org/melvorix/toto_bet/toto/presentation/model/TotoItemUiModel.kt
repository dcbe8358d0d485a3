package org.melvorix.toto_bet.toto.presentation.model

/** A row of a toto list. */
interface TotoItemUiModel
