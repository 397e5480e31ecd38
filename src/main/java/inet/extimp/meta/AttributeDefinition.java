/*
 * Describes one attribute: its name, description, a type code from the constants below, a
 * dictionary name, decimal places, unit name, group flag and ordering number. All of these are
 * public fields that stay mutable after construction.
 */
package inet.extimp.meta;

public class AttributeDefinition {
    /**
     * These are the type codes 1 to 6 for the type field, but the constructor does not check that
     * the given type is one of them.
     */
    public final static int STRING_TYPE = 1;
    public final static int INTEGER_TYPE = 2;
    public final static int DOUBLE_TYPE = 3;
    public final static int DATETIME_TYPE = 4;
    public final static int FRACTION_TYPE = 5;
    public final static int DICTIONARY_TYPE = 6;
    
    public String name;
    public String description;
    public int type;
    public String dictionaryName;
    public int decimals;
    public String unitName;
    public boolean isGroupAttribute;
    public int orderingNumber;

    public AttributeDefinition (String cName, String cDescription, int cType,
            String cDictionaryName, int cDecimals, String cUnitName,
            boolean cIsGroupAttribute, int cOrderingNumber) {
        this.name = cName;
        this.description = cDescription;
        this.type = cType;
        this.dictionaryName = cDictionaryName;
        this.decimals = cDecimals;
        this.unitName = cUnitName;
        this.isGroupAttribute = cIsGroupAttribute;
        this.orderingNumber = cOrderingNumber;
    }

    /**
     * isGroupAttribute and orderingNumber are left out of this output, so two definitions that
     * differ only in those fields print identically.
     */
    public String toString()
    {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("name=").append(this.name).append(" description=").append(
                this.description).append(" type=").append(this.type).append(
                " dictionaryName=").append(this.dictionaryName).append(
                " decimals=").append(this.decimals).append(" unitName=").append(
                this.unitName);
        return strBuf.toString();
    }
}
