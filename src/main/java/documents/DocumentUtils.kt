package documents

object DocumentUtils {

    /** The documents' list came whole: the server listed them (a failed load leaves it empty). */
    fun isComplete(documents: List<DocumentItem>): Boolean = documents.isNotEmpty()
}
