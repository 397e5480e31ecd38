package inet.extimp;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;

import inet.extimp.meta.AttributeDefinition;
import inet.extimp.meta.CodeConfiguration;
import inet.extimp.meta.CodeDefinition;
import inet.extimp.meta.CodeInfo;

/**
 * Obsługa danych referencyjnych z modułu importu zapisywanych w tabelach:
 * <ul>
 * <li>CategoryTbl
 * <li>GroupTbl
 * <li>AttributeTbl
 * <li>CodeTbl
 * <li>RelationDefTbl
 * <li>CodeRelationTbl
 * </ul>
 */
public class ImportMetaData {

	Connection dbConn = null; // połączenie z bazą

	Driver dbDrv = null; // sterownik JDBC

	// Prekompilowane zapytania

	private PreparedStatement psInsertCategory;
	private PreparedStatement psInsertGroup;
	private PreparedStatement psInsertCode;
	private PreparedStatement psInsertAttribute;
	private PreparedStatement psInsertRelationDef;
	private  PreparedStatement psInsertRelation;

	// Bufory identyfikatorów według nazw.
	private HashMap categoryCache = new HashMap();
	/**
	 * Each cache maps a name to the id it was given. An id is the cache size + 1 when the name is
	 * first seen, so ids run 1, 2, 3 in first-seen order. A new instance starts again at 1.
	 */
	private HashMap groupCache = new HashMap();
	private HashMap codeCache = new HashMap();
	private HashMap relationCache = new HashMap();
	
	// Dla każdej nazwy grupy przechowuje kolekcję
	// identyfikatorów jej atrybutów
	private HashMap groupAttributesCache = new HashMap();

	// Atrybuty grup zapisane już w AttributeTbl (grupa;atrybut)
	private HashSet groupAttributesWritten = new HashSet();

	// Ostatnie identyfikatory nadane w AttributeTbl i CodeRelationTbl
	private int attributeCount = 0;
	private int codeRelationCount = 0;

	/**
	 * Przygotowuje zapytania do prekompilacji dla podanego połączenia z bazą.
	 * 
	 * @param dbConn
	 *            połączenie z bazą.
	 */
	public void prepareQueries(Connection dbConn) {
		// A failure is printed, not thrown. Statements after the failing one are left unassigned.
		try {

			this.psInsertCategory = dbConn
					.prepareStatement("INSERT INTO CategoryTbl (c_id, c_name, c_desc) VALUES(?,?,?)");

			this.psInsertGroup = dbConn
					.prepareStatement("INSERT INTO GroupTbl (c_id, c_category_id, c_name) VALUES(?,?,?)");

			this.psInsertCode = dbConn
					.prepareStatement("INSERT INTO CodeTbl (c_id, c_group_id, c_flags, c_name, c_desc, c_type, c_color, c_hierarchy, c_zoom, c_line_width, c_symbol_id, c_def_attribute_id) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");

			this.psInsertAttribute = dbConn
					.prepareStatement("INSERT INTO AttributeTbl (c_id, c_attr_id, c_group_id, c_code_id, c_dictionary_def_id, c_name, c_desc, c_type, c_unit_id, c_flags, c_format_id, c_memo) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");

			this.psInsertRelationDef = dbConn
					.prepareStatement("INSERT INTO RelationDefTbl (c_id, c_name, c_desc) VALUES(?,?,?)");

			this.psInsertRelation = dbConn
			.prepareStatement("INSERT INTO CodeRelationTbl (c_id, c_rel_id, c_code_id) VALUES(?,?,?)");

		} catch (SQLException sqle) {
			System.out.println("Preparowanie zapyta\u0144 si\u0119 nie powiod\u0142o. "
					+ sqle.getErrorCode() + sqle.toString());
		}
	}

	/**
	 * Zwraca identyfikator kategorii. Jeżeli kategoria nie istnieje, zostanie
	 * utworzona. (dodanie do bufora i bazy danych)
	 * 
	 * @param categoryName
	 *            nazwa kategorii.
	 * @return identyfikator kategorii.
	 */
	public int getCategoryId(String categoryName) {
		int categoryId = 0;
		Integer value = (Integer) categoryCache.get(categoryName);
		if (value == null) { // kategorii nie ma jeszcze w buforze
			// Example: with two categories already cached, a new name gets id 3.
			categoryId = this.categoryCache.size() + 1;
			// The id is cached before the insert. A failed insert therefore still keeps the id,
			// and later calls return it without inserting again.
			this.categoryCache.put(categoryName, new Integer(categoryId));
			// Tworzenie nowego rekordu
			try {
				this.psInsertCategory.setInt(1, categoryId);
				this.psInsertCategory.setString(2, categoryName);
				// c_desc is always written as an empty string.
				this.psInsertCategory.setString(3, "");
				this.psInsertCategory.execute();
			} catch (SQLException sqle) {
				System.out.println("B\u0142\u0105d wykonania zapytania:" + sqle);
			}
		} else {
			categoryId = value.intValue();
		}
		return categoryId;
	}

