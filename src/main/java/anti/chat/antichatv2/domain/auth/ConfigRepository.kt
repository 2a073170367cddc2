/*
 * Supplies the build config as nullable LiveData, and loads or reloads it on demand.
 */
package anti.chat.antichatv2.domain.auth

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.domain.entity.BuildConfig
import anti.chat.antichatv2.domain.flow.Supplier

interface ConfigRepository : Supplier<LiveData<BuildConfig?>> {
    suspend fun loadSettings(): BuildConfig?
    suspend fun reload()
}
