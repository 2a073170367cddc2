/*
 * Shows a screen that asks the user to update or migrate the app, depending on the update type the
 * view model reports. onCreate reads the package name from the arguments and builds the view model
 * factory, so the lazily created view model can only be reached after that step. onActivityCreated
 * sets the texts and the store button. Only in the migration case does it also observe loading,
 * user data and password-reset results. The reset dialog records the chosen recovery method on the
 * view model, and its OK button reads that method back to send the request.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.data.model.PasswordResetEntity
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DialogFactory
import anti.chat.antichatv2.presentation.factory.PackageViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.ForceUpdateViewModel
import anti.chat.antichatv2.presentation.viewmodel.ForceUpdateViewModel.RecoveryMethod
import anti.chat.antichatv2.presentation.viewmodel.loading
import anti.chat.antichatv2.presentation.views.customView.ViewTag
import fm.chatty.R

class ForceUpdateFragment : BaseFragment2(), ViewTag {

    /**
     * Assigned in onCreate; reading the view model before then throws because this lateinit is
     * still unset.
     */
    private lateinit var forceUpdateFragmentViewModelFactory: PackageViewModelFactory
    /**
     * Created on first use through requireViewModel and scoped to this fragment, so every call
     * sees the same view model instance.
     */
    private val viewModelLazy by lazy {
        ViewModelProviders.of(this, forceUpdateFragmentViewModelFactory).get(ForceUpdateViewModelClassHolder.viewModelClass)
    }

    override val layoutResId = R.layout.fragment_force_update

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always puts this key; a fragment created any other way fails here.
        val packageName = arguments?.getString(FORCE_UPDATE_PACKAGE_NAME)
            ?: throw Exception("Developer exception: [force_update_package_name] key is not provided")
        forceUpdateFragmentViewModelFactory = PackageViewModelFactory(packageName, getMainActivity()?.application as MainApplication)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        bindUpdateType(requireViewModel().getUpdateType())
        observeUpdateType(requireViewModel().getUpdateType())

        // Opens storeUrl with ACTION_VIEW, so any installed app that handles that URI can take it.
        requireView().findViewById<Button>(ViewIds.btnForceUpdate).setOnClickListener {
            ContextCompat.startActivity(requireContext(), Intent(Intent.ACTION_VIEW, Uri.parse(requireViewModel().storeUrl)), null)
        }
    }

    /**
     * Each update type maps to a pair of string resources for the title and the body text.
     */
    private fun bindUpdateType(updateType: ForceUpdateViewModel.UpdateType) {
        val (title, text) = when(updateType) {
            ForceUpdateViewModel.UpdateType.APP_UPDATE -> R.string.UPDATE_IS_AVAILABLE to R.string.FORCED_UPDATE_TEXT
            ForceUpdateViewModel.UpdateType.APP_MIGRATION -> R.string.MIGRATION_IS_AVAILABLE to R.string.FORCED_MIGRATION_TEXT
        }
        // With the view already gone, the safe calls make this a no-op.
        view?.findViewById<TextView>(ViewIds.tvForceUpdateBodyTitle)?.setText(title)
        view?.findViewById<TextView>(ViewIds.tvForceUpdateBodyText)?.setText(text)
    }

    /**
     * The app-update case wires no observers, so the profile block and the reset flow exist only
     * for migration.
     */
    private fun observeUpdateType(updateType: ForceUpdateViewModel.UpdateType) {
        if (updateType == ForceUpdateViewModel.UpdateType.APP_MIGRATION) {
            requireViewModel().loading.reObserve(
                    owner = viewLifecycleOwner,
                    observer = Observer {
                        // Only an exact true shows the dialog; false or null hides it.
                        if (it == true) showLoadingDialog() else hideLoadingDialog()
                    })
            requireViewModel().userLiveData.reObserve(
                    owner = viewLifecycleOwner,
                    observer = Observer {
                        it?.let { authenticationEntity ->
                            with(authenticationEntity) {
                                // A null or empty phone hides its whole row, while username and
                                // email are always written, even when null.
                                val isPhoneContainerVisible = if (phone.isNullOrEmpty()) View.GONE else View.VISIBLE
                                // Called on each new entity, so the copy and reset listeners
                                // capture the latest user data.
                                bindCopyButtons(this)
                                view?.findViewById<TextView>(ViewIds.tvForceUpdateUsernameTitle)?.text = username
                                view?.findViewById<TextView>(ViewIds.tvForceUpdatePhoneNumberTitle)?.text = phone
                                view?.findViewById<TextView>(ViewIds.tvForceUpdateEmailTitle)?.text = email
                                view?.findViewById<RelativeLayout>(ViewIds.llForceUpdatePhoneNumberContainer)?.visibility = isPhoneContainerVisible
                                view?.findViewById<LinearLayout>(ViewIds.llForceUpdateProfileInfo)?.visibility = View.VISIBLE
                            }
                        }
                    })

            // A null from consume() skips the dialog, so each result is shown at most once.
            requireViewModel().updateStatus.reObserve(
                    owner = viewLifecycleOwner,
                    observer = Observer { resultCodeEvent ->
                        resultCodeEvent?.consume()?.let { resultCode ->
                            val dialogFactory: DialogFactory? = getFragmentContext()?.let { DialogFactory(it) }
                            when (resultCode) {
                                ResultCode.OK -> {
                                    // The message follows the chosen recovery method; with no
                                    // method set it falls back to an empty string.
                                    val message = requireViewModel().getRecoveryMethod()?.let {
                                        when(it){
                                            ForceUpdateViewModel.RecoveryMethod.VIA_EMAIL -> R.string.YOU_WILL_BE_ABLE_TO_RECOVER
                                            ForceUpdateViewModel.RecoveryMethod.VIA_PHONE -> R.string.PASSWORD_SENT_TEXT
                                        }
                                    }?.let {
                                        getString(it)
                                    } ?: ""
                                    dialogFactory?.createConfirmDialog(getString(R.string.PASSWORD_SENT_ALERT), message, false, {}, {})?.show()
                                }
                                else -> dialogFactory?.createErrorDialog(resultCode.message)?.show()
                            }
                        }
                    })
        }
    }

    /**
     * Each listener captures this entity; a null field makes its copy button do nothing.
     */
    private fun bindCopyButtons(entity: AuthenticationEntity) {
        view?.findViewById<ImageView>(ViewIds.btnForceUpdateEmailCopy)?.setOnClickListener{
            entity.email?.let { copyToClipboard(it) }
        }
        view?.findViewById<ImageView>(ViewIds.btnForceUpdatePhoneNumberCopy)?.setOnClickListener{
            entity.phone?.let { copyToClipboard(it) }
        }
        view?.findViewById<ImageView>(ViewIds.btnForceUpdateUsernameCopy)?.setOnClickListener{
            entity.username?.let { copyToClipboard(it) }
        }
        view?.findViewById<RelativeLayout>(ViewIds.llForceUpdatePasswordResetContainer)?.setOnClickListener{
            buildResetDialog(entity, requireContext()).show()
        }
    }

    /**
     * Lists e-mail first and phone second, each only if present. With no e-mail and a phone, the
     * phone is the only entry, at position 0.
     */
    private fun buildResetDialog(entity: AuthenticationEntity, context: Context): Dialog {
        val builder = AlertDialog.Builder(context, R.style.DialogTheme)
        with(builder) {
            setIcon(R.mipmap.ic_launcher_round)
            setTitle(R.string.HOW_YOU_WANT_TO_RESET_PW)
            val arrayAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_single_choice)
            with(entity) {
                email?.let { arrayAdapter.add("${getString(R.string.VIA_EMAIL)}: $it") }
                phone?.let { arrayAdapter.add("${getString(R.string.VIA_PHONE)}: $it") }
            }
            // No listener here; the item click listener is set on the created dialog's list below.
            setAdapter(arrayAdapter, null)
            setNegativeButton(android.R.string.cancel) { di: DialogInterface, _: Int -> di.dismiss() }
            // Sends nothing when no item was tapped or the chosen field is null, but still
            // dismisses the dialog.
            setPositiveButton(android.R.string.ok) { di: DialogInterface, _: Int ->
                val phoneOrEmail = when(requireViewModel().getRecoveryMethod()){
                    ForceUpdateViewModel.RecoveryMethod.VIA_EMAIL -> entity.email
                    ForceUpdateViewModel.RecoveryMethod.VIA_PHONE -> entity.phone
                    null -> null
                }
                phoneOrEmail?.let {
                    requireViewModel().apply { sendPasswordResetRequest(PasswordResetEntity(it)) }
                }
                di.dismiss()
            }
            setCancelable(true)
        }
        with(builder.create()) {
            listView?.apply {
                // Toggles the tick on the tapped row. With both e-mail and phone present, tapping
                // position 1 gives VIA_PHONE.
                setOnItemClickListener { parent, view, position, id ->
                    if (view is AppCompatCheckedTextView) view.isChecked = !view.isChecked
                    // The e-mail entry is listed first only when the user has an e-mail
                    requireViewModel().setRecoveryMethod(if (position == 0 && entity.email != null) RecoveryMethod.VIA_EMAIL else RecoveryMethod.VIA_PHONE)
                }
            }
            return this
        }
    }

    /**
     * Single entry point to the view model; it must not be called before onCreate.
     */
    private fun requireViewModel(): ForceUpdateViewModel = viewModelLazy

    override val screenName: String = "force update fragment"

    companion object Factory {

        private const val FORCE_UPDATE_PACKAGE_NAME = "force_update_package_name"

        /**
         * The only shown way to set the package-name argument that onCreate requires.
         */
        fun newInstance(packageName: String): ForceUpdateFragment {
            return ForceUpdateFragment().apply {
                arguments = Bundle().apply { putString(FORCE_UPDATE_PACKAGE_NAME, packageName) }
            }
        }
    }
}