	/**
	 * Zwraca identyfikator grupy danej kategorii. Jeżeli grupa nie istnieje,
	 * zostanie utworzona.
	 * 
	 * @param groupName
	 *            nazwa grupy
	 * @param categoryName
	 *            nazwa kategorii
	 * @return identyfikator grupy.
	 */
	public int getGroupId(String groupName, String categoryName) {
		int groupId = 0;
		// The lookup uses the group name only. A group name seen before returns its id whatever
		// categoryName is passed now.
		Integer value = (Integer) groupCache.get(groupName);
		if (value == null) {

			groupId = this.groupCache.size() + 1;
			this.groupCache.put(groupName, new Integer(groupId));
			// tworzenie nowego rekordu
			try {
				this.psInsertGroup.setInt(1, groupId);
				// getCategoryId may itself insert the category row, so the category is written
				// before the group that refers to it.
				this.psInsertGroup.setInt(2, getCategoryId(categoryName));
				this.psInsertGroup.setString(3, groupName);
				this.psInsertGroup.execute();
			} catch (SQLException sqle) {
				System.out.println("B\u0142\u0105d wykonania zapytania:" + sqle);
			}
		} else {
			groupId = value.intValue();
		}
		return groupId;
	}

	/**
	 * Numbers attributes within each group from 1, in first-seen order, in memory only; nothing is
	 * written to the database. Example: x then y in group A give 1 and 2, and x in group B gives 1
	 * again.
	 */
	public int getGroupAttributeId(String groupName, String attributeName) {

		int groupAttributeId = 0;

		/*
		 * szuka kolekcji atrybutów grupy o podanej nazwie
		 */
		HashMap attributes = null;

		attributes = (HashMap) this.groupAttributesCache.get(groupName);
		
		if (attributes == null) {
			/*
			 * jeżeli wpis nie istnieje, tworzy nową kolekcję i przypisuje
			 * pierwszemu atrybutowi identyfikator 1
			 */
			groupAttributeId = 1;
			attributes = new HashMap();
			attributes.put(attributeName, new Integer(1));

			this.groupAttributesCache.put(groupName, attributes);
		} else {
			/*
			 * jeżeli wpis istnieje, szuka w nim atrybutu
			 */

			Integer value = (Integer) attributes.get(attributeName);

			if (value == null) {
				/*
				 * jeżeli atrybut nie istnieje, nadaje mu identyfikator równy
				 * wielkości kolekcji atrybutów powiększonej o 1
				 */
				groupAttributeId = attributes.size() + 1;
				attributes.put(attributeName, new Integer(groupAttributeId));
			} else {
				groupAttributeId = value.intValue();
			}
		}
		return groupAttributeId;
	}

	/**
	 * Zwraca identyfikator kodu. Jeżeli kod nie istnieje, zostanie utworzony
	 * z grupą, opisem i typem kodu oraz kolorem, hierarchią i grubością linii
	 * jego pierwszej konfiguracji (0, gdy kod nie ma konfiguracji).
	 * 
	 * @param codeInfo
	 *            informacja o kodzie.
	 * @param codeConfigs
	 *            konfiguracje kodu.
	 * @return identyfikator kodu.
	 */
	public int getCodeId(CodeInfo codeInfo, CodeConfiguration[] codeConfigs) {
		int codeId = 0;
		Integer value = (Integer) codeCache.get(codeInfo.code);
		if (value == null) {
			codeId = this.codeCache.size() + 1;
			this.codeCache.put(codeInfo.code, Integer.valueOf(codeId));
			CodeConfiguration config = (codeConfigs != null && codeConfigs.length > 0) ? codeConfigs[0] : null;
			try {
				this.psInsertCode.setInt(1, codeId);
				this.psInsertCode.setInt(2, getGroupId(codeInfo.group, codeInfo.category));
				this.psInsertCode.setInt(3, 0);
				this.psInsertCode.setString(4, codeInfo.code);
				this.psInsertCode.setString(5, codeInfo.description);
				this.psInsertCode.setInt(6, codeInfo.type);
				this.psInsertCode.setInt(7, config != null ? config.color : 0);
				this.psInsertCode.setInt(8, config != null ? config.hierarchy : 0);
				this.psInsertCode.setDouble(9, 0);
				this.psInsertCode.setDouble(10, config != null ? config.lineWidth : 0);
				this.psInsertCode.setInt(11, 0);
				this.psInsertCode.setInt(12, 0);
				this.psInsertCode.execute();
			} catch (SQLException sqle) {
				System.out.println("B\u0142\u0105d wykonania zapytania:" + sqle);
			}
		} else {
			codeId = value.intValue();
		}
		return codeId;
	}

