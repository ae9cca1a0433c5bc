/*
 * Shows the page whose address arrives in the "url" intent extra inside a JavaScript-enabled
 * WebView, and reports the activity's start and stop to Google Analytics through EasyTracker.
 */
package fr.melmeza.mason;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.analytics.tracking.android.EasyTracker;

public class BilletActivity extends MasterActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.billet);
		
		/** Remove la ligne de couleurs si l'appli n'est pas en mode ac */
		remove_couleurs();

		// The intent must carry extras with "url", otherwise getExtras() is null and this line
		// throws.
		String url = getIntent().getExtras().getString("url");
		WebView web = (WebView)findViewById(R.id.web);
		web.setWebChromeClient(new WebChromeClient());
		web.setWebViewClient( new clientperso() );
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl(url);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}

	/** garde la navigation dans la WebView */
	private class clientperso extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading( WebView view, String url ) {
			// Loading the link in the same view and returning true keeps navigation inside this
			// WebView instead of handing it to a browser.
			view.loadUrl(url);
			return true;
		}
	}
}
