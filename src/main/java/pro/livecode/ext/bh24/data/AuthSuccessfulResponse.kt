/*
 * Jackson-mapped token pair from a successful login, with unknown JSON fields ignored.
 */
package pro.livecode.ext.bh24.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AuthSuccessfulResponse(
    @JsonProperty("accessToken")
    val accessToken: String,
    @JsonProperty("refreshToken")
    val refreshToken: String,
)
