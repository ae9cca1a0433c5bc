/*
 * Keeps any serializable object in a private app file named by the key followed by the slot
 * number, so key "events" with slot 2 uses file "events2". getInstance builds the single instance
 * lazily from SplashScreenActivity's context, so that activity must have set its context before
 * the first call.
 */
package Manager;

import android.content.Context;

import fr.melmeza.mason.SplashScreenActivity;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Singleton that keeps serializable objects in the app's own files, one file per key and slot, so
 * that later launches can work offline.
 */
public class StorageManager {

	private Context c;
	static StorageManager instance;

	/**
	 * Built on first call from SplashScreenActivity's context, like PreferencesManager.
	 */
	public static StorageManager getInstance()
	{
		if ( instance == null )
		{
			instance = new StorageManager( SplashScreenActivity.getContext() );
		}
		return instance;
	}

	private StorageManager( Context c )
	{
		this.c = c;
	}

	public void saveInfo(Object obj, int slot, String cle)
	{
		// Opening the file in private mode replaces its old content. Any failure is printed and
		// dropped, so the caller gets no sign of it, and try-with-resources closes the stream in
		// every case.
		try ( ObjectOutputStream out = new ObjectOutputStream( c.openFileOutput( cle + slot, Context.MODE_PRIVATE ) ) ) {
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when nothing was saved under this key and slot, or when it can't be read.
	 */
	public Object getInfo(int slot, String cle)
	{
		try ( ObjectInputStream in = new ObjectInputStream( c.openFileInput( cle + slot ) ) ) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}
}
