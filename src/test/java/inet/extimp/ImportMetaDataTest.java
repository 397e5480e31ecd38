/*
 * Runs ImportMetaData.updateMetaData against a new MySQL database and the example geoinfo.txt. It
 * then checks the reference tables row by row: categories, groups, codes with their style values,
 * attributes owned by a code or a group, relation definitions and the code pairs they link. The
 * test also checks that the update closes its connection, and it ends by running the attribute
 * join that DataSourceTools.getCodeAttribute uses.
 */
package inet.extimp;

import static inet.extimp.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The reference data that ImportMetaData takes from the GIV bridge stand-in's data file.
 */
class ImportMetaDataTest {
	static final String DB = "extimp_test_meta";

	@Test
	void updateMetaDataFillsTheReferenceTablesFromTheImportInterface() throws Exception {
		Connection db = createDb(DB, false);
		System.load(DIR.resolve("target/libgivbridge.so").toString());
		ImportMetaData metaData = new ImportMetaData();
		metaData.updateMetaData(HOST, 3306, DB, USER, PASSWORD, "GIV", "sa", "gis", "AdminGI", "geo-info",
				EXAMPLE.toString(), "geoinfo.txt");
		assertTrue(metaData.dbConn.isClosed());
		// After the update, a new ImportFramework reports no code infos.
		assertEquals(0, new ImportFramework().getCodeInfos().length);
		assertEquals(List.of("1|Ewidencja"), rows(db, "SELECT c_id, c_name FROM CategoryTbl"));
		assertEquals(List.of("1|1|Granice", "2|1|Budynki"), rows(db, "SELECT * FROM GroupTbl ORDER BY c_id"));
		assertEquals(List.of("1|1|OBRĘB|Obręb ewidencyjny|4|255|1|0.5", "2|1|DZIAŁKA|Działka ewidencyjna|4|65280|2|0.25",
				"3|2|BUDYNEK|Budynek|4|16711680|3|0.35"),
				rows(db, "SELECT c_id, c_group_id, c_name, c_desc, c_type, c_color, c_hierarchy, c_line_width FROM CodeTbl ORDER BY c_id"));
		// Rows 1 and 5 define _identifier for groups 1 and 2 with code id 0; the other rows belong
		// to one code, with group id 0.
		assertEquals(List.of("1|1|1|0|_identifier|1", "2|2|0|1|NAZWA|1", "3|3|0|2|NUMER|1", "4|4|0|2|POLE|3",
				"5|1|2|0|_identifier|1", "6|2|0|3|KONDYGNACJE|2"),
				rows(db, "SELECT c_id, c_attr_id, c_group_id, c_code_id, c_name, c_type FROM AttributeTbl ORDER BY c_id"));
		assertEquals(List.of("1|W_OBRĘBIE", "2|NA_DZIAŁCE"), rows(db, "SELECT c_id, c_name FROM RelationDefTbl ORDER BY c_id"));
		assertEquals(List.of("1|1|2", "2|2|3"), rows(db, "SELECT * FROM CodeRelationTbl ORDER BY c_id"));
		String importTestJoin = "SELECT a.c_id FROM AttributeTbl a, CodeTbl c WHERE a.c_name=? AND c.c_name=? AND (a.c_code_id=c.c_id OR a.c_group_id=c.c_group_id)";
		// DZIAŁKA (code 2, group 1) has no _identifier of its own, but the OR in the join matches
		// group 1's attribute 1; NAZWA matches OBRĘB through c_code_id.
		assertEquals(List.of("1"), rows(db, importTestJoin, "_identifier", "DZIAŁKA"));
		assertEquals(List.of("2"), rows(db, importTestJoin, "NAZWA", "OBRĘB"));
		db.close();
		dropDb(DB);
	}
}
