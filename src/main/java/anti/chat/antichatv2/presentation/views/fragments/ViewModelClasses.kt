/*
 * Class tokens the image edit screen passes to ViewModelProviders to fetch its two view models.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.CropViewModel
import anti.chat.antichatv2.presentation.viewmodel.DialogFragmentViewModel

val imageEditViewModelClass = CropViewModel::class.java
val dialogViewModelClass = DialogFragmentViewModel::class.java
