/*
 * Holds the time value that Gson maps from the JSON field seconds.
 */
package response

import com.google.gson.annotations.SerializedName

class CurrentTimeResponse(@SerializedName("seconds") val seconds: Int)
