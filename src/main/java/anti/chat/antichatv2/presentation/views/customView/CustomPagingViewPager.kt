/*
 * A ViewPager whose swiping can be switched off at runtime. While paging is disabled, both touch
 * handling and touch interception return false, so the pager neither moves nor takes gestures from
 * its children.
 */
package anti.chat.antichatv2.presentation.views.customView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomPagingViewPager : ViewPager {
    /**
     * Starts true. Only setPagingEnabled changes it afterwards.
     */
    private var pagingEnabled: Boolean = true

    constructor(context: Context) : super(context) {
        pagingEnabled = true
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        pagingEnabled = true

        // Only the XML-inflation constructor sets this.
        this.offscreenPageLimit = 0
    }

    fun setPagingEnabled(pagingEnabled: Boolean) {
        this.pagingEnabled = pagingEnabled
    }

    /**
     * An exception thrown by the superclass is printed and the event is reported as unhandled,
     * rather than crashing.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean = if (pagingEnabled) {
        try {
            super.onTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    } else {
        false
    }

    /**
     * Returning false leaves the gesture with the child views.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean = if (pagingEnabled) {
        try {
            super.onInterceptTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    } else {
        false
    }
}
