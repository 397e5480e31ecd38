/*
 * Runs the GEO-INFO import jobs of main against a MySQL test database and a copy of the example
 * geoinfo.txt, then checks the stored rows, the printed notices and the stored last-import date.
 * JUnit gives each test a fresh temporary work folder, so the file is copied before every test and
 * one test's edits to it never reach another. The database is opened before each test and dropped
 * once after all of them. Setup files are built through TestSupport.setup from pairs of search and
 * replace texts.
 */
package inet.extimp;

import static inet.extimp.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import inet.admin.db.MySQLDataSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The GEO-INFO jobs of main on the GIV bridge stand-in, with the example's data file copied to
 * the work folder, and the bridge's own printouts.
 */
class GivJobsTest {
	static final String DB = "extimp_test_giv";
	@TempDir
	Path work;
	Connection db;
	MySQLDataSource dataSource;

	@BeforeEach
	void createDb() throws Exception {
		db = TestSupport.createDb(DB, true);
		dataSource = (MySQLDataSource)dataSource(DB);
		Files.copy(EXAMPLE.resolve("geoinfo.txt"), work.resolve("geoinfo.txt"));
	}

	@AfterAll
	static void dropDb() throws Exception {
		TestSupport.dropDb(DB);
	}

	Setup setup(String... replacements) throws Exception {
		// Two slots more than the caller passed, so two replacements give an array of four, with
		// the caller's texts at indexes 2 and 3.
		String[] all = new String[replacements.length + 2];
		all[0] = "@DIR@/stubs/example\"";
		all[1] = "@WORK@\"";
		System.arraycopy(replacements, 0, all, 2, replacements.length);
		return TestSupport.setup(work, all);
	}

	@Test
	void importGeoInfoDataImportsAllThenReplacesWhatCameAgain() throws Exception {
		// Adds DROGA, a code the database lacks, to the BUDYNEK entry, so the run must print the
		// missing-code notice and still import the rest.
		Setup setup = setup("<code name=\"BUDYNEK\"/>", "<code name=\"BUDYNEK\"/><code name=\"DROGA\"/>");
		String out = output(() -> main.importGeoInfoData(setup, dataSource));
		assertTrue(out.contains("Brak definicji kodu:DROGA"), out);
		assertEquals(List.of("BUDYNEK", "DZIAŁKA", "OBRĘB"), codes(db, "Obręb 1"));
		assertEquals(List.of("DZIAŁKA", "OBRĘB"), codes(db, "Obręb 2"));
		assertEquals(List.of("1|9992004900000480409", "3|Obręb Pierwszy"), rows(db, "SELECT c_attribute_id, c_value FROM ObAttrStringTbl WHERE c_object_id=1"));
		// Vertices keep their list order in c_idx, starting at 0.
		assertEquals(List.of("0|1000.0|2000.0", "1|1100.0|2000.0", "2|1100.0|2100.0"), rows(db, "SELECT c_idx, c_x, c_y FROM ObVertexTbl WHERE c_object_id=1"));
		assertEquals(List.of("NAZWA|Obręb 1|5|2.5"), rows(db, "SELECT c_name, c_value, c_justify, c_height FROM ObDescriptionTbl WHERE c_object_id=1"));
		// A successful run stores today's date as the last import date.
		assertEquals(main.getCurrDate(), main.getLastDate(setup.lastDatePath));

		String today = main.getCurrDate();
		// Second run: D-12 gets today's date and number 12/4, and B-1 gets today's date with its
		// last field changed from 0 to 1.
		Files.writeString(work.resolve("geoinfo.txt"), Files.readString(work.resolve("geoinfo.txt"))
				.replace("D-12;DZIAŁKA;0001;2026-02-01", "D-12;DZIAŁKA;0001;" + today).replace("12/3", "12/4")
				.replace("B-1;BUDYNEK;0001;2026-03-15;0", "B-1;BUDYNEK;0001;" + today + ";1"));
		output(() -> main.importGeoInfoData(setup, dataSource));
		assertEquals(List.of("DZIAŁKA", "OBRĘB"), codes(db, "Obręb 1"));
		assertEquals(List.of("DZIAŁKA", "OBRĘB"), codes(db, "Obręb 2"));
		assertEquals(List.of("12/4", "7"), rows(db, "SELECT c_value FROM ObAttrStringTbl WHERE c_attribute_id=4 ORDER BY 1"));
		// Counts vertex rows whose object no longer exists, so objects that were replaced must
		// have taken their vertex rows with them.
		assertEquals(List.of("0"), rows(db, "SELECT COUNT(*) FROM ObVertexTbl WHERE c_object_id NOT IN (SELECT c_id FROM ObjectTbl)"));
		// COUNT(*) against COUNT(o.c_id) over a left join: equal numbers mean every relation
		// target still exists in ObjectTbl.
		assertEquals(List.of("2|2"), rows(db, "SELECT COUNT(*), COUNT(o.c_id) FROM ObRelationTbl r LEFT JOIN ObjectTbl o ON r.c_target_id=o.c_id"));
	}

