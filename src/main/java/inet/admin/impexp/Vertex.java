/*
 * One outline point; TangoImporter numbers vertices by their list position.
 */
package inet.admin.impexp;

/**
 * Wierzchołek obiektu.
 */
public class Vertex {
	public double x, y;

	public Vertex(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
