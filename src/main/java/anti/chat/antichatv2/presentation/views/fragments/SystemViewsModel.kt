package anti.chat.antichatv2.presentation.views.fragments

/**
 * Marker of the settings screens that list what the system keeps about the user (visited profiles).
 */
interface SystemViewsModel