	@Test
	void importGivDataImportsTheObjectsOfTheCodeSetThroughTangoImporter() throws Exception {
		// Replaces the OBRĘB entry of the setup text with a Granice entry and deletes the DZIAŁKA
		// entry.
		Setup setup = setup("<code name=\"OBRĘB\"/>", "<code name=\"Granice\"/>", "<code name=\"DZIAŁKA\"/>", "");
		output(() -> main.importGivData(setup, dataSource));
		assertEquals(List.of("BUDYNEK", "DZIAŁKA", "OBRĘB"), codes(db, "Obręb 1"));
		assertEquals(List.of("DZIAŁKA", "OBRĘB"), codes(db, "Obręb 2"));
		// The self-join pairs each object's attribute-1 value with its attribute-4 value, keeping
		// only the object whose attribute-1 value is D-12.
		assertEquals(List.of("D-12|12/3"), rows(db, "SELECT i.c_value, n.c_value FROM ObAttrStringTbl i, ObAttrStringTbl n WHERE i.c_object_id=n.c_object_id AND i.c_attribute_id=1 AND n.c_attribute_id=4 AND i.c_value='D-12'"));
		assertEquals(3, rows(db, "SELECT * FROM ObRelationTbl").size());
		assertEquals(main.getCurrDate(), main.getLastDate(setup.lastDatePath));
	}

	@Test
	void differentialImportsKeepTheirDateWhenFilteringACodeFails() throws Exception {
		// G5JEW is added to the filter, and the test expects it to be reported as an unknown code
		// or group; the date set beforehand must survive both job kinds.
		Setup setup = setup("<code name=\"BUDYNEK\"/>", "<code name=\"BUDYNEK\"/><code name=\"G5JEW\"/>");
		main.setLastDate(setup.lastDatePath, "2026-02-01");
		String out = output(() -> main.importGeoInfoData(setup, dataSource));
		assertTrue(out.contains("Nieznany kod lub grupa: G5JEW"), out);
		// Only two codes land in Obręb 1 here, against three after the full import in the first
		// test.
		assertEquals(List.of("BUDYNEK", "DZIAŁKA"), codes(db, "Obręb 1"));
		assertEquals("2026-02-01", main.getLastDate(setup.lastDatePath));
		output(() -> main.importGivData(setup, dataSource));
		assertEquals("2026-02-01", main.getLastDate(setup.lastDatePath));
	}

	@Test
	void importTestGivDataPrintsEachObjectAndKeepsTheLastDate() throws Exception {
		Setup setup = setup();
		main.setLastDate(setup.lastDatePath, "2026-02-01");
		// importTestGivData takes no data source; the checks show it prints the objects, keeps the
		// stored date and writes no ObjectTbl rows.
		String out = output(() -> main.importTestGivData(setup));
		assertTrue(out.contains("ID=D-12 Code=DZIAŁKA removed=false NUMER=12/3 POLE=0.1250"), out);
		assertTrue(out.contains("ID=B-2 Code=BUDYNEK removed=true KONDYGNACJE=1"), out);
		assertFalse(out.contains("ID=9992004900000480409"), out);
		assertEquals("2026-02-01", main.getLastDate(setup.lastDatePath));
		assertEquals(List.of("0"), rows(db, "SELECT COUNT(*) FROM ObjectTbl"));
	}

