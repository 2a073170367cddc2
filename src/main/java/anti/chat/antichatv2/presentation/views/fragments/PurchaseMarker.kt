package anti.chat.antichatv2.presentation.views.fragments

/**
 * Marker of the screens that own the action bar: BaseFragment2 sets up and shows the bar (title,
 * custom view, up arrow, colour) only for these (TitledFragment, ViewProvider, CachedViewHost).
 */
interface PurchaseMarker
