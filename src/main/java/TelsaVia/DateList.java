/*
 * Day-header row for InList lists: it holds a date string and reports isEvent false.
 */
package TelsaVia;

public class DateList implements InList {
	String date;
	
	public DateList(String d){
		date=d;
	}

	public String getDate() {
		return date;
	}

	@Override
	public boolean isEvent() {
		return false;
	}

	
}
