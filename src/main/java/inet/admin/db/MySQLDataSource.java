package inet.admin.db;

/**
 * Źródło danych bazy MySQL.
 */
public class MySQLDataSource extends DataSource {

	public MySQLDataSource(String url, String user, String password) {
		super(url, user, password);
	}
}
