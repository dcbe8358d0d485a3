package fe1

/**
 * Game helpers a screen hands on to the statistic and my-games screens it opens.
 */
interface GameUtilsProvider
