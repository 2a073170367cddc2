/*
 * Builds the create-group-chat screen, where the user enters a group name, toggles two checkboxes
 * and taps a create button. Form state lives in CreateGroupChatViewModel: populateFields copies it
 * into the views, and attachListeners writes each edit or toggle back. bindViewModel then observes
 * four view-model streams for button state, a loading dialog, the created group and error results.
 * A successful creation opens that group's ChatFragment and closes this screen. The factory must
 * be set in onCreate before anything reads viewModel, since the lazy lookup needs it.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.loading
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import fm.chatty.R.id as ViewIds
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.viewmodel.factory.CreateGroupChatViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.CreateGroupChatViewModel
import anti.chat.antichatv2.presentation.views.activity.MainActivity
import fm.chatty.R

class CreateGroupChatFragment : BaseFragment2(),
    CachedViewHost,
    TitledFragment {

    companion object {

        fun create(): CreateGroupChatFragment {
            return CreateGroupChatFragment()
        }
    }

    /**
     * Screen name reported for this fragment, fixed at "EditGroup_WillAppear".
     */
    override val screenName: String
        get() = "EditGroup_WillAppear"

    override val layoutResId: Int
        get() {
            return R.layout.fragment_group_chat_create
        }


    private lateinit var createGroupChatViewModelFactory: CreateGroupChatViewModelFactory

    /**
     * Created on first access and resolved through ViewModelProviders, so it depends on
     * createGroupChatViewModelFactory, which onCreate assigns first.
     */
    private val viewModel: CreateGroupChatViewModel by lazy {
        ViewModelProviders.of(this, createGroupChatViewModelFactory)[CreateGroupChatViewModelClassHolder.viewModelClass]
    }

    override fun observeState(): String {
        return getString(R.string.CREATE_GCHAT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = (getActivity() as? MainActivity)?.application as MainApplication
        createGroupChatViewModelFactory = CreateGroupChatViewModelFactory(application)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Fields are filled before the text watcher is attached, so restoring the saved name does
        // not feed back into the view model through afterTextChanged.
        populateFields()
        attachListeners()
        bindViewModel()
    }

    private fun bindViewModel() {
        this.viewModel.validity
            .reObserve(viewLifecycleOwner, Observer {
                // A null validity value leaves the button as it is.
                it ?: return@Observer
                requireContext().setCreateButtonState(it)
            }
            )

        this.viewModel.loading
            .reObserve(
                viewLifecycleOwner, Observer {
                    // A null value is treated like false and hides the dialog.
                    if (it != null && it) showLoadingDialog()
                    else hideLoadingDialog()
                }
            )

        this.viewModel.createdGroup
            .reObserve(
                viewLifecycleOwner, Observer {
                    it ?: return@Observer
                    // The chat is shown before this screen closes, so the user lands in the new
                    // group.
                    showFragment(ChatFragment.newInstance(it.id))
                    this.finishCreateGroup()
                }
            )

        viewModel.resultStatus
            .reObserve(viewLifecycleOwner, Observer {
                // Only non-OK codes show a toast; OK and null are silent.
                if (it != null && it != ResultCode.OK) {
                    Toast.makeText(fragmentContext, it.message, Toast.LENGTH_SHORT).show()
                }
            })

    }

    private fun populateFields() {
        this.requireView().findViewById<EditText>(ViewIds.etCreateGroupName).setText(viewModel.groupName)
        // The public-access checkbox mirrors rulesAgreed and the rules checkbox mirrors
        // agreeWithRules, matching the toggles in attachListeners.
        this.requireView().findViewById<AppCompatCheckBox>(ViewIds.cbCreateGroupPublicAccess).isChecked = viewModel.rulesAgreed
        this.requireView().findViewById<AppCompatCheckBox>(ViewIds.cbCreateGroupRules).isChecked = viewModel.agreeWithRules
    }

    private fun attachListeners() {
        this.requireView().findViewById<EditText>(ViewIds.etCreateGroupName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // Every edit replaces the stored name with the whole current text, so no
                    // partial diffs are kept.
                    this@CreateGroupChatFragment.viewModel.groupName = editable.toString()
                }
            }

            override fun beforeTextChanged(sequence: CharSequence, i: Int, i2: Int, i3: Int) {}

            override fun onTextChanged(sequence: CharSequence, i: Int, i2: Int, i3: Int) {}
        })

        this.requireView().findViewById<RelativeLayout>(ViewIds.rlCreateGroupPublicAccessContainer).setOnClickListener {
            // Tapping the whole row flips the flag in the view model, then copies it to the
            // checkbox so both stay in step.
            this.viewModel.rulesAgreed = !this.viewModel.rulesAgreed
            this.requireView().findViewById<AppCompatCheckBox>(ViewIds.cbCreateGroupPublicAccess).isChecked =
                this.viewModel.rulesAgreed
        }
        this.requireView().findViewById<RelativeLayout>(ViewIds.rlCreateGroupRulesContainer).setOnClickListener {
            this.viewModel.agreeWithRules = !this.viewModel.agreeWithRules
            this.requireView().findViewById<AppCompatCheckBox>(ViewIds.cbCreateGroupRules).isChecked =
                this.viewModel.agreeWithRules
        }
    }

    // The create button only reacts to clicks while the entered data is valid.
    private fun Context.setCreateButtonState(enabled: Boolean) {
        val backgroundRes: Int
        val textRes: Int
        // Stays null while invalid, so the listener set below does nothing until validity turns
        // true again.
        val onClick: (() -> Unit)?

        if (enabled) {
            backgroundRes = R.drawable.rounded_color_primary_stroke
            textRes = R.color.colorPrimaryText
            onClick = viewModel::createGroupChat
        } else {
            backgroundRes = R.drawable.rounded_text_primary_stroke
            textRes = R.color.colorPrimaryTextFaint
            onClick = null
        }

        requireView().findViewById<TextView>(ViewIds.tvCreateGroupChatButton).setBackgroundResource(backgroundRes)
        requireView().findViewById<TextView>(ViewIds.tvCreateGroupChatButton).setTextColor(ContextCompat.getColor(this, textRes))
        // Each call replaces the previous listener, so the click action always matches the latest
        // validity value.
        requireView().findViewById<TextView>(ViewIds.tvCreateGroupChatButton).setOnClickListener {
            onClick?.invoke()
        }
    }


    /** Closes the creation flow once the new group's chat is shown. */
    private fun finishCreateGroup() = closeScreen()
}
