/*
 * Keeps the launch configuration as a JSON string in the app's default SharedPreferences under the
 * key "config"; one lazily built instance, tied to the splash screen's context, serves all
 * callers.
 */
package Manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import fr.melmeza.mason.SplashScreenActivity;

import org.json.JSONObject;

public class PreferencesManager {

	
	private SharedPreferences sharedPreferences;
	private Context c;
	static PreferencesManager instance;
	 private SharedPreferences.Editor editor;
	public static PreferencesManager getInstance()
	{
		if ( instance == null )
		{
			instance = new PreferencesManager( SplashScreenActivity.getContext() );
		}
		return instance;
	}
	 
	 
	private PreferencesManager( Context c )
	{
		this.c = c;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(c);
		 editor = sharedPreferences.edit();
	}
	
	public String getConfig()
	{
		// Yields "fail" rather than null when no configuration has been saved.
		return sharedPreferences.getString("config", "fail" );
	}
	
	
	public void saveLaunchConfig(JSONObject json){

		editor.putString("config", json.toString());
        // commit writes to storage synchronously on the calling thread before returning.
        editor.commit();
	}
	
}
