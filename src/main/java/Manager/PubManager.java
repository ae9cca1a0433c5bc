/*
 * Lazily created singleton that shows AdMob ads only when TEST is false and Config's use_ads value
 * is exactly "1". PrepareInter creates and loads an interstitial, and displayInterstitial later
 * shows it if loading has finished. A single banner AdView is created once and then moved into the
 * adview layout of whichever activity calls addBanniere.
 */
package Manager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import fr.melmeza.mason.R;
import fr.melmeza.recup.Config;

/*
 * singleton permettant la géstion des publicité via admob
 * chargement interstitiel
 * et niveau bas niveau
 */
public class PubManager {
	private static PubManager instance = null;
	private AdView ad;
	private InterstitialAd interstitial;
	/**
	 * When true, every method returns without touching ads.
	 */
	private boolean TEST = false;
	
	/*
	 * récupérer l'object publicity manager
	 */
	public static PubManager getInstance(){
		if ( instance == null )
		{
			instance = new PubManager();
		}
		return instance;
	}
	/*
	 * préparation des intes
	 */
	public void PrepareInter(Context c){
		if ( !TEST && Config.getInstance().getUse_ads().contentEquals("1"))
		{
			//l'interstitiel
			interstitial = new InterstitialAd(c);
		    // identifiant de l'api admob
		    interstitial.setAdUnitId( Config.getInstance().getInterstitial_id() );
		    // Create ad request.
		    AdRequest adRequest = new AdRequest.Builder().build();
		    // Begin loading your interstitial.
		    interstitial.loadAd(adRequest);
		}
		
		
	}
	public void displayInterstitial() {
		if ( !TEST && Config.getInstance().getUse_ads().contentEquals("1")){
		  // interstitial exists only after PrepareInter has run with ads enabled, so that call has
		  // to come first; an ad that is not loaded yet is simply skipped.
		  if ( interstitial.isLoaded() ) {
		    interstitial.show();
		  }
		}
		
	}
	
	public void addBanniere( Activity ac){
		
		
		
		if ( !TEST && Config.getInstance().getUse_ads().contentEquals("1"))
	    {
			if ( ad == null )
			{
			   ad = new AdView( ac );
			   ad.setAdUnitId( Config.getInstance().getAdvert_id() );
			   ad.setAdSize(AdSize.SMART_BANNER);
			   ad.loadAd(new AdRequest.Builder().build());
		    }
		    
		    // An AdView can have only one parent, so the shared banner is detached from the
		    // previous activity's container before it is added here; this removes every view in
		    // that old container, not just the banner.
		    if ( ad.getParent() != null )
		    {
		    
		    	ViewGroup v = (ViewGroup) ad.getParent();
		    	v.removeAllViewsInLayout();
		    }
		    LinearLayout layout = (LinearLayout) ac.findViewById(R.id.adview);
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    	    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    layout.addView(ad, params);
	    }
	}
}
