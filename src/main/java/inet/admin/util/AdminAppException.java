package inet.admin.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Błąd aplikacji administracyjnej. Przechowuje przyczynę i opis błędu.
 */
public class AdminAppException extends Exception {

	private Throwable causer;
	private String description;

	/**
	 * Konstruktor.
	 * 
	 * @param causer
	 *            przyczyna wyjątku
	 * @param description
	 *            opis wyjątku
	 */
	public AdminAppException(Throwable causer, String description) {
		super();
		this.causer = causer;
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public Throwable getCauser() {
		return causer;
	}

	/**
	 * Zwraca komunikat o wyjątku: czas, przyczynę i opis.
	 * 
	 * @return opis występującego wyjątku
	 */
	public String toString() {
		SimpleDateFormat sdf = new SimpleDateFormat("[yyyy.MM.dd HH:mm:ss]");
		return new StringBuilder()
		.append("\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n")
		.append(sdf.format(new Date()))
		.append("\n\t B\u0142\u0105d: ")
		.append(causer)
		.append("\n\t Opis: ")
		.append(description).toString();
	}
}
