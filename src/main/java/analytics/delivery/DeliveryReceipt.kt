/*
 * Data holder whose private fields Gson fills from, or writes to, JSON keys, with the timestamp
 * key stored in time.
 */
package analytics.delivery

import com.google.gson.annotations.SerializedName

class DeliveryReceipt(
    @SerializedName("delivery_id")
    private val deliveryId: String,
    @SerializedName("event")
    private val event: String,
    @SerializedName("device_id")
    private val deviceId: String,
    @SerializedName("timestamp")
    private val time: Long
)
