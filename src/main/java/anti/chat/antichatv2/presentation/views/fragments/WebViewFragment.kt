/*
 * Shows one web page in a WebView. The URL travels in the fragment arguments and is handed to
 * UrlViewModelFactory in onCreate. It is read back from the view model's url once the view is
 * ready. A progress bar is shown while the page loads and hidden when the WebViewClient reports
 * the page finished, and the WebView is destroyed along with the fragment's view.
 */
package anti.chat.antichatv2.presentation.views.fragments

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProviders
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.factory.UrlViewModelFactory
import anti.chat.antichatv2.presentation.viewmodel.UrlTargetViewModel
import anti.chat.antichatv2.presentation.views.customView.ViewTag
import fm.chatty.R
import kotlinx.android.synthetic.main.fragment_web.*

class WebViewFragment : BaseFragment2(), ViewTag {

    private lateinit var webFragmentViewModelFactory: UrlViewModelFactory

    private val viewModel: UrlTargetViewModel by lazy {
        ViewModelProviders.of(this, webFragmentViewModelFactory).get(WebViewModelClass.webViewModelClass) as UrlTargetViewModel
    }

    companion object {
        fun newInstance(url: String): WebViewFragment {
            val fragment = WebViewFragment()
            val args = Bundle()
            // Kept in the arguments so the URL survives fragment recreation; onCreate reads it
            // back under the same key.
            args.putString("web_view_url", url)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val urlToOpen = arguments?.getString("web_view_url") ?: ""
        webFragmentViewModelFactory = UrlViewModelFactory(urlToOpen, getMainActivity()?.application as MainApplication)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The client is installed before loadUrl so the finish callback covers the first load.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                setProgressVisible(false, pbWebPageLoading)
            }
        }
        webView.loadUrl(viewModel.url)
        setProgressVisible(true, pbWebPageLoading)
    }

    override val layoutResId: Int = R.layout.fragment_web
    override val screenName: String = "web view"
    override fun onDestroyView() {
        // The null check covers a synthetic lookup that finds no view; destroying here releases
        // the WebView together with the fragment's view.
        webView?.destroy()
        super.onDestroyView()
    }
}
