/*
 * Holds a named relation with a code and an objIdr value, all strings set once by the constructor
 * and printed by toString on a single line.
 */
package inet.extimp.data;

public class Relation {
    String name, code, objIdr;

    public Relation(String cName, String cCode, String cObjIdr) {
        this.name = cName;
        this.code = cCode;
        this.objIdr = cObjIdr;
    }
    
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("name=").append(this.name).append(" code=").append(
                this.code).append(" objIdr=").append(this.objIdr);
        return strBuf.toString();
    }
}
