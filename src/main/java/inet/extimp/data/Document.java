/*
 * Holds five text fields describing a document, all set by the constructor and rendered by
 * toString as one space-separated line of key=value pairs.
 */
package inet.extimp.data;

public class Document {
    String name, desc, file, type, alias;

    public Document(String cName, String cDesc, String cFile, String cType,
            String cAlias) {
        this.name = cName;
        this.desc = cDesc;
        this.file = cFile;
        this.type = cType;
        this.alias = cAlias;
    }
    
    /**
     * A null field prints as the word null, because StringBuffer.append renders a null String that
     * way.
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("name=").append(this.name).append(" desc=").append(
                this.desc).append(" file=").append(this.file).append(" type=")
                .append(this.type).append(" alias=").append(this.alias);
        return strBuf.toString();
    }
}
