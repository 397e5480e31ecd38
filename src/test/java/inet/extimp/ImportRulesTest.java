/*
 * Drives TangoImporter, GeoInfoImporter, SWDEReader and DataSourceTools directly on a MySQL test
 * database. The tests check which rows land in which tables, and what is printed for undefined
 * codes, attributes and relations. The database is opened before each test and dropped after all
 * of them. Importers get map id 0, so maps A and B are looked up by name. The helpers build
 * objects from name and value pairs and find an object id by its _identifier value.
 */
package inet.extimp;

import static inet.extimp.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import inet.admin.db.DataSource;
import inet.admin.impexp.AttrData;
import inet.admin.impexp.Description;
import inet.admin.impexp.Document;
import inet.admin.impexp.RelData;
import inet.admin.impexp.SWDEImporter;
import inet.admin.impexp.SWDEReader;
import inet.admin.impexp.TangoImporter;
import inet.admin.impexp.TangoObject;
import inet.admin.impexp.Vertex;
import inet.admin.impexp.giv.GeoInfoImporter;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules of the importers and of the data source that the import jobs rest on.
 */
class ImportRulesTest {
	static final String DB = "extimp_test_rules";
	Connection db;
	DataSource dataSource;

	@BeforeEach
	void createDb() throws Exception {
		db = TestSupport.createDb(DB, true);
		dataSource = dataSource(DB);
	}

	@AfterAll
	static void dropDb() throws Exception {
		TestSupport.dropDb(DB);
	}

	/**
	 * Expects an even count of alternating names and values;
	 * object("D-1","DZIAŁKA","NUMER","12/3") adds one AttrData.
	 */
	static TangoObject object(String extId, String code, String... attributes) {
		TangoObject object = new TangoObject(extId, code, false);
		for (int i = 0; i < attributes.length; i += 2) {
			object.attrDataList.add(new AttrData(attributes[i], attributes[i + 1]));
		}
		return object;
	}

	int objectId(String extId) throws Exception {
		// Searches every map and takes the first row; an external id that was never imported makes
		// get(0) throw.
		return Integer.parseInt(rows(db, "SELECT s.c_object_id FROM ObAttrStringTbl s, AttributeTbl a WHERE s.c_attribute_id=a.c_id AND a.c_name='_identifier' AND s.c_value=?", extId).get(0));
	}

	@Test
	void attributesLandUnderTheIdsOfTheCodeOrItsGroupAndUnknownOnesAreSkipped() throws Exception {
		TangoImporter importer = new TangoImporter(dataSource, null, 0, "A", "0001", true, 0);
		String out = output(() -> {
			// UWAGI is undefined for DZIAŁKA and DROGA is an unknown code, so one attribute and
			// one whole object are skipped, each with a printed notice.
			importer.processObject(object("D-1", "DZIAŁKA", "NUMER", "12/3", "POLE", "0.5", "UWAGI", "x"));
			importer.processObject(object("R-1", "DROGA", "NUMER", "1"));
		});
		assertTrue(out.contains("Brak definicji atrybutu:UWAGI kodu:DZIAŁKA"), out);
		assertTrue(out.contains("Brak definicji kodu:DROGA"), out);
		int id = objectId("D-1");
		// Attribute 1 holds the _identifier that processObject adds before the listed attributes;
		// UWAGI leaves no row.
		assertEquals(List.of("1|D-1", "4|12/3", "5|0.5"), rows(db, "SELECT c_attribute_id, c_value FROM ObAttrStringTbl WHERE c_object_id=? ORDER BY 1", id));
		assertEquals(List.of("DZIAŁKA"), codes(db, "A"));

		TangoObject again = object("D-1", "DZIAŁKA");
		assertEquals(id, dataSource.findObjectAttrValue(dataSource.getMapId("A"), 1, 1, again));
		assertEquals(0, dataSource.findObjectAttrValue(dataSource.getMapId("B"), 1, 1, again));
		assertEquals(0, dataSource.findObjectAttrValue(dataSource.getMapId("A"), 1, 1, object("D-2", "DZIAŁKA")));
		// An attribute defined neither for DZIAŁKA nor for its group gives null.
		assertNull(dataSource.getDataSourceTools().getCodeAttribute("DZIAŁKA", "KONDYGNACJE"));
	}

