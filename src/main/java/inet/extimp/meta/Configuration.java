/*
 * Holds a configuration's name, description and integer scale as public fields; toString prints
 * all three on one line, using the key desc for the description.
 */
package inet.extimp.meta;

public class Configuration {
    public String name;
    public String desc;
    public int scale;
    
    public Configuration(String cName, String cDesc, int cScale) {
        this.name = cName;
        this.desc = cDesc;
        this.scale = cScale;
    }
    
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("name=").append(this.name).
                append(" desc=").append(this.desc).
                append(" scale=").append(this.scale);
        return strBuf.toString();
    }
}
