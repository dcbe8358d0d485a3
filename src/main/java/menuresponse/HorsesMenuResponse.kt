/*
 * Raw menu body as parsed; any field may be absent, so all default to null.
 */
package menuresponse

class HorsesMenuResponse(val title: String? = null, val items: List<Item>? = null) {
    class Item(val id: Int? = null, val title: String? = null)
}
