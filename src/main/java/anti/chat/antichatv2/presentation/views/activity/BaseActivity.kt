/*
 * Empty open subclass of AppCompatActivity that adds no behavior of its own.
 */
package anti.chat.antichatv2.presentation.views.activity

import androidx.appcompat.app.AppCompatActivity

@Suppress("UNUSED")
open class BaseActivity : AppCompatActivity()
