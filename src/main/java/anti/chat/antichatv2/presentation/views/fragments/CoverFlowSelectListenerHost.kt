package anti.chat.antichatv2.presentation.views.fragments

/**
 * Marker of the screens that pick an item from a CoverFlow gallery (avatar select).
 */
interface CoverFlowSelectListenerHost
