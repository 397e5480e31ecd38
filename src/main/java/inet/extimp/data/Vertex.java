/*
 * Holds one point with x, y and h coordinates and an integer status.
 */
package inet.extimp.data;

public class Vertex {
    /**
     * Status values are distinct powers of two, so several can be combined in one status int with
     * bitwise or; for example, 1 | 32 gives 33.
     */
    public final static int LINEVISIBLE_STATUS = 1, EDGE1BEGIN_STATUS = 2,
            EDGE1END_STATUS = 4, EDGE2BEGIN_STATUS = 8, EDGE2END_STATUS = 16,
            ARCBEGIN_STATUS = 32;

    double x, y, h;

    int status;

    public Vertex(double cX, double cY, double cH, int cStatus) {
        this.x = cX;
        this.y = cY;
        this.h = cH;
        this.status = cStatus;
    }

    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("x=").append(this.x).append(" y=").append(this.y).append(
                " h=").append(this.h).append(" status=").append(this.status);
        return strBuf.toString();
    }
}
