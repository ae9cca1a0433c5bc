/*
 * A label string plus a final, initially empty, mutable list of child strings.
 */
package TelsaVia;

import java.util.ArrayList;
import java.util.List;

public class Group{
	public String string;
	public final List<String> children = new ArrayList<String>();
	public Group(String string) {
		this.string = string;
	}
}
