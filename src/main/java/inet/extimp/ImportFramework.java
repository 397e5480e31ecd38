/*
 * Declares the Java side of a native import module: opening and closing an interface, filters that
 * return stores of found objects, lookups of configurations, code infos and code definitions, and
 * a parameter setter. The three iterate methods only print what those lookups return. In
 * ImportMetaData the lookups run only after openInterface returns true, and closeInterface is
 * called after the work is done.
 */
package inet.extimp;

import inet.extimp.meta.CodeDefinition;
import inet.extimp.meta.CodeInfo;
import inet.extimp.meta.Configuration;

/**
 * Klasa modułu importu.
 * 
 * <p>
 * Definiuje podstawowe metody komunikacji z modułem.
 */
public class ImportFramework {

	/**
	 * Typy filtrowania przy imporcie.
	 */
	public class ImportType {

		/**
		 * These int values are passed as the filterMode argument of the filter methods below.
		 */
		public static final int SYSTEMATIC = 1; // filtr według systematyki

		public static final int AREA = 2; // filtr według obszaru

		public static final int SYSTEMATIC_AND_AREA = 3; // oba powyższe filtry

		public static final int BOUNDARY = 4; // filtr według obwiedni

		public static final int NOFILTER = 5; // bez filtrów

	}

	/**
	 * ImportMetaData passes userData as alias, user, password, operator and credentials joined
	 * with ";" and goes on only when the result is true.
	 */
	public native boolean openInterface(String path, String pg,
			String userData) throws NativeException;

	public native void closeInterface() throws NativeException;

	/**
	 * Each filter returns a store whose getNextObject yields objects until it returns null; a
	 * failure surfaces as NativeException.
	 */
	public native ObjectStore filterObjects(String path, String pg,
			String filter, int filterMode) throws NativeException;

	public native TangoObjectStore filterTangoObjects(String path, String pg,
			String filter, int filterMode) throws NativeException;

	public native GeoInfoObjectStore filterGeoInfoObjects(String path, String pg,
			String filter, int filterMode) throws NativeException;

	
	public native Configuration[] getConfigs();

	public native CodeInfo[] getCodeInfos();

	/**
	 * ImportMetaData passes the code of every CodeInfo from getCodeInfos, then looks up each
	 * returned definition by its code.
	 */
	public native CodeDefinition[] getCodesDef(String[] mnemos) throws NativeException;

	public native void setParams(String[] params) throws NativeException;


	
	/**
	 * A null array prints nothing, not even the header; positions print 1-based, so the first
	 * config shows as idx(1).
	 */
	public void iterateConfig(){
		Configuration config[];	
		config = getConfigs();
		if (config != null){
			System.out.println("\n---Configs--------------------------------------------------------------");
			for (int i=0; i < config.length; i++){
				System.out.println("idx("+(i+1)+") "+config[i].toString());
			}
		}	
	}

	
	public void iterateCodeInfo(){
		CodeInfo codeInfo[];	
		codeInfo = getCodeInfos();
		if (codeInfo != null){
			System.out.println("\n---CodeInfos------------------------------------------------------------");
			for (int i=0; i < codeInfo.length; i++){
				System.out.println("idx("+(i+1)+") "+codeInfo[i].toString());
			}
		}	
	}

	
	/**
	 * For two definitions this prints idx(1) and idx(2), each followed by its attribute and
	 * relation lines, which carry no index; a null list is skipped with its header.
	 */
	public void iterateCodeDefs(CodeDefinition[] cds ){
		if (cds != null){
			System.out.println("\n---CodeDefs-------------------------------------------------------------");
			for (int idx=0; idx < cds.length; idx++){
				System.out.println("\n---CodeDef--------------------------------------------------------------");
				System.out.println("idx("+(idx+1)+") "+cds[idx].toString());
				if (cds[idx].attributeDefs != null){
					System.out.println("\n---AttrDefs-------------------------------------------------------------");
					for (int j=0; j<cds[idx].attributeDefs.length; j++){
						System.out.println(cds[idx].attributeDefs[j].toString());
					}
				}
				if (cds[idx].relationDefs != null){
					System.out.println("\n---RelaDefs-------------------------------------------------------------");
					for (int j=0; j<cds[idx].relationDefs.length; j++){
						System.out.println(cds[idx].relationDefs[j].toString());
					}				
				}
			}
		}
	}
	
	
}
