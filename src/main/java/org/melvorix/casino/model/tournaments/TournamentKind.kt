package org.melvorix.casino.model.tournaments

/** Who runs a tournament: the casino's own (CRM, described on its info page) or a game provider. */
enum class TournamentKind {
    CRM,
    PROVIDER,
}
