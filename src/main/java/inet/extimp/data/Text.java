/*
 * Holds one text label with its string, justification, height, position and angle, plus a vertex
 * array, an lx and ly pair, a transparency flag and a face hierarchy. The constructor stores all
 * fifteen arguments as given, and toString prints every field except the vertices over three
 * lines.
 */
package inet.extimp.data;

public class Text {
    /**
     * These are the values 1 to 9 intended for the just field. The constructor accepts any int, so
     * a value outside this range is stored without complaint.
     */
    public final static int LT_JUST = 1, CT_JUST = 2, RT_JUST = 3, LC_JUST = 4,
            CC_JUST = 5, RC_JUST = 6, LB_JUST = 7, CB_JUST = 8, RB_JUST = 9;

    String config, name, text;

    int color, hierarchy, just;

    double height, x, y, angle, lx, ly;

    /**
     * The array is kept by reference as passed and is not included in toString.
     */
    Vertex[] verts;

    boolean isTransparent;

    int faceHierarchy;

    public Text(String cConfig, int cColor, int cHierarchy, String cName,
            String cText, int cJust, double cHeight, double cX, double cY,
            double cAngle, Vertex[] cVerts, double cLx, double cLy,
            boolean cIsTransparent, int cFaceHierarchy) {
        this.config = cConfig;
        this.color = cColor;
        this.hierarchy = cHierarchy;
        this.name = cName;
        this.text = cText;
        this.just = cJust;
        this.height = cHeight;
        this.x = cX;
        this.y = cY;
        this.angle = cAngle;
        this.verts = cVerts;
        this.lx = cLx;
        this.ly = cLy;
        this.isTransparent = cIsTransparent;
        this.faceHierarchy = cFaceHierarchy;
    }
    
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("config=").append(this.config).append(" color=").append(
                this.color).append(" hierarchy=").append(this.hierarchy)
                .append(" name=").append(this.name).append(" text=").append(
                        this.text).append("\n").append("just=").append(
                        this.just).append(" height=").append(this.height)
                .append(" x=").append(this.x).append(" y=").append(this.y)
                .append(" angle=").append(this.angle).append("\n")
                .append("lx=").append(this.lx).append(" ly=").append(this.ly)
                .append(" isTransparent=").append(this.isTransparent).append(
                        " faceHierarchy=").append(this.faceHierarchy);
        return strBuf.toString();
    }
}
