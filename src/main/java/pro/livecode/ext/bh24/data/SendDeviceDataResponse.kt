package pro.livecode.ext.bh24.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Answer to an activation upload. No caller reads its fields, so every JSON field is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SendDeviceDataResponse
