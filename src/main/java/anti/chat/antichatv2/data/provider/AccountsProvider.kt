/*
 * Reads every account from the device AccountManager and keeps only those whose name matches
 * Android's e-mail address pattern, giving an empty list if reading fails.
 */
package anti.chat.antichatv2.data.provider

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.util.Patterns
import anti.chat.antichatv2.domain.flow.Supplier
import java.util.regex.Pattern

/**
 * Provider of List of Accounts registered in Account Manager whose names are e-mail addresses
 */
class AccountsProvider(
    private val context: Context
) : Supplier<List<Account>> {
    override fun get() = getEmailAccounts()

    private fun getEmailAccounts(): List<Account> = try {
        val pattern: Pattern = Patterns.EMAIL_ADDRESS
        AccountManager.get(context).accounts.filter{
            pattern.matcher(it.name).matches()}
    } catch (e: Exception) {
        e.printStackTrace()
        listOf()
    }
}
