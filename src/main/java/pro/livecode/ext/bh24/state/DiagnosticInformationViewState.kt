/*
 * Immutable holder of a last-updated text and fourteen nullable fault flags, one for each checked
 * component or condition, such as the microphone, battery or GNSS parts.
 */
package pro.livecode.ext.bh24.state

data class DiagnosticInformationViewState(
    val lastUpdated: String = "",
    val isIncorrectMicrophoneConnection: Boolean? = null,
    val isMicrophoneNotWorking: Boolean? = null,
    val isSpeakerFailure: Boolean? = null,
    val isFailureDetectIgnitionLine: Boolean? = null,
    val isMalfunctionBip: Boolean? = null,
    val isFaultyStatusIndicator: Boolean? = null,
    val isBackupBatteryFault: Boolean? = null,
    val isBackupBatteryDischargeBelowTheAllowableLevel: Boolean? = null,
    val isFailureAccidentIdentificationSensor: Boolean? = null,
    val isViolationOfSoftwareIntegrity: Boolean? = null,
    val isGsmModuleInterfaceInoperable: Boolean? = null,
    val isGnssReceiverInoperable: Boolean? = null,
    val isExternalGnssAntennaInoperable: Boolean? = null,
    val isOtherNoncriticalErrors: Boolean? = null
)
