/*
 * Runs the startup screen: it records the display size, restores any saved Config and starts
 * GetJsonTask to fetch fresh settings. maj handles that result. A first launch with no result ends
 * with a blocking alert. Newer server data starts the splash image and info downloads, and data
 * that is current or unavailable is rebuilt from storage with the saved splash shown. Once loading
 * is done, LaunchThread waits 1500 ms, or less if a touch or Back wakes it, then finishes this
 * screen and opens MenuActivity. lastmod, loaded, im and mSplashThread are shared between these
 * steps.
 */
package fr.melmeza.mason;

import Manager.PreferencesManager;
import Manager.PubManager;
import Manager.StorageManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import fr.melmeza.recup.Config;
import fr.melmeza.recup.GetImageTask;
import fr.melmeza.recup.GetInfoTask;
import fr.melmeza.recup.GetJsonTask;
import fr.melmeza.recup.InfoLieu;
import fr.melmeza.recup.InfoRecup;
import fr.melmeza.recup.ListEvent;
import fr.melmeza.recup.ListLogos;
import fr.melmeza.recup.Receveur;
import fr.melmeza.recup.SerialBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity implements Receveur{
	private Thread mSplashThread;
	private boolean loaded;
	private ImageView im;
	/**
	 * Stays 0 until a saved Config is parsed; maj reads 0 as "no earlier data".
	 */
	private long lastmod=0;
	private int largeur;
	private int hauteur;
	/**
	 * Kept static so getContext can hand the application context to code that has no Activity of
	 * its own.
	 */
	private static Context appContext;
	private ProgressDialog progress;

	@SuppressLint("NewApi")
    @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		appContext=getApplicationContext();
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// Display.getSize is missing on old platform versions, where the NoSuchMethodError falls
		// back to 480 by 800.
		try{
			display.getSize(size);
			largeur = size.x;
			hauteur = size.y;
		} catch (java.lang.NoSuchMethodError e) {
			hauteur=800;
			largeur=480;
		}
		// The progress dialog stays up until maj dismisses it.
		progress=ProgressDialog.show(this, "Chargement", "vérification des données", true);
		Config.getInstance().SetLargeur(largeur);
		Config.getInstance().SetHauteur(hauteur);
		Config.getInstance().setMasterId(this.getResources().getString(R.string.master_id));
		Config.getInstance().setLog(this.getResources().getString(R.string.log));
		LoadDatas();
	}
    
    public static Context getContext() {
        return appContext;
    }
    
    private void LoadDatas(){    	
    	String config=PreferencesManager.getInstance().getConfig();
    	// Both branches start the same fetch; they differ only in whether lastmod is filled from
    	// the saved Config first.
    	if (config=="fail"){
    		//premier démarrage (ou sur nouvel appareil): lastmod à zéro 
    		if (Config.log) Log.d("start", "fail");
    		GetJsonTask taskConfig=new GetJsonTask(this,"0",true);
    		taskConfig.execute(Config.getInstance());

    	}
    	else{
    		try {
    			JSONObject obj=new JSONObject(config);
    			Config.getInstance().BuildObject(obj);
    			//récupère lastmod 
    			this.lastmod=Config.getInstance().getdata_lastmod();
    			GetJsonTask task=new GetJsonTask(this,"0",true);
        		task.execute(Config.getInstance());


    		} catch (JSONException e) {
    			e.printStackTrace();
    		}

    	}

    }

    
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// Only a press wakes the thread, and only after loading and after the thread exists; every
		// touch event is consumed.
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.loaded && mSplashThread!=null){
				// The thread waits on its own monitor, so notifyAll must hold that same object's
				// lock.
				synchronized(mSplashThread){
					mSplashThread.notifyAll();
				}
			}
		}
		return true;
	}
	
	@Override
	public void onBackPressed(){
		//réveille le thread de la splash screen s'il attend
		if (mSplashThread!=null && this.loaded){
			synchronized(mSplashThread){
				mSplashThread.notifyAll();
				
			}
		}
		super.onBackPressed();
	}
	
	


	/**
	 * im must already be set by maj before this runs. The saved copy is what the up-to-date and
	 * offline paths load back with getInfo(0, "splashimage").
	 */
	@Override
	public void receiveImage(Bitmap result) {
		//recuperation de l'image de fond pour la splash screen 
		SerialBitmap bmp=new SerialBitmap(result);
		//sauvegarde sur le disque
		StorageManager.getInstance().saveInfo(bmp, 0,"splashimage");
		//display sur imageview.
		im.setImageBitmap(result);
	}

	private void LaunchThread(){
		//lance le thread pour la splash screen et puis lance les activity 
    	mSplashThread = new Thread() {
    		@Override
    		public void run() {
    			try {
    				// wait releases this thread's lock and returns after 1500 ms or when
    				// onTouchEvent or onBackPressed notifies it.
    				synchronized(this){

    					// Wait given period of time or exit on touch
    					wait(1500);
    					}
    			} catch (InterruptedException ex) {}
    				// Reached after the timeout, a wake-up or an interrupt, which is ignored. It
    				// finishes this screen and starts the menu from this background thread.
    				finish();
    				// Run next activity
    				Intent intent=new Intent();
    				intent.setClass(SplashScreenActivity.this, MenuActivity.class);
    				SplashScreenActivity.this.startActivity(intent);
    			}
    	};

    	mSplashThread.start();
	}
	
	

	@Override
	public void receiveInfoRecup(InfoRecup recup) {
	}
	
	/**
	 * Marks loading done, persists Config, then starts the timer thread so touches can shorten the
	 * wait.
	 */
	public void majFinished(){
		this.loaded=true;
		Config.getInstance().Save();
		LaunchThread();
	}

	public void maj(InfoRecup result) {
		progress.dismiss();
		// A null result with lastmod still 0 means there is nothing to show, so the only way out
		// is closing the app.
		if (result==null && lastmod==0){
			//premier lancement et impossible de récupérer depuis internet -> blocage
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Impossible");
			alertDialogBuilder.setMessage("Au moins une première connexion Internet est requise pour obtenir les"
					+ " données de l'application (programmation,horaires).")
			.setCancelable(false)
			.setIcon(R.drawable.alert)
			.setNeutralButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					SplashScreenActivity.this.finish();
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		else{
			// A null result stays null here, which selects the offline branch below.
			Config cfg=(Config) result;
			// Prepares the interstitial that MenuActivity.onResume later displays.
			PubManager.getInstance().PrepareInter(this);
			
			if (cfg!=null){
				
				// The use_ac layout adds a line reading the app name followed by " par".
				if(cfg.use_ac()){
					setContentView(R.layout.splash_avec_ac);
					TextView tv=(TextView) findViewById(R.id.textView1);
					tv.setText(this.getResources().getString(R.string.app_name)+" par");
				}
				else{
					setContentView(R.layout.splash_sans_ac);
				}
				im=(ImageView) this.findViewById(R.id.splash_image);
				// For example, a saved lastmod of 100 against 120 from the server downloads again,
				// while 120 against 120 reuses the stored data.
				if (lastmod < cfg.getdata_lastmod()){
					
					// When earlier data exists, the singletons are rebuilt from storage before the
					// downloads start.
					if (lastmod !=0){
						ListEvent.getInstance().BuildObject();
						InfoLieu.getInstance().BuildObject();
						ListLogos.getInstance().BuildObject();
					}
					
					// The splash URL is chosen for the measured screen size.
					String url=cfg.getSplash(largeur, hauteur);
					GetImageTask task=new GetImageTask(this);
					task.execute(url);
					//recup infolieu et listevent
					GetInfoTask taskListEvent=new GetInfoTask(cfg.getId_artiste_org(), this,this);
					taskListEvent.execute("go");
					
				}
				else{
					// The data is current, so the singletons and the splash image are loaded from
					// storage and the timer starts at once.
					ListEvent.getInstance().BuildObject();
					InfoLieu.getInstance().BuildObject();
					ListLogos.getInstance().BuildObject();
					SerialBitmap srl=(SerialBitmap) StorageManager.getInstance().getInfo(0, "splashimage");
					im.setImageBitmap(srl.getBitmap());
					loaded=true;
					LaunchThread();
				}
			}
			
			else{
				// A null result with earlier data means a connection error or a failed refresh. The
				// saved Config, data and splash image are used instead.
				if (Config.getInstance().use_ac()){
					setContentView(R.layout.splash_avec_ac);
					TextView tv=(TextView) findViewById(R.id.textView1);
					tv.setText(this.getResources().getString(R.string.app_name)+" par");
				}
				else{
					setContentView(R.layout.splash_sans_ac);
				}
				im=(ImageView) this.findViewById(R.id.splash_image);
				//reprend de l'existant -> erreur de connexion
				//lance le proccessus avec l'existant, et la splash screen sauvegardé
				ListEvent.getInstance().BuildObject();
				InfoLieu.getInstance().BuildObject();
				ListLogos.getInstance().BuildObject();
				SerialBitmap srl=(SerialBitmap) StorageManager.getInstance().getInfo(0, "splashimage");
				im.setImageBitmap(srl.getBitmap());
				loaded=true;
				LaunchThread();
			}
			
		}
		
	}
	
	@Override
	public void onStart() {
        super.onStart();
        /*
         * Start the Analytics tracker for this activity
         */
        EasyTracker.getInstance().activityStart(this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        /*
         * Stop the analytics tracker
         */
        EasyTracker.getInstance().activityStop(this);
    }
    
    @Override
    public void onDestroy(){
		super.onDestroy();
	}
}
