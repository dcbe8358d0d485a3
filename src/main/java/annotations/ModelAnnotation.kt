package annotations

/** Marks a class parsed from a server answer (kept as it is by shrinking). */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class ModelAnnotation
