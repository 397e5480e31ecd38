package inet.extimp;

import inet.admin.db.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: databases with the schema and the example's reference data, setups written from
 * the example's template, the output of a step.
 */
class TestSupport {
	static final String HOST = System.getProperty("db.host", "127.0.0.1");
	static final String PORT = System.getProperty("db.port", "3306");
	static final String USER = System.getProperty("db.user", "extimp");
	static final String PASSWORD = System.getProperty("db.password", "extimp");
	static final Path DIR = Paths.get("").toAbsolutePath();
	static final Path EXAMPLE = DIR.resolve("stubs/example");

	interface Step {
		void run() throws Exception;
	}

	static String url(String db) {
		return "jdbc:mysql://" + HOST + ":" + PORT + "/" + db + "?characterEncoding=utf8";
	}

	/** Creates the database anew with the schema and, when asked, the example's reference data. */
	static Connection createDb(String db, boolean referenceData) throws Exception {
		Connection c = DriverManager.getConnection(url(""), USER, PASSWORD);
		c.createStatement().execute("DROP DATABASE IF EXISTS " + db);
		c.createStatement().execute("CREATE DATABASE " + db);
		c.setCatalog(db);
		String sql = Files.readString(DIR.resolve("src/main/resources/inet/admin/db/schema.sql"))
				+ (referenceData ? Files.readString(EXAMPLE.resolve("refdata.sql")) : "");
		for (String statement : sql.split(";")) {
			if (!statement.isBlank()) {
				c.createStatement().execute(statement);
			}
		}
		return c;
	}

	static void dropDb(String db) throws Exception {
		try (Connection c = DriverManager.getConnection(url(""), USER, PASSWORD)) {
			c.createStatement().execute("DROP DATABASE IF EXISTS " + db);
		}
	}

	static DataSource dataSource(String db) throws Exception {
		DataSource dataSource = DataSource.geInstance(url(db), USER, PASSWORD);
		dataSource.connect();
		return dataSource;
	}

	/** Rows of a query, each as its values joined with "|". */
	static List<String> rows(Connection c, String sql, Object... params) throws Exception {
		PreparedStatement stm = c.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			stm.setObject(i + 1, params[i]);
		}
		ResultSet rs = stm.executeQuery();
		List<String> rows = new ArrayList<>();
		while (rs.next()) {
			StringBuilder row = new StringBuilder();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				row.append(i > 1 ? "|" : "").append(rs.getString(i));
			}
			rows.add(row.toString());
		}
		return rows;
	}

	/** Code names of the objects of a map, sorted. */
	static List<String> codes(Connection c, String mapName) throws Exception {
		return rows(c, "SELECT c.c_name FROM ObjectTbl o, CodeTbl c, MapTbl m WHERE o.c_code_id=c.c_id AND o.c_map_id=m.c_id AND m.c_name=? ORDER BY 1", mapName);
	}

	/**
	 * Writes the example's setup template to work/setup.xml, each pair of replacements applied
	 * before its placeholders are filled (tools on PATH), and reads it.
	 */
	static Setup setup(Path work, String... replacements) throws Exception {
		String text = Files.readString(EXAMPLE.resolve("setup.xml"));
		for (int i = 0; i < replacements.length; i += 2) {
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		text = text.replace("@DIR@", DIR.toString()).replace("@WORK@", work.toString()).replace("@TOOLS@", "");
		Files.writeString(work.resolve("setup.xml"), text);
		return new Setup(work.resolve("setup.xml").toFile());
	}

	/** What the step prints. */
	static String output(Step step) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			step.run();
		}
		finally {
			System.setOut(out);
		}
		String printed = buffer.toString(StandardCharsets.UTF_8);
		System.out.print(printed);
		return printed;
	}
}
