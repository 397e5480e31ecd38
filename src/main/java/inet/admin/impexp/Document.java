/*
 * Holds one document link of an object; TangoImporter copies each field into the ObDocumentTbl
 * column with the c_ prefix.
 */
package inet.admin.impexp;

/**
 * Dokument dołączony do obiektu.
 */
public class Document {
	public String name, desc, file, type, alias;

	public Document(String name, String desc, String file, String type, String alias) {
		this.name = name;
		this.desc = desc;
		this.file = file;
		this.type = type;
		this.alias = alias;
	}
}
