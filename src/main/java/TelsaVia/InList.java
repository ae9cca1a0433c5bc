/*
 * Common row type for lists: adapters cast entries reporting true to Event and entries reporting
 * false to DateList.
 */
package TelsaVia;

public interface InList {

	public boolean isEvent();
}
