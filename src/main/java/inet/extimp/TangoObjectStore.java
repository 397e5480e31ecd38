/*
 * Pulls TANGO objects one at a time from native code and prints their contents to the console so
 * the exported data can be checked. getNextObject is implemented natively, and showAllObjects
 * calls it until it returns null, passing each object to toString. toString prints the object's
 * vertices, attributes, descriptions, relations and documents, in that order. The constructor
 * stores size, and none of the Java methods here read it.
 */
package inet.extimp;

import inet.admin.impexp.AttrData;
import inet.admin.impexp.Description;
import inet.admin.impexp.Document;
import inet.admin.impexp.RelData;
import inet.admin.impexp.TangoObject;
import inet.admin.impexp.Vertex;

/**
 * Magazyn obiektów TANGO pobieranych kolejno z kodu natywnego
 */
public class TangoObjectStore {

    /**
     * Rozmiar
     */
    long size;

    public TangoObjectStore(long storeSize) {
        size = storeSize;
    }

    /**
     * Implemented in native code; showAllObjects treats a null return as the end of the sequence,
     * and native errors surface as NativeException.
     */
    public native TangoObject getNextObject() throws NativeException;

    /**
     * Wyświetla na konsoli exportowane dane - do sprawdzenia programu
     */
    public void showAllObjects() {
        try {
            TangoObject to;
            // The do-while fetches an object before the first check and stops at the first null,
            // so an empty store prints nothing.
            do {
                to = getNextObject();
                if(to != null) toString(to);
            } while(to != null);
        }
        catch(NativeException ne) {
            // A failure ends the whole traversal; objects printed before it stay printed, and the
            // exception is written out instead of being passed to the caller.
            System.out.println(ne.toString());
        }
    }

    /**
     * Wyświetla na konsoli exportowane dane - do sprawdzenia programu
     * @param tangoObject
     */
    public void toString(TangoObject tangoObject){
        // This method returns nothing and only prints; because it takes a parameter, it overloads
        // Object.toString rather than overriding it.
        System.out.println("\n---Object---------------------------------------------------------------");
        System.out.println("ID =" + tangoObject.getExternalId() + " Code =" + tangoObject.codeName);
        System.out.println("\n---Vertices-------------------------------------------------------------");
        // The lists hold untyped elements that are cast to their expected types, so an element of
        // another type throws ClassCastException. Indexes print from one, so index 0 prints as
        // idx(1).
        for(int index = 0; index < tangoObject.verticesList.size();++index){
            Vertex v = (Vertex)tangoObject.verticesList.get(index);
            System.out.println(" idx(" + (index + 1) + ") x=" + v.x + " y=" + v.y);
        }
        System.out.println("\n---Attributes-----------------------------------------------------------");
        for(int index = 0;index < tangoObject.attrDataList.size();++index){
            AttrData attrData = (AttrData)tangoObject.attrDataList.get(index);
            System.out.println(" idx(" + (index + 1) + ") name=" + attrData.getAttributeName() + " value=" + attrData.getValue());
        }
        System.out.println("\n---Descriptions----------------------------------------------------------");
        for(int index = 0; index < tangoObject.descriptionsList.size(); ++index){
            Description description = (Description)tangoObject.descriptionsList.get(index);
            System.out.println(" idx(" + (index + 1) + ") name=" + description.name + " value=" + description.value);
            System.out.println("x=" + description.x + " y=" + description.y);
            // The description's round field is printed under the label angle.
            System.out.println("angle=" + description.round + " just=" + description.justify + " height=" +
                                description.height + " status=" + description.status);
            System.out.println("x0=" + description.x0 + " y0=" + description.y0);
        }
        System.out.println("\n---Relations------------------------------------------------------------");
        for(int index = 0;index < tangoObject.relDataList.size();++index){
            RelData relData = (RelData)tangoObject.relDataList.get(index);
            System.out.println(" idx(" + (index + 1) + ") name=" + relData.relationName + " targetID=" +
                                relData.targetObjectExtId);
        }
        System.out.println("\n---Documents------------------------------------------------------------");
        for(int index = 0; index < tangoObject.documentsList.size();++index){
            Document document = (Document)tangoObject.documentsList.get(index);
            System.out.println(" idx(" + (index + 1) + ") name=" + document.name + " desc=" + document.desc +
                                " file=" + document.file + " type=" +  document.type + " alias=" + document.alias);
        }
    }

}
