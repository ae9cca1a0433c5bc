/*
 * Shows a social page in a WebView. The fragment reads the NOM argument set by whoever created it.
 * It loads the Facebook URL from InfoLieu when that argument equals "Facebook" and the Twitter URL
 * otherwise, with JavaScript enabled. The inner client keeps link navigation inside the same view
 * and scrolls each finished page down.
 */
package TelsaVia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fr.melmeza.mason.R;
import fr.melmeza.recup.InfoLieu;

public class ActuFragment extends Fragment {
	public static final String NOM = "nom";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.billet, container, false);

		String nom = getArguments().getString(NOM);

		WebView web = (WebView) rootView.findViewById(R.id.web);
		web.setWebChromeClient(new WebChromeClient());
		web.setWebViewClient(new clientperso());
		web.getSettings().setJavaScriptEnabled(true);
		String url;
		// Any other value, including null, falls through to the Twitter URL.
		if ("Facebook".equals(nom))
			url = InfoLieu.getInstance().getUrl_facebook();
			
		else 
			url = InfoLieu.getInstance().getUrl_twitter();
			
		web.loadUrl(url);
		return rootView;
	}

	private class clientperso extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps followed links in this WebView rather
			// than handing them to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Scrolls to a fixed vertical offset of 1500 pixels each time a page finishes,
			// including pages reached by following links.
			view.scrollTo(0, 1500);
		}
	}

}
