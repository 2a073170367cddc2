package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.presentation.application.MainApplication
import timber.log.Timber

abstract class BaseFormViewModel : BaseViewModel {

    companion object {}

    constructor(mainApplication: MainApplication) : super(mainApplication)

    fun getPrimaryFlagLiveData(): LiveData<Boolean> = primaryFlag

    fun getSecondaryTextLiveData(): LiveData<String> = secondaryText

    protected val primaryText by lazy { MutableLiveData<String>() }
    fun getPrimaryTextLiveData(): LiveData<String> = primaryText

    protected val primaryFlag by lazy {
        MutableLiveData<Boolean>()
    }

    protected val secondaryText by lazy {
        MutableLiveData<String>()
    }

    protected val secondaryFlag by lazy {
        MutableLiveData<Boolean>()
    }

    fun getSecondaryFlagLiveData(): LiveData<Boolean> = secondaryFlag

    /**
     * Must stay below the lazy declarations, because initializers run in order and earlier access
     * would find the delegates unset.
     */
    init {
        Timber.i("Initializing view model [${javaClass.simpleName}]")
        primaryText.value = ""
        primaryFlag.value = false
        // secondaryFlag is left without a value, so its observers are not called until it is set.
        secondaryText.value = null
    }

    // used by reg: the registration steps' forms, under the names the step view models use
    /** Sends the step to the server; the outcome arrives as the step result ("" on success). */
    abstract fun proceedRegistration()

    /** The step result: "" on success, otherwise what went wrong (unset until the step is sent). */
    protected val errorLiveData: MutableLiveData<String> get() = secondaryText
    protected val entityToDataMapper: MutableLiveData<String> get() = secondaryText
    protected fun errorMessage(): MutableLiveData<String> = secondaryText

    /** Whether the form is complete, which enables the holder's Next button. */
    protected val buttonEnabledLiveData: MutableLiveData<Boolean> get() = secondaryFlag
    protected fun buttonEnabled(): MutableLiveData<Boolean> = secondaryFlag

    /** The message shown under the field ("" shows none). */
    protected val messageLiveData: MutableLiveData<String> get() = primaryText

    /** True while the step waits for the server. */
    protected val progressLiveData: MutableLiveData<Boolean> get() = primaryFlag

    protected val application: MainApplication @JvmName("formApplication") get() = app

    protected val serverCalls get() = serverCallProvider

    /** Sets the value (main thread). */
    protected fun <T> MutableLiveData<T>.a(value: T?) = setValue(value)

    /** Posts the value (any thread). */
    protected fun <T> MutableLiveData<T>.post(value: T?) = postValue(value)
}
