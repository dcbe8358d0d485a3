/*
 * Another name for header.TwoTeamHeaderView; it declares no new type.
 */
package org.melvorix.statistic.statistic_core.presentation.view

typealias TwoTeamCardView = header.TwoTeamHeaderView
