package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.presentation.application.MainApplication
import d.a.a_2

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
        a_2.b("Initializing view model [${javaClass.simpleName}]")
        primaryText.value = ""
        primaryFlag.value = false
        // secondaryFlag is left without a value, so its observers are not called until it is set.
        secondaryText.value = null
    }
}