	/**
	 * Zapisuje atrybut kodu: atrybut grupy raz dla grupy (c_group_id), inny
	 * dla kodu (c_code_id). c_attr_id nadaje getGroupAttributeId.
	 */
	public void insertAttribute(String groupName, int groupId, int codeId,
			AttributeDefinition attributeDef) {
		int groupAttributeId = getGroupAttributeId(groupName, attributeDef.name);
		if (attributeDef.isGroupAttribute
				&& !this.groupAttributesWritten.add(groupName + ";" + attributeDef.name)) {
			return;
		}
		try {
			this.psInsertAttribute.setInt(1, ++this.attributeCount);
			this.psInsertAttribute.setInt(2, groupAttributeId);
			this.psInsertAttribute.setInt(3, attributeDef.isGroupAttribute ? groupId : 0);
			this.psInsertAttribute.setInt(4, attributeDef.isGroupAttribute ? 0 : codeId);
			this.psInsertAttribute.setInt(5, 0);
			this.psInsertAttribute.setString(6, attributeDef.name);
			this.psInsertAttribute.setString(7, attributeDef.description);
			this.psInsertAttribute.setInt(8, attributeDef.type);
			this.psInsertAttribute.setInt(9, 0);
			this.psInsertAttribute.setInt(10, 0);
			this.psInsertAttribute.setInt(11, 0);
			this.psInsertAttribute.setString(12, "");
			this.psInsertAttribute.execute();
		} catch (SQLException sqle) {
			System.out.println("B\u0142\u0105d wykonania zapytania:" + sqle);
		}
	}

	/**
	 * Zwraca identyfikator definicji relacji. Jeżeli relacja nie istnieje,
	 * zostanie utworzona.
	 */
	public int getRelationId(String relationName, String relationDesc) {
		int relationId = 0;
		Integer value = (Integer) relationCache.get(relationName);
		if (value == null) {
			relationId = this.relationCache.size() + 1;
			this.relationCache.put(relationName, Integer.valueOf(relationId));
			try {
				this.psInsertRelationDef.setInt(1, relationId);
				this.psInsertRelationDef.setString(2, relationName);
				this.psInsertRelationDef.setString(3, relationDesc);
				this.psInsertRelationDef.execute();
			} catch (SQLException sqle) {
				System.out.println("B\u0142\u0105d wykonania zapytania:" + sqle);
			}
		} else {
			relationId = value.intValue();
		}
		return relationId;
	}

	/**
	 * Zapisuje powiązanie relacji z kodem.
	 */
	public void insertCodeRelation(int relationId, int codeId) {
		try {
			this.psInsertRelation.setInt(1, ++this.codeRelationCount);
			this.psInsertRelation.setInt(2, relationId);
			this.psInsertRelation.setInt(3, codeId);
			this.psInsertRelation.execute();
		} catch (SQLException sqle) {
			System.out.println("B\u0142\u0105d wykonania zapytania:" + sqle);
		}
	}

	/**
	 * Łączy się z bazą danych
	 * @param dbServer adres serwera
	 * @param dbName nazwa bazy danych.
	 * @param dbUser nazwa użytkownika.
	 * @param dbPassword hasło.
	 * @return odwołanie do połącznia z bazą danych.
	 */
	public Connection connect(String dbServer, String dbName, String dbUser,
			String dbPassword) {
		Connection dbConn = null;
		try {
			final String dbUrl = new StringBuilder("jdbc:mysql://").append(
					dbServer).append(":3306/")
					.append(dbName).append("?jdbcCompliantTruncation=false")
					.toString();

			Properties dbProps = new Properties();

			dbProps.put("user", dbUser);
			dbProps.put("password", dbPassword);

			// The driver is instantiated and called directly rather than through DriverManager.
			// The instance is kept for disconnect.
			Class dbDrvClass = Class.forName("com.mysql.jdbc.Driver");

			this.dbDrv = (Driver) dbDrvClass.newInstance();

			dbConn = dbDrv.connect(dbUrl, dbProps);

			prepareQueries(dbConn);

		} catch (IllegalAccessException iae) {
			System.out.println("Brak autoryzacji dost\u0119pu do bazy danych. "
					+ iae.toString());
		} catch (ClassNotFoundException cnfe) {
			System.out.println("Brak sterownika. " + cnfe.toString());
		} catch (InstantiationException ie) {
			System.out.println("Nie mo\u017cna utworzy\u0107 instancji sterownika. "
					+ ie.toString());
		} catch (SQLException sqle) {
			System.out.println("Po\u0142\u0105czenie do bazy danych si\u0119 nie powiod\u0142o. "
					+ sqle.getErrorCode() + sqle.toString());
		}

		// Null if loading the driver or connecting failed; these errors are printed, not thrown.
		return dbConn;
	}

