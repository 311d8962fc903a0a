/*
 * Jackson maps a user-profile JSON object onto this record, binding each field by an explicit
 * property name.
 */
package pro.livecode.ext.bh24.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored; isAdmin is read from the extendSettingsAvailable key, and subscription
 * defaults to null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserProfileResponse(
    @JsonProperty("identity")
    val identity: String,
    @JsonProperty("login")
    val login: String,
    @JsonProperty("firstName")
    val firstName: String?,
    @JsonProperty("lastName")
    val lastName: String?,
    @JsonProperty("extendSettingsAvailable")
    val isAdmin: Boolean?,
    @JsonProperty("subscription")
    val subscription: SubscriptionStatus? = null,
)
