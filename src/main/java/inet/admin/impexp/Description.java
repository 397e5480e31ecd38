/*
 * Carries one text label of an object as public fields, which TangoImporter copies unchanged into
 * the ObDescriptionTbl columns of the same names with a c_ prefix.
 */
package inet.admin.impexp;

/**
 * Opis (tekst) obiektu.
 */
public class Description {
	public String name, value;
	public double x, y, round;
	public int justify;
	public double height;
	public int status;
	public double x0, y0;

	public Description(String name, String value, double x, double y, double round, int justify,
			double height, int status, double x0, double y0) {
		this.name = name;
		this.value = value;
		this.x = x;
		this.y = y;
		this.round = round;
		this.justify = justify;
		this.height = height;
		this.status = status;
		this.x0 = x0;
		this.y0 = y0;
	}
}
