/*
 * Holds the drawing settings of one line feature together with its vertex array. The constructor
 * stores every argument as given, and toString prints the scalar settings over two lines.
 */
package inet.extimp.data;

public class Edge {
    /**
     * These are the values expected in the type field, but the constructor does not check that the
     * given type is one of them.
     */
    public final static int POLYLINE_TYPE = 1;
    public final static int SPLINE_TYPE = 2;

    String config, line;

    int color, hierarchy, type;

    double lineWidth, scale;

    boolean isContinous;

    /**
     * The array is stored by reference as passed, so later changes to the caller's array show
     * through here, and toString does not print it.
     */
    Vertex[] verts;

    public Edge(String cConfig, int cColor, int cHierarchy, String cLine,
            int cType, double cLineWidth, double cScale, boolean cIsContinous,
            Vertex[] cVerts) {
        this.config = cConfig;
        this.color = cColor;
        this.hierarchy = cHierarchy;
        this.line = cLine;
        this.type = cType;
        this.lineWidth = cLineWidth;
        this.scale = cScale;
        this.isContinous = cIsContinous;
        this.verts = cVerts;
    }
    
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("config=").append(this.config).append(" color=").append(
                this.color).append(" hierarchy=").append(this.hierarchy)
                .append(" line=").append(this.line).append("\n").append("type=")
                .append(this.type).append(" lineWidth=").append(this.lineWidth)
                .append(" scale=").append(this.scale).append(" isContinous=")
                .append(this.isContinous);
        return strBuf.toString();
    }
}
