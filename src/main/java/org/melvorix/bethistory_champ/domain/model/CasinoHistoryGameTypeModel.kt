/*
 * Gives the champ package the shared casino game type model under the same name.
 */
package org.melvorix.bethistory_champ.domain.model

typealias CasinoHistoryGameTypeModel = org.melvorix.bethistory.domain.model.CasinoHistoryGameTypeModel
