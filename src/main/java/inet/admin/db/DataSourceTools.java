package inet.admin.db;

import inet.admin.util.AdminAppException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Operacje na kodach, atrybutach i obiektach źródła danych.
 */
public class DataSourceTools {

	/**
	 * Tabele z wierszami obiektu (kolumna c_object_id).
	 */
	private static final String[] objectTables = {"ObAttrStringTbl", "ObVertexTbl", "ObDescriptionTbl", "ObRelationTbl", "ObDocumentTbl"};

	/**
	 * Atrybut kodu: identyfikator i typ z AttributeTbl.
	 */
	public static class AttributeEntry {
		private int id;
		private int type;

		public AttributeEntry(int id, int type) {
			this.id = id;
			this.type = type;
		}

		public int getId() {
			return id;
		}

		public int getType() {
			return type;
		}
	}

	private DataSource dataSource;

	public DataSourceTools(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Zwraca atrybut o podanej nazwie zdefiniowany dla kodu lub dla grupy kodu, albo null, gdy
	 * takiego nie ma.
	 */
	public AttributeEntry getCodeAttribute(String codeName, String attrName) throws AdminAppException {
		try {
			PreparedStatement stm = dataSource.prepare("SELECT a.c_id, a.c_type FROM AttributeTbl a, CodeTbl c WHERE a.c_name=? AND c.c_name=? AND (a.c_code_id=c.c_id OR a.c_group_id=c.c_group_id)",
					Statement.NO_GENERATED_KEYS, attrName, codeName);
			ResultSet resultSet = stm.executeQuery();
			AttributeEntry attributeEntry = resultSet.next() ? new AttributeEntry(resultSet.getInt(1), resultSet.getInt(2)) : null;
			stm.close();
			return attributeEntry;
		}
		catch (SQLException sqle) {
			throw new AdminAppException(sqle, "Odczyt atrybutu " + attrName + " kodu " + codeName + " si\u0119 nie powi\u00f3d\u0142.");
		}
	}

	/**
	 * Zwraca identyfikator kodu o podanej nazwie albo 0, gdy kod nie jest znany.
	 */
	public int getCodeId(String codeName) throws AdminAppException {
		return dataSource.queryInt("SELECT c_id FROM CodeTbl WHERE c_name=?", codeName);
	}

	/**
	 * Usuwa obiekt mapy z wszystkimi jego wierszami.
	 */
	public void deleteObject(int mapId, int objectId) throws AdminAppException {
		deleteObjects("SELECT c_id FROM ObjectTbl WHERE c_map_id=? AND c_id=?", mapId, objectId);
	}

	/**
	 * Usuwa wszystkie obiekty mapy o kodach SWDE (nazwa kodu zaczyna się od G5).
	 */
	public void removeG5Objects(int mapId) throws AdminAppException {
		deleteObjects("SELECT o.c_id FROM ObjectTbl o, CodeTbl c WHERE o.c_code_id=c.c_id AND o.c_map_id=? AND c.c_name LIKE 'G5%'", mapId);
	}

	/**
	 * Usuwa obiekty wybrane zapytaniem (pierwsza kolumna: identyfikator obiektu) z ich wierszami.
	 */
	private void deleteObjects(String selectSql, Object... params) throws AdminAppException {
		try {
			PreparedStatement selectStm = dataSource.prepare(selectSql, Statement.NO_GENERATED_KEYS, params);
			ResultSet resultSet = selectStm.executeQuery();
			List objectIds = new ArrayList();
			while (resultSet.next()) {
				objectIds.add(Integer.valueOf(resultSet.getInt(1)));
			}
			selectStm.close();
			for (int i = 0; i < objectIds.size(); i++) {
				for (int t = 0; t < objectTables.length; t++) {
					delete("DELETE FROM " + objectTables[t] + " WHERE c_object_id=?", objectIds.get(i));
				}
				delete("DELETE FROM ObjectTbl WHERE c_id=?", objectIds.get(i));
			}
		}
		catch (SQLException sqle) {
			throw new AdminAppException(sqle, "Usuni\u0119cie obiekt\u00f3w si\u0119 nie powiod\u0142o.");
		}
	}

	private void delete(String sql, Object objectId) throws SQLException {
		PreparedStatement stm = dataSource.prepare(sql, Statement.NO_GENERATED_KEYS, objectId);
		stm.executeUpdate();
		stm.close();
	}
}
