/*
 * Pairs a name with a Class and an icone string. The fields are set once in the constructor and
 * are only read back through the getters, since there are no setters.
 */
package TelsaVia;

public class BinderPerso {

	private String nom;
	private Class nom_class;
	private String icone;
	
	public BinderPerso(String nom,Class nom_class,String icone){
		this.nom=nom;
		this.nom_class=nom_class;
		this.icone=icone;
	}

	public String getNom() {
		return nom;
	}

	public Class getNom_class() {
		return nom_class;
	}

	public String getIcone() {
		return icone;
	}
	
	
}
