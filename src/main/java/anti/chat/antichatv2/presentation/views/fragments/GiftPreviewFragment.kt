/*
 * Shows one gift image full-size. create keeps the bitmap in an instance field and attaches an
 * empty argument bundle, and once the view exists onActivityCreated puts that bitmap into the
 * preview ImageView.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment as d_2
import fm.chatty.R.id as ViewIds
import fm.chatty.R

class GiftPreviewFragment : d_2() {

	private var giftBitmap: Bitmap? = null

	companion object {
		fun create(giftBitmap: Bitmap): GiftPreviewFragment {
			val fragment = GiftPreviewFragment()
			val bundle = Bundle()
			// The bitmap is held by the fragment instance and kept out of the saved arguments.
			fragment.giftBitmap = giftBitmap
			fragment.arguments = bundle

			return fragment
		}
	}

	/**
	 * The layout is inflated without attaching it to the container, which is left to the fragment
	 * manager.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
			inflater.inflate(R.layout.fragment_gift_preview, container, false)

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		val bitmap = giftBitmap
		requireView().findViewById<ImageView>(ViewIds.ivGiftPreview)
				?.setImageBitmap(bitmap)
	}
}
