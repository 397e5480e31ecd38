/*
 * Describes one code by category, group, code string, description and a geometry type taken from
 * the four constants below. toString joins them on one line and prints the description under the
 * key desc.
 */
package inet.extimp.meta;

public class CodeInfo {
    /**
     * These are the type values 1 to 4, but nothing checks that type is one of them.
     */
    public final static int INFO_TYPE = 1;
    public final static int POINT_TYPE = 2;
    public final static int LINE_TYPE = 3;
    public final static int AREA_TYPE = 4;
    
    public String category;
    public String group;
    public String code;
    public String description;
    public int type;
    
    public CodeInfo (String cCategory, String cGroup, String cCode,
            String cDescription, int cType) {
        this.category = cCategory;
        this.group = cGroup;
        this.code = cCode;
        this.description = cDescription;
        this.type = cType;
    }

    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("category=").append(this.category).
                append(" group=").append(this.group).
                append(" code=").append(this.code).
                append(" desc=").append(this.description).
                append(" type=").append(this.type);
        return strBuf.toString();
    }    
}
