package inet.extimp;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Obsługa błędów importu. Przechowuje przyczynę, typ i opis błędu importu.
 */
public class ImportException extends Exception {
	
	/**
	 * Fixed message texts, kept as public constants for callers.
	 */
	public static final String etSetupFileNotFound = "Nie znaleziono pliku z konfiguracj\u0105 importu.";
	public static final String etSetupFileFormat = "Plik konfiguracyjny zawiera b\u0142\u0119dy.";

	
	/**
	 * The cause is kept in this class's own field and not passed to super(), so
	 * Throwable.getCause() and printed stack traces do not show it.
	 */
	private Throwable cause;
	private String type;
	private String desc;

	/**
	 * Konstruktor.
	 * 
	 * @param cause
	 *            przyczyna wyjątku
	 * @param type
	 *            typ wyjątku
	 * @param desc
	 *            opis wyjątku
	 */
	public ImportException(Throwable cause, String type, String desc) {
		super();
		this.cause =  cause;
		this.type = type;
		this.desc = desc;
	}
	
	/**
	 * Same as the three-argument form with a null cause.
	 */
	public ImportException(String type, String desc) {
		this(null, type, desc);	
	}

	/**
	 * Zwraca komunikat o wyjątku: czas, typ i opis.
	 * 
	 * @return opis występującego wyjątku
	 */
	public String toString() {
		// The timestamp is taken when toString runs, not when the exception was created. A new
		// formatter on each call means no SimpleDateFormat is shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("[yyyy.MM.dd HH:mm:ss]");
		return new StringBuilder() 
		.append("\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n")
		.append(sdf.format(new Date()))
		.append("\n\t B\u0142\u0105d: ")
		.append(type)
		.append("\n\t Opis: ")
		.append(desc).toString();
	}
}
