/*
 * Forwards an incoming intent's data and action to MainActivity, stamped with a fresh numeric id,
 * then finishes so it never stays on the back stack.
 */
package anti.chat.antichatv2.presentation.views.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber
import java.util.Date

class DeepLinkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d(
            "[${this.javaClass.simpleName}] received new intent with data [${intent?.data}], action: [${intent?.action}]"
        )

        // The current time in milliseconds becomes action_intent_id. MainActivity ignores intents
        // without this id (or with -1) and records each id it maps, so each forwarded link is
        // handled at most once.
        val messageId = Date().time
        val destinationIntent = Intent(this, MainActivity::class.java).apply {
            putExtra("action_intent_id", messageId)
            data = intent?.data
            action = intent?.action
        }

        Timber.d("Navigating to main activity. Intent id [$messageId]")

        startActivity(destinationIntent)

        this.finish()

    }
}
