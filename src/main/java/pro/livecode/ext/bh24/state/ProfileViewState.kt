/*
 * Profile screen snapshot whose defaults describe loading, with empty user fields and zero counts.
 */
package pro.livecode.ext.bh24.state

data class ProfileViewState(
    val isLoading: Boolean = true,
    val userName: String = "",
    val userId: String = "",
    val totalInstalledCount: Int = 0,
    val totalSyncedCount: Int = 0,
    val isError: Boolean = false
)