	@Test
	void interfaceThatCannotOpenImportsNothing() throws Exception {
		// Points the setup at brak.txt, which the work folder lacks, so opening the interface
		// fails and nothing is imported.
		Setup setup = setup("file=\"geoinfo.txt\"", "file=\"brak.txt\"");
		String out = output(() -> main.importGeoInfoData(setup, dataSource));
		assertTrue(out.contains("Nie mo\u017cna uruchomi\u0107 interfejsu!"), out);
		assertEquals(List.of("0"), rows(db, "SELECT COUNT(*) FROM ObjectTbl"));
	}

	@Test
	void frameworkAndStoresPrintWhatTheDataFileHolds() throws Exception {
		// Loads the native bridge library from target before any ImportFramework call.
		System.load(DIR.resolve("target/libgivbridge.so").toString());
		ImportFramework tcf = new ImportFramework();
		assertTrue(tcf.openInterface(work.toString(), "geoinfo.txt", "GIV;sa;gis;AdminGI;geo-info"));
		String out = output(() -> {
			tcf.iterateConfig();
			tcf.iterateCodeInfo();
			tcf.iterateCodeDefs(tcf.getCodesDef(new String[] {"DZIAŁKA"}));
			tcf.filterObjects("0001", "BUDYNEK", "", ImportFramework.ImportType.SYSTEMATIC).showAllObjects();
			tcf.filterTangoObjects("0001", "DZIAŁKA", "2026-02-01", ImportFramework.ImportType.SYSTEMATIC).showAllObjects();
			tcf.filterGeoInfoObjects("", "Granice", "2026-02-02", ImportFramework.ImportType.NOFILTER).showAllObjects();
			tcf.filterGeoInfoObjects("", "OBRĘB", "", ImportFramework.ImportType.NOFILTER).showAllObjects();
		});
		for (String expected : List.of("idx(1) name=default desc=Konfiguracja podstawowa scale=500",
				"idx(3) category=Ewidencja group=Budynki code=BUDYNEK desc=Budynek type=4",
				"code=DZIAŁKA", "name=POLE description=Pole powierzchni type=3 dictionaryName= decimals=4 unitName=ha",
				"name=W_OBRĘBIE description=Działka leży w obrębie",
				"Number of objects =2", "Identyfikator[1]=<B-1> At=1 Ve=3 Re=1 Do=0 Ed=0 Ht=0 Sm=0 Tx=1 QUEUE=(1)",
				"name=NA_DZIAŁCE code=DZIAŁKA objIdr=D-12", "name=NR text=1", "Null value",
				"ID =D-12 Code =DZIAŁKA", " idx(3) x=1010.0 y=2010.0", " idx(2) name=POLE value=0.1250",
				" idx(1) name=W_OBRĘBIE targetID=9992004900000480409", " idx(1) name=Akt desc=Akt notarialny file=akt12.pdf type=pdf alias=AKT-12",
				"ID=9992004900000480409 Code=OBRĘB", "ID=9992004900000480410 Code=OBRĘB")) {
			assertTrue(out.contains(expected), expected);
		}
		// Splitting on "ID =" yields one part more than there are matches, so this asserts exactly
		// one object printed in that format.
		assertEquals(1, out.split("ID =").length - 1);
		assertFalse(out.contains("ID=D-"), out);
		tcf.closeInterface();
	}

	@Test
	void objectStoreEndsItsWalkOnAFetchError() throws Exception {
		System.load(DIR.resolve("target/libgivbridge.so").toString());
		ImportFramework tcf = new ImportFramework();
		tcf.openInterface(work.toString(), "geoinfo.txt", "GIV;sa;gis;AdminGI;geo-info");
		ObjectStore found = tcf.filterObjects("0001", "BUDYNEK", "", ImportFramework.ImportType.SYSTEMATIC);
		// Wraps the real store: the second getNextObject call throws, so showAllObjects has to
		// print the error description and stop.
		ObjectStore failing = new ObjectStore(2) {
			int calls = 0;

			public ObjectData getNextObject() throws NativeException {
				if (++calls == 2) {
					throw new NativeException("GIV", "Odczyt obiektu", "givbridge.c", "getNextObject", 0);
				}
				return found.getNextObject();
			}
		};
		String out = output(failing::showAllObjects);
		assertTrue(out.contains("Opis: Odczyt obiektu"), out);
		// A single Identyfikator[ header means the walk ended at the failed fetch instead of going
		// past it.
		assertEquals(1, out.split("Identyfikator\\[").length - 1, out);
		tcf.closeInterface();
	}
}
