/*
 * Holds display settings for one configuration as public fields set by the constructor: its name,
 * a color, a hierarchy, a line name, a line width and a transparency flag.
 */
package inet.extimp.meta;

public class CodeConfiguration {
    public String configuration;
    public int color;
    public int hierarchy;
    public String lineName;
    public double lineWidth;
    public boolean transparent;

    /**
     * The parameters share the field names, so this. is needed on each assignment; without it,
     * each parameter would be assigned to itself and the fields would keep their defaults.
     */
    public CodeConfiguration(String configuration, int color, int hierarchy,
            String lineName, double lineWidth, boolean transparent) {
        this.configuration = configuration;
        this.color = color;
        this.hierarchy = hierarchy;
        this.lineName = lineName;
        this.lineWidth = lineWidth;
        this.transparent = transparent;
    }

    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("configuration=").append(this.configuration).append(
                " color=").append(this.color).append(" hierarchy=").append(
                this.hierarchy).append(" lineName=").append(this.lineName)
                .append(" lineWidth=").append(this.lineWidth).append(
                        " transparent=").append(this.transparent);
        return strBuf.toString();
    }
}
