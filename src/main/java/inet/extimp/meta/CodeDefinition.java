/*
 * Groups one code with its attribute, relation and configuration definitions. These are held as
 * three public arrays, stored by reference exactly as passed.
 */
package inet.extimp.meta;

public class CodeDefinition {
    public String code;

    /**
     * Attribute definitions
     */
    public AttributeDefinition[] attributeDefs;

    /**
     * Relation definitions
     */
    public RelationDefinition[] relationDefs;

    /**
     * Code configuration definitions
     */
    public CodeConfiguration[] codeConfigDefs;

    /**
     * Constructor
     */
    public CodeDefinition(String cCode, AttributeDefinition[] cAtributeDefs,
            RelationDefinition[] cRelationDefs,
            CodeConfiguration[] cCodeConfigDefs) {
        this.code = cCode;
        this.attributeDefs = cAtributeDefs;
        this.relationDefs = cRelationDefs;
        this.codeConfigDefs = cCodeConfigDefs;
    }

    /**
     * Only the code and a trailing newline are printed; the three definition arrays do not appear
     * in the output.
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("code=").append(this.code).append("\n");
        return strBuf.toString();
    }
}
