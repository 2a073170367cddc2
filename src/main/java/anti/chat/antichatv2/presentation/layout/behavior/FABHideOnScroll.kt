/*
 * Slides a floating action button out of view while content in its CoordinatorLayout scrolls down
 * and brings it back when scrolling up. The layout first asks onStartNestedScroll whether to
 * follow a scroll, and then reports each step to onNestedScroll, which animates the button to a
 * target offset chosen by scroll direction.
 */
package anti.chat.antichatv2.presentation.layout.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton

class FABHideOnScroll(context: Context, attrs: AttributeSet) : FloatingActionButton.Behavior(context, attrs) {

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionButton, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionButton, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)

        // A zero vertical delta has no direction, so the button stays where it is.
        if (dyConsumed == 0) return
        val translationY = if (dyConsumed > 0) {
            // Height plus bottom margin moves the button fully below the edge; for example, height
            // 56 and margin 16 give an offset of 72.
            val layoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
            (child.height + layoutParams.bottomMargin).toFloat()
        } else {
            0f
        }

        child
                .animate()
                .translationY(translationY)
                .setInterpolator(LinearInterpolator())
                .start()
    }
}
