/*
 * Holds the settings of one hatched area together with its outline vertices. The settings are a
 * pattern name, line width, scale and angle, and toString prints the scalar fields over two lines.
 */
package inet.extimp.data;

public class Hatch {
    String config;

    int color, hierarchy;

    String hatch;

    double lineWidth, scale, angle;

    /**
     * The outline array is kept by reference as passed and is left out of the toString output.
     */
    Vertex[] verts;

    public Hatch(String cConfig, int cColor, int cHierarchy, String cHatch,
            double cLineWidth, double cScale, double cAngle, Vertex[] cVerts) {
        this.config = cConfig;
        this.color = cColor;
        this.hierarchy = cHierarchy;
        this.hatch = cHatch;
        this.lineWidth = cLineWidth;
        this.scale = cScale;
        this.angle = cAngle;
        this.verts = cVerts;
    }
    
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("config=").append(this.config).append(" color=").append(
                this.color).append(" hierarchy=").append(this.hierarchy)
                .append(" hatch=").append(this.hatch).append("\n").append(
                        "lineWidth=").append(this.lineWidth).append(" scale=")
                .append(this.scale).append(" angle=").append(this.angle);
        return strBuf.toString();
    }
}
