/*
 * Pairs a relation name with its description as public fields, and toString prints both as name=
 * and description= on one line.
 */
package inet.extimp.meta;

public class RelationDefinition {
    public String name;
    public String description;

    public RelationDefinition (String cName, String cDescription) {
        this.name = cName;
        this.description = cDescription;
    }
    
    public String toString()
    {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("name=").append(this.name).append(" description=").append(
                this.description);
        return strBuf.toString();
    }
}
