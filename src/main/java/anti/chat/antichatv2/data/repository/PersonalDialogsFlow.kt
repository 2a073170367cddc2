/*
 * Adapts a flow of stored personal dialog lists into a flow of DialogMetaEntity lists, converting
 * each emitted list through the dialog repository before passing it on.
 */
package anti.chat.antichatv2.data.repository

import anti.chat.antichatv2.data.model.DialogPersonalMetaData
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PersonalDialogsFlow(
    private val source: Flow<List<DialogPersonalMetaData>>,
    private val repository: DialogRepositoryImpl
) : Flow<List<DialogMetaEntity>> {

    override suspend fun collect(collector: FlowCollector<List<DialogMetaEntity>>) {
        source.collect(object : FlowCollector<List<DialogPersonalMetaData>> {
            override suspend fun emit(value: List<DialogPersonalMetaData>) {
                // Each call to collect starts a fresh collection of source, and conversion runs in
                // the collector's coroutine, so the next source value waits until the downstream
                // emit returns.
                collector.emit(repository.toDialogInfoList(value))
            }
        })
    }
}
