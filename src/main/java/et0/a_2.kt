package et0

typealias a_2 = BaseImageDali
