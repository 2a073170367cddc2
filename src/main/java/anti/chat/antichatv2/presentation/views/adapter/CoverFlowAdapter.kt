package anti.chat.antichatv2.presentation.views.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import anti.chat.antichatv2.presentation.views.customView.CoverFlow
import anti.chat.antichatv2.presentation.views.customView.ReflectionView

// Wraps every child view in a ReflectionView configured from the owning CoverFlow
abstract class CoverFlowAdapter : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The parent must be a CoverFlow. Any other parent, or null, makes this cast throw.
        val coverFlow = parent as CoverFlow
        var childView: View? = null
        val layout: ReflectionView
        if (convertView != null) {
            layout = convertView as ReflectionView
            // The old inner view is reused and detached from the wrapper so it can be added again,
            // since a view that still has a parent cannot be added.
            childView = layout.getChildAt(0)
            layout.removeAllViews()
        } else layout = ReflectionView(parent.getContext())
        childView = getChildView(position, childView, parent)
        val isReflectionEnabled = coverFlow.isReflectionEnabled
        layout.isReflectionEnabled = isReflectionEnabled
        // Gap and ratio are only copied when reflection is on, so a recycled wrapper keeps its
        // earlier values otherwise.
        if (isReflectionEnabled) {
            layout.reflectionGap = coverFlow.reflectionGap
            layout.reflectionRatio = coverFlow.reflectionRatio
        }
        // The wrapper takes on the child's layout params (before addView turns them into the wrapper's kind).
        layout.layoutParams = childView.layoutParams
        layout.addView(childView)
        return layout
    }

    abstract fun getChildView(position: Int, convertView: View?, parent: ViewGroup): View
}
