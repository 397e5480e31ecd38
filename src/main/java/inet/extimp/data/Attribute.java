/*
 * Holds one name and value pair in package-visible fields, and toString renders both on one line,
 * such as name=a value=b.
 */
package inet.extimp.data;

public class Attribute {
    String name;
    String value;
    
    public Attribute(String cName, String cValue) {
        this.name = cName;
        this.value = cValue;
    }
    
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("name=").append(this.name).append(" value=").append(this.value);
        return strBuf.toString();
    }
}
