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

	companion object {
		fun create(giftBitmap: Bitmap): GiftPreviewFragment {
			val fragment = GiftPreviewFragment()
			val bundle = Bundle()
			// The bitmap travels in the arguments so it is still there when the fragment is
			// recreated.
			bundle.putParcelable("image_bitmap", giftBitmap)
			fragment.arguments = bundle

			return fragment
		}
	}

	/**
	 * attachToRoot is false because the fragment system adds the view to the container itself.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
			inflater.inflate(R.layout.fragment_gift_preview, container, false)

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// A missing bitmap gives null, which leaves the preview empty.
		val bitmap = arguments?.getParcelable<Bitmap>("image_bitmap")
		requireView().findViewById<ImageView>(ViewIds.ivGiftPreview)
				?.setImageBitmap(bitmap)
	}
}
