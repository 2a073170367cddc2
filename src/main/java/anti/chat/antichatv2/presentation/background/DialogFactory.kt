/*
 * Builds the app's AlertDialogs from one Context, each themed with R.style.DialogTheme. Every
 * method except showExitDialog returns a created but unshown dialog, so the caller must call
 * show() and keep the reference to dismiss it. showExitDialog shows its own dialog and catches any
 * failure. Where a button both dismisses and calls back, it dismisses first, while list taps call
 * back first and then dismiss.
 */
package anti.chat.antichatv2.presentation.background

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import anti.chat.antichatv2.domain.entity.CountryEntity
import anti.chat.antichatv2.domain.model.ReportReason
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.analytics.CrashlyticsReporter
import anti.chat.antichatv2.presentation.views.activity.MainActivity
import anti.chat.antichatv2.presentation.views.adapter.CountryAdapter
import timber.log.Timber
import fm.chatty.R

/**
 * Holds no state besides the Context, so each call builds a fresh, independent dialog.
 */
class DialogFactory(
    private val context: Context,
) {

    fun showExitDialog(baseActivity: MainActivity) {
        val builder = AlertDialog.Builder(context, R.style.DialogTheme).apply {
            setTitle(context.getString(R.string.EXIT_APPLICATION_TITLE))
            setMessage(context.getString(R.string.EXIT_APPLICATION_BODY))
            // Exiting only sends the app to the background
            setPositiveButton(android.R.string.yes) { _, _ ->
                baseActivity.moveTaskToBack(true)
            }
            // A null listener still closes the dialog, because AlertDialog buttons dismiss after
            // any click.
            setNegativeButton(android.R.string.no, null)
            setCancelable(true)
        }
        // show() can throw when the Context can no longer host a window; the error then goes to
        // Crashlytics and Timber, and no dialog appears.
        try {
            builder.show()
        } catch (e: Exception) {
            val message = "Dialog. Exit: " + e.message
            CrashlyticsReporter.logError(message)
            Timber.e(message)
            e.printStackTrace()
        }
    }

    /**
     * Reuses the error layout, so the resolved text is shown under the ERROR title.
     */
    fun createMessageDialog(messageRes: Int): AlertDialog = createErrorDialog(context.getString(messageRes))

    fun createErrorDialog(message: String): AlertDialog {
        // setNegativeButton(null, null) leaves OK as the only button.
        return AlertDialog.Builder(context, R.style.DialogTheme)
            .setTitle(context.getString(R.string.ERROR))
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .setNegativeButton(null, null)
            .setCancelable(true)
            .create()
    }

    /**
     * Resolves the resource to a String and delegates to the overload below.
     */
    fun createInfoDialog(messageRes: Int): AlertDialog = createInfoDialog(context.getString(messageRes))

    /**
     * Same layout as createErrorDialog, but titled with the app name.
     */
    fun createInfoDialog(message: String): AlertDialog {
        return AlertDialog.Builder(context, R.style.DialogTheme)
            .setTitle(context.getString(R.string.APP_NAME))
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .setNegativeButton(null, null)
            .setCancelable(true)
            .create()
    }

    /**
     * The negative slot holds the Rules button, which closes the dialog before calling
     * onRulesButtonClicked; OK only closes it.
     */
    fun createRulesDialog(message: String, onRulesButtonClicked: () -> Unit): AlertDialog {
        return AlertDialog.Builder(context, R.style.DialogTheme)
            .setTitle(context.getString(R.string.APP_NAME))
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .setNegativeButton(R.string.THE_RULES) { dialog, _ ->
                dialog.dismiss()
                onRulesButtonClicked.invoke()
            }
            .setCancelable(true)
            .create()
    }

    fun createCountryDialog(
        countryList: List<CountryEntity>,
        layoutInflater: LayoutInflater,
        group: ViewGroup?,
        onCountrySelected: (CountryEntity) -> Unit
    ): AlertDialog {
        // The dialog is created before its view so the item click listener below can capture it
        // and dismiss it.
        val dialog = AlertDialog.Builder(context, R.style.DialogTheme).create()
        // With a non-null group, inflate attaches the layout to group and returns group, not the
        // layout root; with null it returns the root. findViewById searches descendants, so
        // lvCountries is found either way.
        val inflater = layoutInflater.inflate(R.layout.list_countries, group)
        val listView = inflater?.findViewById<ListView>(R.id.lvCountries)
        val countryAdapter = CountryAdapter(context, countryList)
        listView?.adapter = countryAdapter
        // A null item skips onCountrySelected, but the dialog still closes.
        listView?.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            (countryAdapter.getItem(position) as CountryEntity?)
                ?.let(onCountrySelected::invoke)
            dialog.dismiss()
        }
        dialog.setCancelable(true)
        dialog.setView(inflater)
        return dialog
    }

    /**
     * With no buttons and setCancelable(false), back presses and outside taps cannot close it, so
     * the caller must dismiss it.
     */
    fun createLoadingDialog(): AlertDialog {
        Timber.i("Initializing alert dialog")
        return AlertDialog.Builder(context, R.style.DialogTheme)
            .setTitle(context.getString(R.string.LOADING))
            .setMessage(context.getString(R.string.LOADING_MESSAGE))
            .setPositiveButton(null, null)
            .setNegativeButton(null, null)
            .setCancelable(false)
            .also { Timber.i("Alert dialog initialization completed") }
            .create()
    }

    fun createNetworkErrorDialog(networkResponse: ResultCode) : AlertDialog {
        // Only ERROR_NETWORK gets the no-connection text; every other ResultCode falls back to
        // ERROR_TRY_LATER.
        val errorRes = when (networkResponse) {
            ResultCode.ERROR_NETWORK -> R.string.NO_CONNECTION
            else -> R.string.ERROR_TRY_LATER
        }
        // setCancelable is not called, so the builder's default applies and back presses close the
        // dialog.
        return AlertDialog.Builder(context, R.style.DialogTheme)
            .setTitle(R.string.ERROR)
            .setMessage(errorRes)
            .setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            .setNegativeButton(null, null)
            .create()
    }

    fun createConfirmDialog(
        titleRes: Int?,
        messageRes: Int,
        cancelable: Boolean,
        onConfirmed : () -> Unit,
        onCancel: () -> Unit = {}
    ) : AlertDialog {
        // A null titleRes becomes a null title, so the overload below sets no title at all.
        return createConfirmDialog(
            title = titleRes?.let(context::getString),
            message = context.getString(messageRes),
            cancelable = cancelable,
            onConfirm = onConfirmed,
            onCancel = onCancel
        )
    }

    fun createConfirmDialog(
        title: String?,
        message: String?,
        cancelable: Boolean,
        onConfirm : () -> Unit = {},
        onCancel: () -> Unit = {}
    ) : AlertDialog {
        return AlertDialog.Builder(context, R.style.DialogTheme).run {
            title?.let { setTitle(it) }
            message?.let { setMessage(it) }
            // Both listeners capture confirmed. Tapping OK sets it before dismiss(), so the
            // dismiss listener sees true and skips onCancel. Tapping Cancel or pressing back
            // leaves it false, so onCancel runs.
            var confirmed = false
            setPositiveButton(android.R.string.ok) { dialog, _ ->
                confirmed = true
                dialog.dismiss()
                onConfirm()
            }
            // This runs on every dismissal, but onCancel is skipped once OK was pressed.
            setOnDismissListener { dialog ->
                dialog.dismiss()
                if (!confirmed) onCancel()
            }
            // The cancelable argument only decides whether a Cancel button exists; setCancelable
            // is not called, so back presses still dismiss the dialog and trigger onCancel.
            if (cancelable) {
                setNegativeButton(R.string.CANCEL) { dialog, _ -> dialog.dismiss() }
            }
            create()
        }
    }

    /**
     * There is no dismiss listener, so Cancel and back presses only close the dialog, without a
     * callback.
     */
    fun createLogoutDialog(onConfirm : () -> Unit ): AlertDialog {
        return AlertDialog.Builder(context, R.style.DialogTheme).run {
            setTitle(R.string.LOGOUT_ALERT)
            setMessage(R.string.LOGOUT_ALERTTXT)
            setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                onConfirm()
            }
            setNegativeButton(R.string.CANCEL) { dialog, _ -> dialog.dismiss() }
            create()
        }
    }

    fun createBanReasonDialog(onItemSelected: (ReportReason) -> Unit): Dialog {
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
        // The when has no else branch, so a new ReportReason constant will not compile until it is
        // given a string here.
        ReportReason.values().forEach { reason ->
            val reasonMessage =  when (reason) {
                ReportReason.ANNOYING -> R.string.BAN_ANNOYING
                ReportReason.ANNOYING_NICK -> R.string.BAN_ANNOYING_NICK
                ReportReason.CP -> R.string.BAN_CP
                ReportReason.UNDERAGE -> R.string.BAN_UNDERAGE
                ReportReason.SPAM -> R.string.BAN_SPAM
                ReportReason.PERSONAL_DATA -> R.string.BAN_PERSDATA
                ReportReason.FAKE -> R.string.BAN_FAKE
                ReportReason.GENITALS -> R.string.BAN_PORN
            }
            adapter.add(context.getString(reasonMessage))
        }

        val dialog = AlertDialog.Builder(context, R.style.DialogTheme)

        dialog.setIcon(R.mipmap.ic_launcher)
        dialog.setTitle(R.string.BAN_REASON)
        dialog.setNegativeButton(android.R.string.cancel, { d, _ ->
            d.dismiss()
        })
        dialog.setPositiveButton(null, null)
        // List positions follow the order of ReportReason.values()
        dialog.setAdapter(adapter) { dialog, item ->
            val reason = ReportReason.values()[item]
            // item indexes values() directly, which relies on the adapter rows being added in that
            // same order above.
            onItemSelected.invoke(reason)
            dialog.dismiss()
        }
        return dialog.create()
    }

    /**
     * Confirm sits in the negative slot and Rules in the positive one. setCancelable(false) blocks
     * back presses and outside taps.
     */
    fun createEulaDialog(onLinkTap: () -> Unit, onConfirm: () -> Unit): Dialog {
        val builder = AlertDialog.Builder(context, R.style.DialogTheme)
        builder.setIcon(R.mipmap.ic_launcher)
        builder.setTitle(R.string.AGE_EULA_13_17)
        builder.setMessage(R.string.EULA_TEXT)
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.CONFIRM) { dialog, _ ->
            dialog.dismiss()
            onConfirm.invoke()
        }
        // The handler does not dismiss, but AlertDialog closes after any button click, so tapping
        // Rules closes the dialog without calling onConfirm.
        builder.setPositiveButton(R.string.THE_RULES) { _, _ ->
            onLinkTap.invoke()
        }
        return builder.create()
    }
}
