package casino

/** Opens the casino screens. */
interface CasinoScreenProvider
