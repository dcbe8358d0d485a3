/*
 * Gives the champ package the shared casino bet type model under the same name.
 */
package org.melvorix.bethistory_champ.domain.model

typealias CasinoHistoryBetTypeModel = org.melvorix.bethistory.domain.model.CasinoHistoryBetTypeModel
