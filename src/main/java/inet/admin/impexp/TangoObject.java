package inet.admin.impexp;

import java.util.ArrayList;
import java.util.List;

/**
 * Obiekt importowany do mapy: kod, identyfikator zewnętrzny i jego części.
 */
public class TangoObject {

	/**
	 * Nazwa kodu obiektu w systemie źródłowym
	 */
	public String codeName;
	/**
	 * Czy obiekt został usunięty w systemie źródłowym
	 */
	public boolean removed;
	/**
	 * Wierzchołki (Vertex)
	 */
	public List verticesList = new ArrayList();
	/**
	 * Atrybuty (AttrData)
	 */
	public List attrDataList = new ArrayList();
	/**
	 * Opisy (Description)
	 */
	public List descriptionsList = new ArrayList();
	/**
	 * Relacje (RelData)
	 */
	public List relDataList = new ArrayList();
	/**
	 * Dokumenty (Document)
	 */
	public List documentsList = new ArrayList();

	private String externalId;

	public TangoObject(String externalId, String codeName, boolean removed) {
		this.externalId = externalId;
		this.codeName = codeName;
		this.removed = removed;
	}

	/**
	 * Zwraca identyfikator obiektu w systemie źródłowym.
	 */
	public String getExternalId() {
		return externalId;
	}
}
