/*
 * Class token handed to ViewModelProviders to obtain GiftPurchaseViewModel.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.GiftPurchaseViewModel

val VIEW_MODEL_GIFT_PROCESS = GiftPurchaseViewModel::class.java
