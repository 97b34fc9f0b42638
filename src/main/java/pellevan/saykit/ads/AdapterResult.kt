/*
 * Result of one adapter's request for an ad; Gson reads and writes each field under the
 * single-letter key shown in its annotation.
 */
package pellevan.saykit.ads

import com.google.gson.annotations.SerializedName

internal data class AdapterResult(
    @SerializedName("b")
    val bidding: Boolean,
    @SerializedName("s")
    val success: Boolean,

    @SerializedName("e")
    val errorCode: Int,
    @SerializedName("l")
    val latency: Long,

    @SerializedName("c")
    val details: Map<String, Any?>?,

    @SerializedName("n")
    val network: String?
)
