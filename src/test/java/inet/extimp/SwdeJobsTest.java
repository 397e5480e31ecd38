/*
 * Exercises the SWDE import jobs of main against a MySQL database that is rebuilt before every
 * test with the schema and the example's reference data. Each test writes a setup from the
 * example's template into its own temporary work directory, with the template's database names
 * switched to the test databases, then runs one step of main through output, which captures what
 * it prints. Assertions read the test database through the db connection: object codes per map,
 * raw rows, or the captured text. Only the main test creates GEOM, but both databases are dropped
 * once after all tests.
 */
package inet.extimp;

import static inet.extimp.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import inet.admin.db.DataSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SWDE jobs of main, the database copy of main.main, importTest and the date of the last
 * import, on the example's data and the INTEGRA and cmd.exe stand-ins.
 */
class SwdeJobsTest {
	static final String INET = "extimp_test_inet", GEOM = "extimp_test_geom";
	@TempDir
	Path work;
	Connection db;
	DataSource dataSource;

	@BeforeEach
	void createDb() throws Exception {
		// INET is dropped and recreated for every test, so no test sees another's objects; db
		// serves the assertions, while dataSource is what main receives.
		db = TestSupport.createDb(INET, true);
		dataSource = dataSource(INET);
	}

	@AfterAll
	static void dropDb() throws Exception {
		TestSupport.dropDb(GEOM);
		TestSupport.dropDb(INET);
	}

	/**
	 * The two fixed pairs go first, so the template's database names are switched before the
	 * caller's pairs apply; setup("a", "b") yields {extimp_inet, INET, extimp_geom, GEOM, a, b}.
	 */
	Setup setup(String... replacements) throws Exception {
		String[] all = new String[replacements.length + 4];
		all[0] = "extimp_inet";
		all[1] = INET;
		all[2] = "extimp_geom";
		all[3] = GEOM;
		System.arraycopy(replacements, 0, all, 4, replacements.length);
		Files.createDirectories(work.resolve("integra"));
		// Files.copy fails if the target already exists, so setup can run only once per test; work
		// is a fresh directory for each test.
		Files.copy(DIR.resolve("stubs/integra/integra.sh"), work.resolve("integra/integra.sh"));
		return TestSupport.setup(work, all);
	}

	@Test
	void importSwdeFilesReplacesTheG5ObjectsOfEachMapAndKeepsThemWithoutItsFile() throws Exception {
		Files.copy(EXAMPLE.resolve("swde/0002.swd"), work.resolve("0002.swd"));
		// Moves the SWDE directory to work, which holds 0002.swd but no 0001.swd.
		Setup setup = setup("@DIR@/stubs/example/swde\"/>", "@WORK@\"/>");
		// Objects present before the import: a DZIAŁKA in Obręb 2 and a G5JEW in Obręb 1.
		new inet.admin.impexp.TangoImporter(dataSource, null, 0, "Obręb 2", "0002", true, 0)
				.processObject(ImportRulesTest.object("D-7", "DZIAŁKA"));
		new inet.admin.impexp.TangoImporter(dataSource, null, 0, "Obręb 1", "0001", true, 0)
				.processObject(ImportRulesTest.object("J-1", "G5JEW"));
		String out = output(() -> main.importSwdeFiles(setup, dataSource));
		assertTrue(out.contains("java.io.FileNotFoundException: " + work.resolve("0001.swd")), out);
		// The second run checks that repeating the import adds no duplicates.
		output(() -> main.importSwdeFiles(setup, dataSource));
		// Obręb 1 keeps its G5JEW because its file is missing; Obręb 2 keeps its DZIAŁKA beside
		// the imported G5 objects.
		assertEquals(List.of("G5JEW"), codes(db, "Obręb 1"));
		assertEquals(List.of("DZIAŁKA", "G5DZE", "G5OBR"), codes(db, "Obręb 2"));
		assertEquals(List.of("Obręb Drugi"), rows(db, "SELECT c_value FROM ObAttrStringTbl WHERE c_attribute_id=11"));
		assertEquals(1, rows(db, "SELECT * FROM ObRelationTbl").size());
	}

