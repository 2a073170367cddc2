package anti.chat.antichatv2.presentation.views.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast
import androidx.lifecycle.Observer
import anti.chat.antichatv2.data.chat.ChatHelper
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.entity.PageType
import anti.chat.antichatv2.domain.entity.StickerSetEntity
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.info.UrlBuilder
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.background.AppNameFormatter
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.views.adapter.StickerListAdapter
import anti.chat.antichatv2.presentation.views.customView.TimerView
import d.a.a_2
import fm.chatty.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ChatFragment {
    private inner class DeleteConfirmAction(
        private val timerView: TimerView?,
        private val dialog: Dialog?,
        private val messageId: String,
    ) : (Boolean) -> Unit {
        /**
         * manuallyDismissed is false when this runs from DialogDismissListener, because the dialog
         * is already closing and must not be dismissed a second time.
         */
        override fun invoke(manuallyDismissed: Boolean) {
            // The timer is stopped and the message is deleted only when viewModel allows it;
            // otherwise the dialog and timer are left as they are.
            if (viewModel.isBanAvailable) {
                timerView?.stop()
                if (manuallyDismissed) dialog?.dismiss()

                viewModel.deleteMessage(messageId)
                a_2.a("Message delete task is executed")
            }

            // The typing flag is reset even when deletion is not available, so a cancelled or
            // refused delete never leaves it set.
            viewModel.setTyping(false)
        }
    }

    private inner class ResetMessageViewsAction(
        private val group: ViewGroup?,
        private val timerView: TimerView?,
        private val listView: ListView?,
        private val messageId: String,
    ) : () -> Unit {
        override fun invoke() {

            //for every child we will restore alpha
            for (i in 0 until (listView?.childCount ?: 1)) {
                listView?.getChildAt(i)?.also { child ->
                    child.alpha = 1f
                }
            }

            group?.visibility = View.INVISIBLE
            timerView?.stop()

            viewModel.setTyping(false)

            a_2.a("Message delete task is manually stopped")

            // remove from the views onto deletion
            removeMessageViews(messageId)
        }
    }

    private class DialogCancelClickListener(
        private val action: () -> Unit,
    ) : View.OnClickListener {
        override fun onClick(v: View) = action.invoke()
    }

    private class DialogDismissListener(
        private val action: (Boolean) -> Unit,
    ) : DialogInterface.OnDismissListener {
        /**
         * This always passes false, because the dismiss has already happened by the time this
         * listener fires.
         */
        override fun onDismiss(di: DialogInterface) = action.invoke(false)
    }

    private class DismissCallbackListener(
        private val action: () -> Unit,
    ) : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface) = action.invoke()
    }

    private inner class StickerPurchaseClickListener(
        private val stickerSet: StickerSetEntity,
    ) : View.OnClickListener {
        override fun onClick(p0: View) = showFragment(
            DialogFactory_Purchase.getInstance(stickerSet.id)
        )
    }

    private inner class ClearDialogAction : () -> Unit {
        override fun invoke() {
            // This drops the reference so the closed dialog is not reused.
            dialog = null
        }
    }

    private inner class RulesAgreementAction : () -> Unit {
        override fun invoke() {
            openRulesAgreement()
        }

        private fun openRulesAgreement() {
            val urlBuilder = UrlBuilder(viewModel.appSettings, viewModel.resourceMapper)
            val url = urlBuilder.buildPageUrl(PageType.RULES_AGREEMENT)

            val fragment = WebViewFragment.getWebFragmentViewModelFactory(url)
            showFragment(fragment)
        }
    }

    private inner class StickerObserver : Observer<StickerSetEntity> {

        override fun onChanged(stickerSet: StickerSetEntity?) {
            if (stickerSet == null) return

            val stickerList = stickerSet.stickerList

            a_2.a("Received [${stickerList.size}] stickers to display")

            // A purchased set gets a null listener, which clears any purchase click left over from
            // an earlier emission.
            val clickListener = if (!stickerSet.purchased) {
                StickerPurchaseClickListener(stickerSet)
            } else null

            val actionButton = if (stickerSet.purchased) View.GONE else View.VISIBLE

            containerStickerSetPurchase?.apply {
                visibility = actionButton
            }

            btnStickerSetPurchase?.apply {
                setOnClickListener(clickListener)
            }

            // The adapter is built on the first emission only; later emissions refresh its items
            // in place, which keeps the list's scroll state.
            if (rvStickerItems?.adapter == null) {
                val stickerListAdapter = StickerListAdapter(
                    stickerList.toMutableList(),
                    stickerClickListener(),
                    viewModel.staticRepository
                )

                rvStickerItems?.adapter = stickerListAdapter
            } else {
                val stickerListAdapter: StickerListAdapter =
                    rvStickerItems?.adapter as StickerListAdapter

                stickerListAdapter.updateItems(stickerList)
            }
        }
    }

    private inner class ErrorObserver : Observer<ConsumableEvent<ResultCode>> {
        override fun onChanged(event: ConsumableEvent<ResultCode>?) {

            if (event == null) return

            // Only an event that consume() still yields is handled, so a code is acted on at most
            // once.
            event.consume()?.let { code ->
                when (code) {
                    ResultCode.ERROR_DEVELOPER -> {
                        // Without a context this returns from onChanged and no dialog is shown.
                        DialogFactory(
                            fragmentContext ?: return
                        ).createMessageDialog(
                            R.string.ERROR_DEVELOPER
                        )?.show()
                    }
                    ResultCode.ERROR_MESSAGE_SEND_TOO_FAST -> {
                        Toast.makeText(
                            fragmentContext,
                            "Message is sent too fast",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    ResultCode.ERROR_PARSE_BANNED_IN_CURRENT_CHAT, ResultCode.ERROR_PARSE_BANNED_IN_ALL_CHATS -> {
                        val factory = fragmentContext?.let { DialogFactory(it) }
                        // The enclosing branch admits only the two ban codes, so one of the first
                        // two arms always applies.
                        val banText = when (code) {
                            ResultCode.ERROR_PARSE_BANNED_IN_CURRENT_CHAT -> getString(R.string.BAN_TEXT_ROOM)

                            ResultCode.ERROR_PARSE_BANNED_IN_ALL_CHATS -> {
                                AppNameFormatter.getAppNamedString(
                                    R.string.BAN_TEXT,
                                    resources
                                )
                            }
                            else -> ""
                        }

                        // A null factory, meaning there is no context, shows nothing; the dialog's
                        // action opens the rules agreement page.
                        factory?.createInfoDialog(banText, RulesAgreementAction())?.show()
                    }
                    ResultCode.ERROR_PRIVATE_CHAT_INTRO_MESSAGE -> {
                        // The job is keyed by the result code's name.
                        launchJob(ResultCode.ERROR_PRIVATE_CHAT_INTRO_MESSAGE.toString()) {
                            introMessageCoroutine()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private suspend fun CoroutineScope.deleteDelayCoroutine(delayMillis: Long) {
        delay(delayMillis)
    }

    private suspend fun CoroutineScope.introMessageCoroutine() {

        // The dialog lookup runs on the main dispatcher.
        val dialog: DialogEntity? = withContext(Dispatchers.Main) {
            viewModel.findDialogById(viewModel.dialogId)
        }

        // A null dialog also takes the warning branch, because its type is then null.
        if (dialog?.type == DialogType.PRIVATE) {

            // the partner is only found when the dialog carries the friend profile
            val partner: MemberEntity? = ChatHelper().findPrivateChatPartner(
                dialog,
                viewModel.currentUserId
            )

            if (partner == null) {
                a_2.d("Unable to display intro message error dialog to user because dialog entity has no information about friend profile")
            } else {
                val ctx = fragmentContext
                val factory = if (ctx != null) DialogFactory(ctx) else null
                val title: String = getString(R.string.WAITING_APPROVAL)
                val msg: String =
                    getString(R.string.WAITING_APPROVAL_TXT).replace("[[[USERNAME]]]", partner.name, ignoreCase = true)
                val hint: String = getString(R.string.WAITING_APPROVAL_HINT)
                // The hint is set apart from the text by one blank line.
                val message = msg + "\n\n" + hint
                factory?.createConfirmDialog(
                    title,
                    message,
                    false,
                    { },
                    { }
                )?.show()
            }
        } else {
            a_2.d("Warning: received [${ResultCode.ERROR_PRIVATE_CHAT_INTRO_MESSAGE}] message response in non-private chat of type [${dialog?.type}]. Possibly a developer error.")
        }
    }
}
