/*
 * Contract for data from the API: getUrl builds the request address and BuildObject fills the
 * object from the reply.
 */
package fr.melmeza.recup;

import org.json.JSONObject;

public interface InfoRecup {

	public String getUrl(String id);

	public void BuildObject(JSONObject json);

}