	@Test
	void deleteObjectAndRemoveG5ObjectsTakeAllRowsOfTheObjectsOfTheirMapOnly() throws Exception {
		TangoImporter a = new TangoImporter(dataSource, null, 0, "A", "0001", true, 0);
		TangoObject full = object("D-1", "DZIAŁKA", "NUMER", "1");
		full.verticesList.add(new Vertex(1, 2));
		full.descriptionsList.add(new Description("NR", "1", 1, 2, 0, 5, 2, 0, 1, 2));
		full.documentsList.add(new Document("Akt", "", "a.pdf", "pdf", "A"));
		full.relDataList.add(new RelData("W_OBRĘBIE", "O-1"));
		a.processObject(full);
		a.processObject(object("O-1", "OBRĘB"));
		// G5DZE objects go into both maps, so the test can show that removeG5Objects stays within
		// the map it is given.
		a.processObject(object("1", "G5DZE", "G5IDD", "1"));
		a.finalizeImport();
		new TangoImporter(dataSource, null, 0, "B", "0002", true, 0).processObject(object("2", "G5DZE", "G5IDD", "2"));
		int mapA = dataSource.getMapId("A");
		int id = objectId("D-1");
		String objectRows = "SELECT (SELECT COUNT(*) FROM ObAttrStringTbl WHERE c_object_id=?)+(SELECT COUNT(*) FROM ObVertexTbl WHERE c_object_id=?)"
				+ "+(SELECT COUNT(*) FROM ObDescriptionTbl WHERE c_object_id=?)+(SELECT COUNT(*) FROM ObDocumentTbl WHERE c_object_id=?)"
				+ "+(SELECT COUNT(*) FROM ObRelationTbl WHERE c_object_id=?)+(SELECT COUNT(*) FROM ObjectTbl WHERE c_id=?)";
		// Seven rows: the _identifier and NUMER values, one vertex, one description, one document,
		// the W_OBRĘBIE relation resolved at finalizeImport and the ObjectTbl row.
		assertEquals(List.of("7"), rows(db, objectRows, id, id, id, id, id, id));

		// With map B the select finds nothing, so the count stays 7.
		dataSource.getDataSourceTools().deleteObject(dataSource.getMapId("B"), id);
		assertEquals(List.of("7"), rows(db, objectRows, id, id, id, id, id, id));
		// With map A the object loses every row, so the count goes from 7 to 0.
		dataSource.getDataSourceTools().deleteObject(mapA, id);
		assertEquals(List.of("0"), rows(db, objectRows, id, id, id, id, id, id));

		dataSource.getDataSourceTools().removeG5Objects(mapA);
		assertEquals(List.of("OBRĘB"), codes(db, "A"));
		assertEquals(List.of("G5DZE"), codes(db, "B"));
		// The remaining values are the _identifier and G5IDD of B's object (both 2) and O-1's
		// _identifier.
		assertEquals(List.of("2", "2", "O-1"), rows(db, "SELECT c_value FROM ObAttrStringTbl ORDER BY 1"));
	}

	@Test
	void relationsAreResolvedAtFinalizeInTheImportThenInTheMap() throws Exception {
		TangoImporter first = new TangoImporter(dataSource, null, 0, "A", "0001", true, 0);
		TangoObject building = object("B-1", "BUDYNEK");
		building.relDataList.add(new RelData("NA_DZIAŁCE", "D-1"));
		building.relDataList.add(new RelData("OBOK", "D-1"));
		first.processObject(building);
		first.processObject(object("D-1", "DZIAŁKA"));
		// Relations wait in the pending list until finalizeImport, so the table is empty even
		// though both objects are already stored.
		assertTrue(rows(db, "SELECT * FROM ObRelationTbl").isEmpty());
		// OBOK has no definition, so only NA_DZIAŁCE (relation id 2) is written.
		assertTrue(output(first::finalizeImport).contains("Brak definicji relacji:OBOK"));
		assertEquals(List.of(objectId("B-1") + "|2|" + objectId("D-1")), rows(db, "SELECT * FROM ObRelationTbl"));

		TangoObject parcel = object("D-2", "DZIAŁKA");
		parcel.relDataList.add(new RelData("W_OBRĘBIE", "O-1"));
		// finalizeImport clears only the pending relations, not the external-id map, so the
		// parcel's target O-1 from this importer's earlier batch is still found.
		TangoImporter second = new TangoImporter(dataSource, null, 0, "A", "0001", true, 0);
		second.processObject(object("O-1", "OBRĘB"));
		second.finalizeImport();
		second.processObject(parcel);
		second.finalizeImport();
		assertEquals(List.of(objectId("D-2") + "|1|" + objectId("O-1")), rows(db, "SELECT * FROM ObRelationTbl WHERE c_rel_id=1"));

		// With isNewResource true the map lookup is off, and this importer never imported O-1
		// itself, so the relation is only reported even though O-1 exists in map A.
		GeoInfoImporter newResource = new GeoInfoImporter(dataSource, null, 0, "A", "0001", true, 1, true);
		newResource.processObject(parcel);
		assertTrue(output(newResource::finalizeImport).contains("Brak obiektu docelowego relacji:W_OBRĘBIE -> O-1"));
		assertEquals(1, rows(db, "SELECT * FROM ObRelationTbl WHERE c_rel_id=1").size());
	}

	@Test
	void swdeRecordsBecomeObjectsValuesAndRelationsAndOtherLinesAreSkipped(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("0001.swd");
		// Mixes the three record kinds with lines the reader skips: a header, a D line before any
		// object, a P line and an end line; a quoted field keeps its comma.
		Files.writeString(file, String.join("\r\n", "NS,\"nagłówek\"", "D,G5IDD,\"przed obiektem\"",
				"RD,G5DZE,7,0,\"\"", "D,G5IDD,\"0001.12/3\"", "P,1.0,2.0", "D,G5PEW,\"12,5 ar\"", "W,G5ROBR,8",
				"RO,G5OBR,8", "D,G5NAZ,\"Obręb Żółty\"", "X,KONIEC"), Charset.forName("windows-1250"));
		SWDEImporter importer = new SWDEImporter(dataSource, null, 0, "A", "0001", false, 1);
		SWDEReader reader = new SWDEReader(file.toFile(), importer);
		reader.readAll();
		reader.close();
		assertEquals(List.of("G5DZE", "G5OBR"), codes(db, "A"));
		// Rows come in object order, then attribute id: 7 comes from the RD line's third field,
		// 12,5 ar keeps its comma, and the D line read before any RD line left no row.
		assertEquals(List.of("7", "0001.12/3", "12,5 ar", "8", "Obręb Żółty"), rows(db, "SELECT c_value FROM ObAttrStringTbl ORDER BY c_object_id, c_attribute_id"));
		// W,G5ROBR,8 links object 7 to object 8 with relation id 4, resolved at finalizeImport
		// once the RO object has been stored.
		assertEquals(List.of(objectId("7") + "|4|" + objectId("8")), rows(db, "SELECT * FROM ObRelationTbl"));
	}
}
