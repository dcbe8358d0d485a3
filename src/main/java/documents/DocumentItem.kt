package documents

/** One document of the user's verification as the server answers it: its type and check status. */
class DocumentItem(
    val type: String = "",
    val status: String = "",
    val fileName: String = "",
)
