/*
 * Holds the selected app language and a sync statistic text.
 */
package pro.livecode.ext.bh24.state

data class SettingsViewState(
    val appLanguage: String = "",
    val syncStatistic: String = "0/0"
)
