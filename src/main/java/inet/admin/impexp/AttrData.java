/*
 * Pairs an attribute name with its text value; TangoImporter writes the value only when the
 * object's code or its group defines that name.
 */
package inet.admin.impexp;

/**
 * Wartość atrybutu obiektu.
 */
public class AttrData {
	private String attributeName;
	private String value;

	public AttrData(String attributeName, String value) {
		this.attributeName = attributeName;
		this.value = value;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public String getValue() {
		return value;
	}
}