	@Test
	void importSwdeDataRunsTheGeneratorAndImportsItsFiles() throws Exception {
		Setup setup = setup();
		output(() -> main.importSwdeData(setup, dataSource));
		assertEquals(List.of("G5DZE", "G5JEW", "G5OBR"), codes(db, "Obręb 1"));
		assertEquals(List.of("G5DZE", "G5OBR"), codes(db, "Obręb 2"));
		assertTrue(Files.exists(work.resolve("integra/0002.swd")));
	}

	@Test
	void importSwdeDataImportsNothingWhenTheGeneratorFails() throws Exception {
		Setup setup = setup("database=\"@DIR@/stubs/example/swde\"", "database=\"@WORK@\"");
		// The file is put in place so a wrongly continued import would show up as rows; the count
		// of 0 proves that nothing was imported.
		Files.copy(EXAMPLE.resolve("swde/0001.swd"), work.resolve("0001.swd"));
		String out = output(() -> main.importSwdeData(setup, dataSource));
		assertTrue(out.contains("Proces generowania SWDE zako\u0144czy\u0142 si\u0119 b\u0142\u0119dem!"), out);
		assertEquals(List.of("0"), rows(db, "SELECT COUNT(*) FROM ObjectTbl"));
	}

	@Test
	void mainImportsIntoGeomCopiesItToInetThenImportsSwde() throws Exception {
		Connection geom = TestSupport.createDb(GEOM, true);
		Path tools = Files.createDirectories(work.resolve("tools"));
		for (String tool : List.of("mysql", "mysqladmin", "mysqldump")) {
			// Each wrapper logs its own name, then runs the real tool found on PATH with the same
			// arguments.
			Files.writeString(tools.resolve(tool), "#!/bin/sh\necho " + tool + " >> " + work.resolve("tools.log") + "\nexec " + tool + " \"$@\"\n");
			tools.resolve(tool).toFile().setExecutable(true);
		}
		setup("<tools directory=\"@TOOLS@\"", "<tools directory=\"" + tools + "\"");
		output(() -> main.main(new String[] {work.resolve("setup.xml").toString()}));
		assertEquals(List.of("BUDYNEK", "DZIAŁKA", "OBRĘB"), codes(geom, "Obręb 1"));
		assertEquals(List.of("BUDYNEK", "DZIAŁKA", "G5DZE", "G5JEW", "G5OBR", "OBRĘB"), codes(db, "Obręb 1"));
		assertEquals(List.of("DZIAŁKA", "G5DZE", "G5OBR", "OBRĘB"), codes(db, "Obręb 2"));
		// Records which tools main ran and in what order: one dump, two admin calls, then one
		// load.
		assertEquals(List.of("mysqldump", "mysqladmin", "mysqladmin", "mysql"), Files.readAllLines(work.resolve("tools.log")));
	}

	@Test
	void importTestPrintsTheObjectOfItsIdentifier() throws Exception {
		db.createStatement().execute("INSERT INTO ObjectTbl VALUES (41, 1, 1), (42, 1, 3)");
		// Both objects carry the same value, but object 41 has it under attribute 1 and object 42
		// under attribute 2.
		db.createStatement().execute("INSERT INTO ObAttrStringTbl VALUES (41, 1, '9992004900000480409'), (42, 2, '9992004900000480409'), (41, 3, 'x')");
		Setup setup = setup();
		// Carriage returns are stripped, so the assertion holds for either line ending.
		assertEquals("41|\n", output(() -> main.importTest(setup)).replace("\r", ""));
	}

	@Test
	void lastDateReadsBackAsWrittenAndIsEmptyWithoutItsFile() throws Exception {
		String file = work.resolve("last-date.txt").toString();
		// A missing file reads as "".
		assertEquals("", main.getLastDate(file));
		main.setLastDate(file, "2026-12-01");
		// The second write replaces the first value instead of adding to it.
		main.setLastDate(file, "2026-12-17");
		assertEquals("2026-12-17", main.getLastDate(file));
	}

	@Test
	void aSetupWithAnErrorIsReported() throws Exception {
		// A setup that holds only one inet interface, with just a server attribute.
		Files.writeString(work.resolve("setup.xml"), "<import><interfaces><interface name=\"inet\" server=\"x\"/></interfaces></import>");
		String out = output(() -> main.main(new String[] {work.resolve("setup.xml").toString()}));
		assertTrue(out.contains("Odczyt pliku konfiguracyjnego nie powi\u00f3d\u0142 si\u0119!"), out);
	}
}
