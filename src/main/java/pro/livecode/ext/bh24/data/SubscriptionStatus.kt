package pro.livecode.ext.bh24.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The user's subscription as the profile reports it. GRACE means the plan is unpaid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SubscriptionStatus(
    @JsonProperty("status")
    val status: Status?,
) {
    enum class Status { ACTIVE, GRACE }
}
