/*
 * Builds the LiveData of the dialog input state by creating a new MediatorLiveData for each dialog
 * meta value, seeded with the view model's current state. A missing dialog sets JOIN_CHAT.
 * Otherwise a leftover JOIN_CHAT becomes NONE, and a private dialog with a known friend gets two
 * block sources: the full block list for the peer blocking the user and an exists check for the
 * user blocking the peer. Later states go through viewModel.updateInputState, not through this
 * mediator's value.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.presentation.viewmodel.DialogFragmentViewModel.InputState

class InputStateSource(

    private val viewModel: DialogFragmentViewModel

) : () -> MediatorLiveData<InputState> {

    override fun invoke(): MediatorLiveData<InputState> = create()

    fun create(): MediatorLiveData<InputState> {

        // switchMap stops observing the previous dialog's mediator and its block sources when
        // dialogMetaLiveData emits again.
        return Transformations.switchMap(viewModel.dialogMetaLiveData) { input ->

            MediatorLiveData<InputState>().apply {

                this.value = viewModel.currentInputState

                if (input == null) {
                    viewModel.updateInputState(InputState.JOIN_CHAT)
                    return@apply
                }

                val dialog = input.dialogEntity

                if (viewModel.currentInputState == InputState.JOIN_CHAT) {
                    viewModel.updateInputState(InputState.NONE)
                }

                if (dialog.type == DialogType.PRIVATE) {

                    val memberId = dialog.friend?.id
                    // Without a friend id nothing is watched, so the state stays as set above.
                    if (memberId == null) return@apply

                    // The peer has blocked the current user
                    addSource(viewModel.blockRepository.observeAll()) { items ->
                        val state = run {
                            if (items?.map { it.objectId }?.contains(memberId) == true) InputState.BLOCKED_BY_OTHER
                            else if (viewModel.currentInputState == InputState.BLOCKED_BY_OTHER) InputState.NONE
                            else viewModel.currentInputState
                        }
                        // BLOCKED_BY_ME takes priority over this source; e.g. if both sides have
                        // blocked each other, the state stays BLOCKED_BY_ME.
                        if (viewModel.currentInputState != InputState.BLOCKED_BY_ME) viewModel.updateInputState(state)
                    }

                    // The current user has blocked the peer
                    addSource(viewModel.blockRepository.observeExists(memberId)) { isBlocked ->
                        val state = run {
                            if (isBlocked == true) InputState.BLOCKED_BY_ME
                            else if (viewModel.currentInputState == InputState.BLOCKED_BY_ME) InputState.NONE
                            else viewModel.currentInputState
                        }

                        if (state == InputState.BLOCKED_BY_ME) {
                            viewModel.updateInputState(state)
                        } else {
                            // When the user is not blocking the peer, the block list is reloaded
                            // so that a block by the peer still shows instead of falling back to
                            // NONE.
                            viewModel.launchAsync(false) {
                                val waitAll = viewModel.blockRepository.loadAll()
                                val peerBlocksMe = waitAll?.map { it.objectId }?.contains(memberId) == true
                                viewModel.updateInputState(if (peerBlocksMe) InputState.BLOCKED_BY_OTHER else state)
                            }
                        }
                    }
                }
            }
        } as MediatorLiveData<InputState>
    }
}
