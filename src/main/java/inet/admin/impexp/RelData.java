package inet.admin.impexp;

/**
 * Relacja obiektu z obiektem o podanym identyfikatorze zewnętrznym.
 */
public class RelData {
	public String relationName;
	public String targetObjectExtId;

	public RelData(String relationName, String targetObjectExtId) {
		this.relationName = relationName;
		this.targetObjectExtId = targetObjectExtId;
	}
}
