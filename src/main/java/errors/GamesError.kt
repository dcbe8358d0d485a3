package errors

/** Marks an error that comes from the games server. */
interface GamesError
