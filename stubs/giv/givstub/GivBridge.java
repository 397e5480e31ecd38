/*
 * Stand-in for the GIV bridge to the GEO-INFO database: the Java side of stubs/giv/givbridge.c,
 * whose natives of inet.extimp.ImportFramework call the static methods of this class. The
 * "database" is the text file <module directory>/<module file>, one record a line, ';'-separated
 * ('#' starts a comment):
 *   config;name;desc;scale
 *   code;category;group;code;desc;type
 *   attribute;code;name;desc;type;dictionary;decimals;unit;isGroupAttribute(0/1);order
 *   relation;code;name;desc
 *   configuration;code;configuration;color;hierarchy;line;width;transparent(0/1)
 *   object;extId;code;systematics;yyyy-MM-dd;removed(0/1)
 * each object followed by its parts:
 *   attr;name;value · vertex;x;y · text;name;value;x;y;angle;justify;height
 *   rel;name;targetExtId · doc;name;desc;file;type;alias
 * Filtering by a code or group that the file does not hold fails with a NativeException.
 */
package givstub;

import inet.admin.impexp.AttrData;
import inet.admin.impexp.Description;
import inet.admin.impexp.RelData;
import inet.admin.impexp.TangoObject;
import inet.admin.impexp.Vertex;
import inet.admin.impexp.giv.GeoInfoObject;
import inet.extimp.GeoInfoObjectStore;
import inet.extimp.ImportFramework;
import inet.extimp.NativeException;
import inet.extimp.ObjectData;
import inet.extimp.ObjectStore;
import inet.extimp.TangoObjectStore;
import inet.extimp.data.Attribute;
import inet.extimp.data.Document;
import inet.extimp.data.Relation;
import inet.extimp.data.Text;
import inet.extimp.meta.AttributeDefinition;
import inet.extimp.meta.CodeConfiguration;
import inet.extimp.meta.CodeDefinition;
import inet.extimp.meta.CodeInfo;
import inet.extimp.meta.Configuration;
import inet.extimp.meta.RelationDefinition;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class GivBridge {

	/** Records other than objects and their parts. */
	private static List<String[]> records = new ArrayList<>();
	/** Objects: the object record first, then its parts. */
	private static List<List<String[]>> objects = new ArrayList<>();
	private static String[] params;

	public static boolean openInterface(String path, String pg, String userData) throws IOException {
		File file = new File(path, pg);
		records.clear();
		objects.clear();
		if (!file.isFile()) {
			return false;
		}
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] fields = line.split(";", -1);
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			if (fields[0].equals("object")) {
				objects.add(new ArrayList<>());
			}
			if (List.of("object", "attr", "vertex", "text", "rel", "doc").contains(fields[0])) {
				objects.get(objects.size() - 1).add(fields);
			}
			else {
				records.add(fields);
			}
		}
		return true;
	}

	public static void closeInterface() {
		records.clear();
		objects.clear();
	}

	public static void setParams(String[] newParams) {
		params = newParams;
	}

	public static Configuration[] getConfigs() {
		List<Configuration> result = new ArrayList<>();
		for (String[] r : records("config", null)) {
			result.add(new Configuration(r[1], r[2], Integer.parseInt(r[3])));
		}
		return result.toArray(new Configuration[0]);
	}

	public static CodeInfo[] getCodeInfos() {
		List<CodeInfo> result = new ArrayList<>();
		for (String[] r : records("code", null)) {
			result.add(new CodeInfo(r[1], r[2], r[3], r[4], Integer.parseInt(r[5])));
		}
		return result.toArray(new CodeInfo[0]);
	}

	public static CodeDefinition[] getCodesDef(String[] mnemos) {
		List<CodeDefinition> result = new ArrayList<>();
		for (String code : mnemos) {
			if (groupOf(code) == null) {
				continue;
			}
			List<AttributeDefinition> attributes = new ArrayList<>();
			for (String[] r : records("attribute", code)) {
				attributes.add(new AttributeDefinition(r[2], r[3], Integer.parseInt(r[4]), r[5], Integer.parseInt(r[6]),
						r[7], r[8].equals("1"), Integer.parseInt(r[9])));
			}
			List<RelationDefinition> relations = new ArrayList<>();
			for (String[] r : records("relation", code)) {
				relations.add(new RelationDefinition(r[2], r[3]));
			}
			List<CodeConfiguration> configurations = new ArrayList<>();
			for (String[] r : records("configuration", code)) {
				configurations.add(new CodeConfiguration(r[2], Integer.parseInt(r[3]), Integer.parseInt(r[4]), r[5],
						Double.parseDouble(r[6]), r[7].equals("1")));
			}
			result.add(new CodeDefinition(code, attributes.toArray(new AttributeDefinition[0]),
					relations.toArray(new RelationDefinition[0]), configurations.toArray(new CodeConfiguration[0])));
		}
		return result.toArray(new CodeDefinition[0]);
	}

	public static ObjectStore filterObjects(String systematics, String codeOrGroup, String date, int mode)
			throws NativeException {
		List<List<String[]>> found = filter(systematics, codeOrGroup, date, mode);
		return new ObjectStore(found.size()) {
			public ObjectData getNextObject() {
				return found.isEmpty() ? null : new Data(found.remove(0), found.size());
			}
		};
	}

	public static TangoObjectStore filterTangoObjects(String systematics, String codeOrGroup, String date, int mode)
			throws NativeException {
		List<List<String[]>> found = filter(systematics, codeOrGroup, date, mode);
		return new TangoObjectStore(found.size()) {
			public TangoObject getNextObject() {
				return found.isEmpty() ? null : fill(false, found.remove(0));
			}
		};
	}

	public static GeoInfoObjectStore filterGeoInfoObjects(String systematics, String codeOrGroup, String date, int mode)
			throws NativeException {
		List<List<String[]>> found = filter(systematics, codeOrGroup, date, mode);
		return new GeoInfoObjectStore(found.size()) {
			public GeoInfoObject getNextObject() {
				return found.isEmpty() ? null : (GeoInfoObject)fill(true, found.remove(0));
			}
		};
	}

	/** Records of a kind, of one code (2nd field) or of all when code is null. */
	private static List<String[]> records(String kind, String code) {
		List<String[]> result = new ArrayList<>();
		for (String[] r : records) {
			if (r[0].equals(kind) && (code == null || r[1].equals(code))) {
				result.add(r);
			}
		}
		return result;
	}

	private static String groupOf(String code) {
		for (String[] r : records("code", null)) {
			if (r[3].equals(code)) {
				return r[2];
			}
		}
		return null;
	}

	/**
	 * Objects of the systematics (any for NOFILTER), of the code or of a code of the group, changed
	 * on or after the date (all when "").
	 */
	private static List<List<String[]>> filter(String systematics, String codeOrGroup, String date, int mode)
			throws NativeException {
		if (records("code", null).stream().noneMatch(r -> r[2].equals(codeOrGroup) || r[3].equals(codeOrGroup))) {
			throw new NativeException("GIV", "Nieznany kod lub grupa: " + codeOrGroup, "givbridge.c", "filter", 0);
		}
		List<List<String[]>> result = new ArrayList<>();
		for (List<String[]> object : objects) {
			String[] o = object.get(0);
			if ((mode == ImportFramework.ImportType.NOFILTER || o[3].equals(systematics))
					&& (o[2].equals(codeOrGroup) || codeOrGroup.equals(groupOf(o[2])))
					&& o[4].compareTo(date) >= 0) {
				result.add(object);
			}
		}
		return result;
	}

	private static List<String[]> parts(List<String[]> object, String kind) {
		List<String[]> result = new ArrayList<>();
		for (String[] p : object) {
			if (p[0].equals(kind)) {
				result.add(p);
			}
		}
		return result;
	}

	/** A new object with the record's id, code, removed flag and parts. */
	private static TangoObject fill(boolean geoInfo, List<String[]> object) {
		String[] o = object.get(0);
		TangoObject filled = geoInfo ? new GeoInfoObject(o[1], o[2], o[5].equals("1"))
				: new TangoObject(o[1], o[2], o[5].equals("1"));
		for (String[] p : parts(object, "attr")) {
			filled.attrDataList.add(new AttrData(p[1], p[2]));
		}
		for (String[] p : parts(object, "vertex")) {
			filled.verticesList.add(new Vertex(Double.parseDouble(p[1]), Double.parseDouble(p[2])));
		}
		for (String[] p : parts(object, "text")) {
			double x = Double.parseDouble(p[3]), y = Double.parseDouble(p[4]);
			filled.descriptionsList.add(new Description(p[1], p[2], x, y, Double.parseDouble(p[5]),
					Integer.parseInt(p[6]), Double.parseDouble(p[7]), 0, x, y));
		}
		for (String[] p : parts(object, "rel")) {
			filled.relDataList.add(new RelData(p[1], p[2]));
		}
		for (String[] p : parts(object, "doc")) {
			filled.documentsList.add(new inet.admin.impexp.Document(p[1], p[2], p[3], p[4], p[5]));
		}
		return filled;
	}

	/** An object as ObjectData, its parts read from the record. */
	private static class Data extends ObjectData {
		private List<String[]> object;

		Data(List<String[]> object, int queue) {
			super(object.get(0)[1], parts(object, "attr").size(), parts(object, "vertex").size(),
					parts(object, "rel").size(), parts(object, "doc").size(), 0, 0, 0, parts(object, "text").size(), queue);
			this.object = object;
		}

		public Attribute[] getAttributes() {
			List<Attribute> result = new ArrayList<>();
			for (String[] p : parts(object, "attr")) {
				result.add(new Attribute(p[1], p[2]));
			}
			return result.toArray(new Attribute[0]);
		}

		public inet.extimp.data.Vertex[] getVertices() {
			List<inet.extimp.data.Vertex> result = new ArrayList<>();
			for (String[] p : parts(object, "vertex")) {
				result.add(new inet.extimp.data.Vertex(Double.parseDouble(p[1]), Double.parseDouble(p[2]), 0, 0));
			}
			return result.toArray(new inet.extimp.data.Vertex[0]);
		}

		public Relation[] getRelations() {
			List<Relation> result = new ArrayList<>();
			for (String[] p : parts(object, "rel")) {
				String targetCode = null;
				for (List<String[]> target : objects) {
					if (target.get(0)[1].equals(p[2])) {
						targetCode = target.get(0)[2];
					}
				}
				result.add(new Relation(p[1], targetCode, p[2]));
			}
			return result.toArray(new Relation[0]);
		}

		public Document[] getDocuments() {
			List<Document> result = new ArrayList<>();
			for (String[] p : parts(object, "doc")) {
				result.add(new Document(p[1], p[2], p[3], p[4], p[5]));
			}
			return result.toArray(new Document[0]);
		}

		public Text[] getTexts() {
			List<Text> result = new ArrayList<>();
			for (String[] p : parts(object, "text")) {
				result.add(new Text(null, 0, 0, p[1], p[2], Integer.parseInt(p[6]), Double.parseDouble(p[7]),
						Double.parseDouble(p[3]), Double.parseDouble(p[4]), Double.parseDouble(p[5]), null, 0, 0, false, 0));
			}
			return result.toArray(new Text[0]);
		}

		public inet.extimp.data.Edge[] getEdges() {
			return null;
		}

		public inet.extimp.data.Hatch[] getHatches() {
			return null;
		}

		public inet.extimp.data.Symbol[] getSymbols() {
			return null;
		}
	}
}
