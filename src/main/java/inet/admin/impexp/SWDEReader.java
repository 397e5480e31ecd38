package inet.admin.impexp;

import inet.admin.util.AdminAppException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Czyta część tekstową pliku SWDE (windows-1250) i przekazuje jej obiekty do importera:
 * <ul>
 * <li>RD,&lt;klasa&gt;,&lt;id&gt;,... lub RO,&lt;klasa&gt;,&lt;id&gt;,... - początek obiektu
 * <li>D,&lt;atrybut&gt;,&lt;wartość&gt; - wartość atrybutu obiektu
 * <li>W,&lt;relacja&gt;,&lt;id&gt; - relacja z obiektem o podanym id w pliku
 * </ul>
 * Pozostałe wiersze (nagłówek, geometria, znacznik końca) są pomijane.
 */
public class SWDEReader {

	private BufferedReader reader;
	private SWDEImporter importer;

	public SWDEReader(File file, SWDEImporter importer) throws IOException {
		this.reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "windows-1250"));
		this.importer = importer;
	}

	/**
	 * Importuje wszystkie obiekty pliku, a na końcu ich relacje.
	 */
	public void readAll() throws IOException, AdminAppException {
		TangoObject object = null;
		String line;
		while ((line = reader.readLine()) != null) {
			String[] fields = split(line);
			if (fields.length >= 3 && (fields[0].equals("RD") || fields[0].equals("RO"))) {
				if (object != null) {
					importer.processObject(object);
				}
				object = new TangoObject(fields[2], fields[1], false);
			}
			else if (object != null && fields.length >= 3 && fields[0].equals("D")) {
				object.attrDataList.add(new AttrData(fields[1], fields[2]));
			}
			else if (object != null && fields.length >= 3 && fields[0].equals("W")) {
				object.relDataList.add(new RelData(fields[1], fields[2]));
			}
		}
		if (object != null) {
			importer.processObject(object);
		}
		importer.finalizeImport();
	}

	public void close() throws IOException {
		reader.close();
	}

	/**
	 * Dzieli wiersz na pola oddzielone przecinkami; wartości w cudzysłowach mogą zawierać
	 * przecinki, a cudzysłowy są usuwane.
	 */
	private static String[] split(String line) {
		List fields = new ArrayList();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				quoted = !quoted;
			}
			else if (c == ',' && !quoted) {
				fields.add(field.toString());
				field.setLength(0);
			}
			else {
				field.append(c);
			}
		}
		fields.add(field.toString());
		return (String[])fields.toArray(new String[fields.size()]);
	}
}
