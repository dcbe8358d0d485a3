/*
 * Names the shared casino history filter adapter FilterItemAdapter in the champ package.
 */
package org.melvorix.bethistory_champ.filter.presentation.adapter

typealias FilterItemAdapter = org.melvorix.bethistory.filter.presentation.adapter.CasinoHistoryFilterAdapter
