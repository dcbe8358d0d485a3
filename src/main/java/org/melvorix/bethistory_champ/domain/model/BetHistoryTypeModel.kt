/*
 * Gives the champ package the shared bet history type model under the same name.
 */
package org.melvorix.bethistory_champ.domain.model

typealias BetHistoryTypeModel = org.melvorix.bethistory.domain.model.BetHistoryTypeModel
