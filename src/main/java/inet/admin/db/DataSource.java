package inet.admin.db;

import inet.admin.impexp.TangoObject;
import inet.admin.util.AdminAppException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Źródło danych: połączenie JDBC z bazą map i obiektów.
 */
public abstract class DataSource {

	private String url;
	private String user;
	private String password;
	private Connection connection = null;
	private DataSourceTools dataSourceTools = null;

	protected DataSource(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
	}

	/**
	 * Zwraca źródło danych dla podanego adresu JDBC (jdbc:mysql:...).
	 * @throws AdminAppException gdy rodzaj bazy nie jest obsługiwany
	 */
	public static DataSource geInstance(String url, String user, String password) throws AdminAppException {
		if (url.startsWith("jdbc:mysql:")) {
			return new MySQLDataSource(url, user, password);
		}
		throw new AdminAppException(null, "Nieobs\u0142ugiwane \u017ar\u00f3d\u0142o danych: " + url);
	}

	public void connect() throws AdminAppException {
		try {
			connection = DriverManager.getConnection(url, user, password);
		}
		catch (SQLException sqle) {
			throw new AdminAppException(sqle, "Po\u0142\u0105czenie do bazy danych si\u0119 nie powiod\u0142o: " + url);
		}
	}

	public void disconnect() throws AdminAppException {
		try {
			if (connection != null) {
				connection.close();
			}
		}
		catch (SQLException sqle) {
			throw new AdminAppException(sqle, "Roz\u0142\u0105czenie z baz\u0105 danych si\u0119 nie powiod\u0142o.");
		}
		finally {
			connection = null;
		}
	}

	public Connection getConnection() {
		return connection;
	}

	public DataSourceTools getDataSourceTools() {
		if (dataSourceTools == null) {
			dataSourceTools = new DataSourceTools(this);
		}
		return dataSourceTools;
	}

	/**
	 * Zwraca identyfikator mapy o podanej nazwie; mapa, której jeszcze nie ma, zostaje utworzona.
	 */
	public int getMapId(String mapName) throws AdminAppException {
		int mapId = queryInt("SELECT c_id FROM MapTbl WHERE c_name=?", mapName);
		if (mapId == 0) {
			try {
				PreparedStatement insertStm = connection.prepareStatement("INSERT INTO MapTbl (c_name) VALUES(?)", Statement.RETURN_GENERATED_KEYS);
				insertStm.setString(1, mapName);
				insertStm.executeUpdate();
				ResultSet keys = insertStm.getGeneratedKeys();
				keys.next();
				mapId = keys.getInt(1);
				insertStm.close();
			}
			catch (SQLException sqle) {
				throw new AdminAppException(sqle, "Utworzenie mapy " + mapName + " si\u0119 nie powiod\u0142o.");
			}
		}
		return mapId;
	}

	/**
	 * Zwraca identyfikator obiektu mapy, którego atrybut ma wartość równą identyfikatorowi
	 * zewnętrznemu obiektu, albo 0, gdy takiego nie ma. Wartości wszystkich typów atrybutów leżą
	 * w ObAttrStringTbl.
	 */
	public int findObjectAttrValue(int mapId, int attributeId, int attributeType, TangoObject o) throws AdminAppException {
		return queryInt("SELECT s.c_object_id FROM ObAttrStringTbl s, ObjectTbl o WHERE s.c_object_id=o.c_id AND o.c_map_id=? AND s.c_attribute_id=? AND s.c_value=?",
				mapId, attributeId, o.getExternalId());
	}

	/**
	 * Wykonuje zapytanie z parametrami i zwraca pierwszą kolumnę pierwszego wiersza albo 0, gdy
	 * nie ma wierszy.
	 */
	public int queryInt(String sql, Object... params) throws AdminAppException {
		try {
			PreparedStatement stm = connection.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stm.setObject(i + 1, params[i]);
			}
			ResultSet resultSet = stm.executeQuery();
			int result = resultSet.next() ? resultSet.getInt(1) : 0;
			stm.close();
			return result;
		}
		catch (SQLException sqle) {
			throw new AdminAppException(sqle, "B\u0142\u0105d wykonania zapytania: " + sql);
		}
	}
}
