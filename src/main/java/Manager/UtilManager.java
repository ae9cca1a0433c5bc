package Manager;

import android.content.Context;

import fr.melmeza.mason.R;
import fr.melmeza.mason.SplashScreenActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Singleton holding one shared date: the setters change the state every getter reads, so set and
 * read together.
 */
public class UtilManager {

	private SimpleDateFormat sdf;
	private String[] jour;
	private String[] mois;
	private static UtilManager instance = null;
	private Context context;
	
	private Date d;
	private Calendar c;
	
	public static UtilManager getInstance() {
		if ( instance == null ) {
			instance = new UtilManager( SplashScreenActivity.getContext() );
		}
		return instance;
	}
	
	private UtilManager( Context context ) {
		this.context = context;
		
		jour = this.context.getResources().getStringArray(R.array.jourssemaine);
        mois = this.context.getResources().getStringArray(R.array.mois);
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH);
        c = Calendar.getInstance();
	}
	
	public void setDate(String date) {
		try {
			d = sdf.parse(date);
			c.setTime(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * positionne la date un mois après la date donnée
	 */
	public void setDatePlus(String date) {
		try {
			d = sdf.parse(date);
			// Date normalizes overflow, so month 11 plus one becomes month 0 of the next year, and
			// day 31 in a 30-day month rolls into the month after.
			d.setMonth(d.getMonth()+1);
			
			c.setTime(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * renvoi vrai / faux pour savoir
	 * si il s'agit du jour actuel ou d'un jour suivant de l'année en cours
	 * @return
	 */
	public boolean isTodayOrAfter() {
		Calendar cal1 = Calendar.getInstance();
		// True only within the current calendar year; a date in any later year returns false.
		return (cal1.get(Calendar.YEAR) == c.get(Calendar.YEAR) &&
				cal1.get(Calendar.DAY_OF_YEAR) <= c.get(Calendar.DAY_OF_YEAR));

	}
	
	/**
	 * retourne un int representant le jour du mois
	 * @return
	 */
	public int getJourDuMois() {
		return c.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * retourne le nom du jour contenu dans la date
	 * @return
	 */
	public String getjour() {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so jourssemaine must start with Sunday.
		return jour[ c.get(Calendar.DAY_OF_WEEK)-1 ];
	}
	
	/**
	 * retourne le nom du mois contenu dans la date
	 * @return
	 */
	public String getMois() {
		// MONTH is zero-based (0 = January), matching index 0 of the mois array.
		return mois[ c.get(Calendar.MONTH) ];
	}
	
	public int getIntMois()
    {
    	return c.get(Calendar.MONTH);
    }
    public int getAnnee(){
    	return c.get(Calendar.YEAR);
    }
}
