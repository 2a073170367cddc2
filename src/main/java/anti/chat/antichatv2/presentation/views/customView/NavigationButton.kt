/*
 * A compound navigation button that inflates its own layout and styles it from XML attributes. The
 * attributes set a title, a body, an icon, an icon tint, a background colour and a second icon's
 * tint. Child views are fetched through findViewCached, which stores each lookup in a lazily
 * created map. setBodyText reuses that cache to update the body after construction.
 */
package anti.chat.antichatv2.presentation.views.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.graphics.drawable.GradientDrawable
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import fm.chatty.R.styleable as Styleables
import fm.chatty.R.id as ViewIds
import fm.chatty.R

open class NavigationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until the first findViewCached call assigns it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Returns the live map, or a new empty one while none exists yet.
     */
    private val cacheView
        get() = viewCache ?: HashMap<Int, View?>()

    init {
        // Attaching to this must happen first, because every lookup below searches the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_button_icon_navigation, this, true)

        val ta = context.theme.obtainStyledAttributes(
            attrs,
            Styleables.IconNavigationButton,
            0, 0
        )

        // Indices 5, 4 and 0 hold the title, body and icon. Each is applied only when set.
        ta.getText(5)?.let {
            (findViewCached(ViewIds.tvButtonNavigationTitle) as TextView).text = it
        }
        ta.getText(4)?.let {
            (findViewCached(ViewIds.tvButtonNavigationBody) as TextView).text = it
        }
        ta.getDrawable(0)?.let {
            (findViewCached(ViewIds.ivButtonNavigationIcon) as ImageView).setImageDrawable(it)
        }
        (findViewCached(ViewIds.ivButtonNavigationIcon) as ImageView)
            .drawable.mutate().run {
                DrawableCompat.setTint(
                    this, ta.getColor(
                        2,
                        ContextCompat.getColor(context, android.R.color.transparent)
                    )
                )
            }
        (findViewCached(ViewIds.flButtonNavigation) as FrameLayout)
            .background.run {
                (this as GradientDrawable?)?.setColor(
                    ta.getColor(
                        1,
                        ContextCompat.getColor(context, android.R.color.transparent)
                    )
                )
            }
        (findViewCached(ViewIds.ivNavigationIcon) as ImageView).drawable.mutate().run {
            // Index 3 tints the second icon.
            DrawableCompat.setTint(
                this, ta.getColor(
                    3,
                    ContextCompat.getColor(context, android.R.color.transparent)
                )
            )
        }
        // Recycled only after every attribute has been read.
        ta.recycle()
    }

    fun setBodyText(text: String) {
        (findViewCached(ViewIds.tvButtonNavigationBody) as TextView).text = text
    }

    // Looks views up by id once and caches the result, misses included
    open fun findViewCached(@IdRes id: Int): View? {
        // A null result is stored, but because the check tests for null, that id is searched again
        // on the next call.
        viewCache = cacheView.apply { if (this[id] == null) this[id] = findViewById(id) }
        return viewCache!![id]
    }
}
