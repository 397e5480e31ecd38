/*
 * Holds the identifier and part counts of one object yielded by ObjectStore.getNextObject, while
 * native getters supply the part arrays themselves. The counts are set only by the constructor and
 * read only by toString. ObjectStore.showAllObjects prints toString and then each non-null array.
 */
package inet.extimp;

import inet.extimp.data.Attribute;
import inet.extimp.data.Document;
import inet.extimp.data.Edge;
import inet.extimp.data.Hatch;
import inet.extimp.data.Relation;
import inet.extimp.data.Symbol;
import inet.extimp.data.Text;
import inet.extimp.data.Vertex;

public class ObjectData {
    /* Identyfikator obiektu. */
    String id;
    /* Ilość atrybutów (AT). */
    int numAttrs;
    /* Ilość wierzchołków (VE).  */
    int numVerts;
    /* Ilość relacji (RE).  */
    int numRelas;
    /* Ilość dokumentów (DO).  */
    int numDocts;
    /* Ilość krawędzi (ED). */
    int numEdges;
    /* Ilość wypełnień (HT). */
    int numHtchs;
    /* Ilość symboli (SM).  */
    int numSmbls;
    /* Ilość tekstów (TX). */
    int numTexts;
    /* Ilość obiektów w kolejce. */
    int numQueue; 

	/**
	 * The count parameters come in the same order as they appear in toString: attributes,
	 * vertices, relations, documents, edges, hatches, symbols, texts, then queue.
	 */
	public ObjectData(String id, int numAttributes, int numVertices,
			int numRelations, int numDocuments, int numEdges, int numHatches,
			int numSymbols, int numTexts, int numQueue) {

		this.id = id;
		this.numAttrs = numAttributes;
		this.numVerts = numVertices;
		this.numRelas = numRelations;
		this.numDocts = numDocuments;
		this.numEdges = numEdges;
		this.numHtchs = numHatches;
		this.numSmbls = numSymbols;
		this.numTexts = numTexts;
		this.numQueue = numQueue;
	}

	/**
	 * ObjectStore treats a null array from any of these getters as absent and skips its section.
	 */
	public native Attribute[] getAttributes();

	public native Vertex[] getVertices();

	public native Relation[] getRelations();

	public native Document[] getDocuments();

	public native Edge[] getEdges();

	public native Hatch[] getHatches();

	public native Symbol[] getSymbols();

	public native Text[] getTexts();


	/**
	 * With id "A1", 2 attributes, 4 vertices, all other part counts 0 and queue 5, this gives
	 * "<A1> At=2 Ve=4 Re=0 Do=0 Ed=0 Ht=0 Sm=0 Tx=0 QUEUE=(5)".
	 */
	public String toString(){
		return new StringBuilder() 
		.append("<").append(id).append("> ")
		.append("At=").append(numAttrs)
		.append(" Ve=").append(numVerts)
		.append(" Re=").append(numRelas)
		.append(" Do=").append(numDocts)
		.append(" Ed=").append(numEdges)
		.append(" Ht=").append(numHtchs)
		.append(" Sm=").append(numSmbls)
		.append(" Tx=").append(numTexts)
		.append(" QUEUE=(").append(numQueue).append(")").toString();
	}	

}
