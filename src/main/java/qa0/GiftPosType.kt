package qa0

/** A gift's place on the New Year board, in percent: from the left, from the right (its size is what is left between), from the top. */
class GiftPosType(val leftPercent: Double, val rightPercent: Double, val topPercent: Double)
