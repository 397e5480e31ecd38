/*
 * Holds one placed symbol: its configuration, color, hierarchy and symbol name, an x and y
 * position, a rotation angle and separate x and y scale factors. toString prints all of them over
 * two lines.
 */
package inet.extimp.data;

public class Symbol {
    String config, symbol;

    int color, hierarchy;

    /**
     * scaleX and scaleY are stored separately and without checks, so zero or negative values pass
     * through unchanged.
     */
    double x, y, angle, scaleX, scaleY;
    
    public Symbol(String cConfig, int cColor, int cHierarchy, String cSymbol,
            double cX, double cY, double cAngle, double cScaleX, double cScaleY) {
        this.config = cConfig;
        this.color = cColor;
        this.hierarchy = cHierarchy;
        this.symbol = cSymbol;
        this.x = cX;
        this.y = cY;
        this.angle = cAngle;
        this.scaleX = cScaleX;
        this.scaleY = cScaleY;
    }
    
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("config=").append(this.config).append(" color=").append(
                this.color).append(" hierarchy=").append(this.hierarchy)
                .append(" symbol=").append(this.symbol).append("\n").append(
                        "x=").append(this.x).append(" y=").append(this.y)
                .append(" angle=").append(this.angle).append(" scaleX=")
                .append(this.scaleX).append(" scaleY=").append(this.scaleY);
        return strBuf.toString();
    }
}
