package inet.extimp;

import inet.extimp.data.Attribute;
import inet.extimp.data.Document;
import inet.extimp.data.Edge;
import inet.extimp.data.Hatch;
import inet.extimp.data.Relation;
import inet.extimp.data.Symbol;
import inet.extimp.data.Text;
import inet.extimp.data.Vertex;

public class ObjectStore {
	long size;

	public ObjectStore(long size) {
		this.size = size;
	}

	/**
	 * Zwraca kolejny ze znalezionych obiektów.
	 * 
	 * <code>
	 *     ObjectData object;
	 *     do {
	 *         object = getNextObject();
	 * 		   if (object != null) {
	 * 		       System.out.println(object.toString());
	 * 		       Attribute[] attrs;
	 * 		       attrs = object.getAttributes();
	 *         }
	 * 	   } while (object != null);
	 * </code>
	 * 
	 * @return Obiekt GIV.
	 * @throws NativeException
	 */
	public native ObjectData getNextObject() throws NativeException;

	/**
	 * Returns only the size as a decimal string, so 42 becomes "42". showAllObjects prints it as
	 * the total.
	 */
	public String toString(){
		return new StringBuilder().append(this.size).toString();
		
	}
	


	/**
	 * Prints every object with its 1-based position and each of its non-null part lists. The loop
	 * ends on the first null object, so "Null value" is printed once at the end of a normal walk. A
	 * NativeException is printed and ends the walk too.
	 */
	public void showAllObjects(){
		// Initialized to null because the assignment inside try does not count as a definite
		// assignment for the loop test.
		ObjectData object = null;
		Attribute attrs[];
		Vertex verts[];
		Relation relas[];
		Document docs[];
		Edge edges[];
		Hatch hatches[];
		Symbol symbols[];
		Text texts[];
		
		int i;
		
		System.out.println("Number of objects ="+this.toString());
		
		// i counts fetched objects from 1 and is shown as each object's position.
		i = 1;
		do {
			try {
				object = getNextObject();		// pobierz kolejny obiekt (null oznacza, ze zaden wiecej obiektow nie pozostal)
			}catch (NativeException ne){
				System.out.println(ne.toString());
				object = null;
			}
			
	
			if (object != null){
				System.out.println("Total="+this.toString()+" Identyfikator["+i+"]="+object.toString());
				
				// Each part list is printed only when its getter returns non-null, and entries are
				// numbered from 1 within that list.
				attrs = object.getAttributes();
				if (attrs != null){
					System.out.println("\n---Attributes-----------------------------------------------------------");
					for (int AT=0; AT < attrs.length; AT++){
						System.out.println("idx("+(AT+1)+") "+attrs[AT].toString());
					}
				}
				verts = object.getVertices();
				if (verts != null){
					System.out.println("\n---Vertices-------------------------------------------------------------");
					for (int VE=0; VE < verts.length; VE++){
						System.out.println("idx("+(VE+1)+") "+verts[VE].toString());
					}
				}				

				relas = object.getRelations();
				if (relas != null){
					System.out.println("\n---Relations------------------------------------------------------------");
					for (int RE=0; RE < relas.length; RE++){
						System.out.println("idx("+(RE+1)+") "+relas[RE].toString());
					}
				}	
				
				docs = object.getDocuments();
				if (docs != null){
					System.out.println("\n---Documents------------------------------------------------------------");
					for (int DO=0; DO < docs.length; DO++){
						System.out.println("idx("+(DO+1)+") "+docs[DO].toString());
					}
				}	

				edges = object.getEdges();
				if (edges != null){
					System.out.println("\n---Edges----------------------------------------------------------------");
					for (int ED = 0; ED < edges.length; ED++){
						System.out.println("idx("+(ED+1)+") "+edges[ED].toString());
					}
				}	
				
				hatches = object.getHatches();
				if (hatches != null){
					System.out.println("\n---Hatches--------------------------------------------------------------");
					for (int HT=0; HT < hatches.length; HT++){
						System.out.println("idx("+(HT+1)+") "+hatches[HT].toString());
					}
				}	

				symbols = object.getSymbols();
				if (symbols != null){
					System.out.println("\n---Symbols--------------------------------------------------------------");
					for (int SM=0; SM < symbols.length; SM++){
						System.out.println("idx("+(SM+1)+") "+symbols[SM].toString());
					}
				}	
				
				texts = object.getTexts();
				if (texts != null){
					System.out.println("\n---Texts----------------------------------------------------------------");
					for (int TX=0; TX < texts.length; TX++){
						System.out.println("idx("+(TX+1)+") "+texts[TX].toString());
					}
				}	
			}else{
				System.out.println("Null value");
			}	
			i++;
		}while (object != null);
	}
}
