/*
 * A TangoObject that adds only a one-line text form listing identifier, source code name, removal
 * flag and attributes in list order.
 */
package inet.admin.impexp.giv;

import inet.admin.impexp.AttrData;
import inet.admin.impexp.TangoObject;

/**
 * Obiekt informacji geodezyjnej GEO-INFO.
 */
public class GeoInfoObject extends TangoObject {

	public GeoInfoObject(String externalId, String codeName, boolean removed) {
		super(externalId, codeName, removed);
	}

	/**
	 * Identyfikator, kod, znacznik usunięcia i atrybuty w jednym wierszu.
	 */
	public String toString() {
		// Each attribute adds a space, its name, = and its value, so D-12 with NUMER 12/3 and POLE
		// 0.1250 reads ID=D-12 Code=DZIAŁKA removed=false NUMER=12/3 POLE=0.1250.
		StringBuilder strBuf = new StringBuilder();
		strBuf.append("ID=").append(getExternalId()).append(" Code=").append(codeName).append(" removed=").append(removed);
		for (int i = 0; i < attrDataList.size(); i++) {
			AttrData attrData = (AttrData)attrDataList.get(i);
			strBuf.append(" ").append(attrData.getAttributeName()).append("=").append(attrData.getValue());
		}
		return strBuf.toString();
	}
}
