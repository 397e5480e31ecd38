package inet.common.util;

import java.io.File;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Narzędzia wspólne.
 */
public class Toolkit {

	/**
	 * Zapisuje dokument XML do pliku w podanym kodowaniu.
	 * 
	 * @param document dokument do zapisania
	 * @param file plik docelowy
	 * @param encoding kodowanie pliku, np. ISO-8859-2
	 * @throws TransformerException jeżeli zapis się nie powiódł
	 */
	public static void documentToFile(Document document, File file, String encoding) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
		transformer.transform(new DOMSource(document), new StreamResult(file));
	}
}
