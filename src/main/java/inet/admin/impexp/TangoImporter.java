package inet.admin.impexp;

import inet.admin.db.DataSource;
import inet.admin.db.DataSourceTools;
import inet.admin.util.AdminAppException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Zapisuje obiekty do mapy źródła danych: obiekt z kodem, atrybuty kodu i jego grupy,
 * identyfikator zewnętrzny jako atrybut _identifier, wierzchołki, opisy i dokumenty. Relacje
 * są zapisywane w finalizeImport, gdy znane są już wszystkie obiekty importu.
 */
public class TangoImporter {

	protected DataSource dataSource;
	protected DataSourceTools dataSourceTools;
	protected int mapId;
	/**
	 * Czy obiekt docelowy relacji, którego nie ma wśród obiektów importu, jest szukany w mapie
	 */
	protected boolean findTargetsInMap = true;
	/**
	 * Identyfikatory obiektów importu według identyfikatorów zewnętrznych
	 */
	private HashMap importedObjects = new HashMap();
	/**
	 * Relacje czekające na zapis: pary {identyfikator obiektu, RelData}
	 */
	private List relations = new ArrayList();

	/**
	 * @param dataSource źródło danych
	 * @param owner nieużywany
	 * @param mapId identyfikator mapy; 0 - mapa wskazana nazwą
	 * @param mapName nazwa mapy
	 * @param systematics systematyka zasobu
	 * @param flag nieużywany
	 * @param mode nieużywany
	 */
	public TangoImporter(DataSource dataSource, Object owner, int mapId, String mapName, String systematics,
			boolean flag, int mode) throws AdminAppException {
		this.dataSource = dataSource;
		this.dataSourceTools = dataSource.getDataSourceTools();
		this.mapId = (mapId != 0) ? mapId : dataSource.getMapId(mapName);
	}

	/**
	 * Zapisuje obiekt w mapie. Obiekt nieznanego kodu i atrybuty, których kod nie definiuje, są
	 * pomijane z komunikatem.
	 */
	public void processObject(TangoObject object) throws AdminAppException {
		String codeName = ObjectTranslator.getInstance().getCodeName(object.codeName);
		if (codeName == null) {
			codeName = object.codeName;
		}
		int codeId = dataSourceTools.getCodeId(codeName);
		if (codeId == 0) {
			System.out.println("Brak definicji kodu:" + codeName);
			return;
		}
		int objectId = insert("INSERT INTO ObjectTbl (c_map_id, c_code_id) VALUES(?,?)", mapId, codeId);
		importedObjects.put(object.getExternalId(), Integer.valueOf(objectId));

		insertAttribute(objectId, codeName, "_identifier", object.getExternalId());
		for (int i = 0; i < object.attrDataList.size(); i++) {
			AttrData attrData = (AttrData)object.attrDataList.get(i);
			insertAttribute(objectId, codeName, attrData.getAttributeName(), attrData.getValue());
		}
		for (int i = 0; i < object.verticesList.size(); i++) {
			Vertex v = (Vertex)object.verticesList.get(i);
			insert("INSERT INTO ObVertexTbl (c_object_id, c_idx, c_x, c_y) VALUES(?,?,?,?)", objectId, i, v.x, v.y);
		}
		for (int i = 0; i < object.descriptionsList.size(); i++) {
			Description d = (Description)object.descriptionsList.get(i);
			insert("INSERT INTO ObDescriptionTbl (c_object_id, c_name, c_value, c_x, c_y, c_round, c_justify, c_height, c_status, c_x0, c_y0) VALUES(?,?,?,?,?,?,?,?,?,?,?)",
					objectId, d.name, d.value, d.x, d.y, d.round, d.justify, d.height, d.status, d.x0, d.y0);
		}
		for (int i = 0; i < object.documentsList.size(); i++) {
			Document d = (Document)object.documentsList.get(i);
			insert("INSERT INTO ObDocumentTbl (c_object_id, c_name, c_desc, c_file, c_type, c_alias) VALUES(?,?,?,?,?,?)",
					objectId, d.name, d.desc, d.file, d.type, d.alias);
		}
		for (int i = 0; i < object.relDataList.size(); i++) {
			relations.add(new Object[] {Integer.valueOf(objectId), object.relDataList.get(i)});
		}
	}

	/**
	 * Zapisuje relacje obiektów importu. Obiekt docelowy jest szukany wśród obiektów importu
	 * według identyfikatora zewnętrznego, a potem w mapie według atrybutu _identifier.
	 */
	public void finalizeImport() throws AdminAppException {
		for (int i = 0; i < relations.size(); i++) {
			Object[] relation = (Object[])relations.get(i);
			RelData relData = (RelData)relation[1];
			int relId = dataSource.queryInt("SELECT c_id FROM RelationDefTbl WHERE c_name=?", relData.relationName);
			Integer targetId = (Integer)importedObjects.get(relData.targetObjectExtId);
			if (targetId == null && findTargetsInMap) {
				targetId = Integer.valueOf(dataSource.queryInt("SELECT s.c_object_id FROM ObAttrStringTbl s, AttributeTbl a, ObjectTbl o WHERE s.c_attribute_id=a.c_id AND a.c_name='_identifier' AND s.c_object_id=o.c_id AND o.c_map_id=? AND s.c_value=?",
						mapId, relData.targetObjectExtId));
			}
			if (relId == 0) {
				System.out.println("Brak definicji relacji:" + relData.relationName);
			}
			else if (targetId == null || targetId.intValue() == 0) {
				System.out.println("Brak obiektu docelowego relacji:" + relData.relationName + " -> " + relData.targetObjectExtId);
			}
			else {
				insert("INSERT INTO ObRelationTbl (c_object_id, c_rel_id, c_target_id) VALUES(?,?,?)", relation[0], relId, targetId);
			}
		}
		relations.clear();
	}

	private void insertAttribute(int objectId, String codeName, String attrName, String value) throws AdminAppException {
		DataSourceTools.AttributeEntry attributeEntry = dataSourceTools.getCodeAttribute(codeName, attrName);
		if (attributeEntry != null) {
			insert("INSERT INTO ObAttrStringTbl (c_object_id, c_attribute_id, c_value) VALUES(?,?,?)", objectId, attributeEntry.getId(), value);
		}
		else if (!attrName.equals("_identifier")) {
			System.out.println("Brak definicji atrybutu:" + attrName + " kodu:" + codeName);
		}
	}

	/**
	 * Wykonuje INSERT źródła danych; błąd zgłasza jako AdminAppException.
	 */
	private int insert(String sql, Object... params) throws AdminAppException {
		try {
			return dataSource.insert(sql, params);
		}
		catch (SQLException sqle) {
			throw new AdminAppException(sqle, "B\u0142\u0105d wykonania zapytania: " + sql);
		}
	}
}