	/**
	 * Rozłącza się z bazą danych.
	 *
	 */
	public void disconnect() {
		try {
			// Acts on the driver instance created in connect; the connection closes its statements.
			DriverManager.deregisterDriver(this.dbDrv);
			if (this.dbConn != null) {
				this.dbConn.close();
			}
		} catch (SQLException sqle) {
			System.out.println("Roz\u0142\u0105czenie z baz\u0105 danych si\u0119 nie powiod\u0142o."
					+ sqle.toString() + sqle.getErrorCode());
		}
	}

	/**
	 * 
	 * Metoda importująca dane referencyjne.
	 * 
	 * 
	 * @param serverINet
	 *            Adres serwera bazy KATI.
	 * @param portINet
	 *            Port serwera bazy KATI (nieużywany).
	 * @param databaseINet
	 *            Nazwa bazy danych KATI.
	 * @param userINet
	 *            Nazwa użytkownika bazy KATI.
	 * @param passwordINet
	 *            Hasło użytkownika bazy KATI.
	 * @param aliasGI
	 *            Alias źródłowej bazy danych.
	 * @param userGI
	 *            Nazwa użytkownika źródłowej bazy danych.
	 * @param passwordGI
	 *            Hasło użytkownika.
	 * @param operatorGI
	 *            Nazwa operatora.
	 * @param credentialsGI
	 *            Poświadczenie operatora.
	 * @param directoryGI
	 *            Katalog modułu.
	 * @param moduleGI
	 *            Nazwa wywoływanego modułu.
	 */
	public void updateMetaData(String serverINet, int portINet,
			String databaseINet, String userINet, String passwordINet,
			String aliasGI, String userGI, String passwordGI, String operatorGI,
			String credentialsGI, String directoryGI, String moduleGI) {

		/* Inicjuj moduł importu */
		ImportFramework importFramework = new ImportFramework();

		try {

			// nawiązanie połączenia z modułem importu.
			boolean IFopened = importFramework.openInterface(directoryGI,
					moduleGI, aliasGI + ";" + userGI + ";" + passwordGI + ";"
							+ operatorGI + ";" + credentialsGI);

			// The database is contacted only after the import interface has opened.
			if (IFopened) {

				// nawiązanie połączenia z bazą danych;
				// connect przygotowuje też zapytania SQL.
				this.dbConn = connect(serverINet, databaseINet, userINet,
						passwordINet);

				CodeInfo[] codeInfos = importFramework.getCodeInfos();
				if (this.dbConn != null && codeInfos != null) {
					// kategorie i grupy kodów
					HashMap codeInfosByName = new HashMap();
					String[] codeNames = new String[codeInfos.length];
					for (int i = 0; i < codeInfos.length; i++) {
						getGroupId(codeInfos[i].group, codeInfos[i].category);
						codeInfosByName.put(codeInfos[i].code, codeInfos[i]);
						codeNames[i] = codeInfos[i].code;
					}

					// kody z atrybutami i relacjami
					CodeDefinition[] codeDefs = importFramework.getCodesDef(codeNames);
					for (int i = 0; codeDefs != null && i < codeDefs.length; i++) {
						CodeInfo codeInfo = (CodeInfo) codeInfosByName.get(codeDefs[i].code);
						int codeId = getCodeId(codeInfo, codeDefs[i].codeConfigDefs);
						int groupId = getGroupId(codeInfo.group, codeInfo.category);
						for (int j = 0; codeDefs[i].attributeDefs != null && j < codeDefs[i].attributeDefs.length; j++) {
							insertAttribute(codeInfo.group, groupId, codeId, codeDefs[i].attributeDefs[j]);
						}
						for (int j = 0; codeDefs[i].relationDefs != null && j < codeDefs[i].relationDefs.length; j++) {
							insertCodeRelation(getRelationId(codeDefs[i].relationDefs[j].name,
									codeDefs[i].relationDefs[j].description), codeId);
						}
					}
				}

				disconnect();
				importFramework.closeInterface();

			}
		} catch (NativeException nex) {
			System.out.println(nex.toString());
		} finally {
			// Printed whether or not the import succeeded.
			System.out.println("Koniec importu danych z GIV.");

		}
	}
}
