package formatting

import android.content.res.Resources
import xj.StringResources

/** [message], with how many codes were sent so far once there is one. */
fun formatMessage(message: String, count: Int, resources: Resources): String =
    if (count > 0) resources.getString(StringResources.sms_codes_sent, message, count) else message
