package org.melvorix.core.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexcore.data.errors.ErrorsCode
import com.melvorix.onexcore.data.model.ServerException

/**
 * The server's answer wrapper: the value on success, otherwise its message and error code.
 * [E] names the error codes the call can answer with.
 */
class ApiResult<T, E>(
    @SerializedName("value") val data: T? = null,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("error") val error: String? = null,
    @SerializedName("errorCode") val errorCode: Int = 0
) {

    /** The value, or the server's refusal thrown as [ServerException]. */
    fun value(): T {
        @Suppress("UNCHECKED_CAST")
        if (success) return data as T
        throw ServerException(error.orEmpty(), ErrorsCode.fromCode(errorCode))
    }

    fun extractValue(): T = value()
}

typealias ApiResponse<T> = ApiResult<T, ErrorsCode>
