package nn0

/** The encryption key and IV the app keeps in its native library `security`. */
interface SecurityKeys {
    val key: String
    val iv: String
}
