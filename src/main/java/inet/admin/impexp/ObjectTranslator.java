package inet.admin.impexp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Tłumaczy nazwy kodów systemu źródłowego na nazwy kodów bazy docelowej według zasobu
 * translator.properties (nazwa źródłowa=nazwa docelowa) w ścieżce klas.
 */
public class ObjectTranslator {

	private static ObjectTranslator instance = null;

	private Properties codeNames = new Properties();

	private ObjectTranslator() {
		try {
			InputStream in = ObjectTranslator.class.getResourceAsStream("/translator.properties");
			if (in != null) {
				codeNames.load(in);
				in.close();
			}
		}
		catch (IOException ioe) {
			System.out.println(ioe.toString());
		}
	}

	public static synchronized ObjectTranslator getInstance() {
		if (instance == null) {
			instance = new ObjectTranslator();
		}
		return instance;
	}

	/**
	 * Zwraca nazwę kodu docelowego albo null, gdy nie ma dla niej tłumaczenia.
	 */
	public String getCodeName(String source) {
		return codeNames.getProperty(source);
	}
}
