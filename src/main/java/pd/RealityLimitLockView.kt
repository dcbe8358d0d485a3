package pd

/** The reality-check lock screen. */
interface RealityLimitLockView
