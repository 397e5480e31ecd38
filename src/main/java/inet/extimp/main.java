/*
 * Command-line driver that loads a Setup from the file named by the first argument and runs the
 * import steps it enables against MySQL databases reached through DataSource. Geometry imports
 * open a native ImportFramework, then filter and fetch objects per resource and per code, starting
 * from the date of the previous differential import kept in a text file; the file is read before
 * the resource loop and rewritten after it. Text imports feed .swd files through SWDEReader into
 * SWDEImporter, either after an external generator has produced them or from a configured
 * directory. Database copies are made by building mysqladmin, mysqldump and mysql command lines
 * and running them through cmd.exe in execDBCmdSync. main fixes the order: with isGeom set, the
 * geometry database is filled, dumped, and restored over a freshly recreated inet database, and
 * the inet-side imports then run on one connection.
 */
package inet.extimp;

import inet.admin.db.DataSource;
import inet.admin.db.DataSourceTools;
import inet.admin.db.MySQLDataSource;
import inet.admin.impexp.ObjectTranslator;
import inet.admin.impexp.SWDEImporter;
import inet.admin.impexp.SWDEReader;
import inet.admin.impexp.TangoImporter;
import inet.admin.impexp.TangoObject;
import inet.admin.impexp.giv.GeoInfoImporter;
import inet.admin.impexp.giv.GeoInfoObject;
import inet.admin.util.AdminAppException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.NodeList;

/**
 * Every step used by main is static; only getCodes needs an instance, and the constructor does
 * nothing.
 */
public class main {
	
	public main() {
	}

	/**
	 * Prints the code information of the native interface through iterateCodeInfo, using a fixed
	 * library path, module directory, module file and connection string instead of values from
	 * Setup.
	 */
	public void getCodes() {
		// System.load needs an absolute path, and it runs before ImportFramework is created, so
		// the library is loaded before the interface is opened.
		System.load("F:/Release/inetimp.dll");
		ImportFramework tcf = new ImportFramework();
		
		try {
	        // The third argument is one semicolon-separated string in the same layout that
	        // importGivData builds from alias, user, password, operator and credentials; nothing
	        // is printed when openInterface returns false.
	        if (tcf.openInterface("G:/", "GiEGiB.dll", "GIV;sa;PASSWORD;AdminGI;geo-info")) {
	        	System.out.println("Code infos ->");
	        	tcf.iterateCodeInfo();
	        	System.out.println("End.");
	        }
		}
		catch (NativeException nex) {
			// A NativeException from opening or from the iteration ends the method after its text
			// is printed.
			System.out.println(nex.toString());
		}
	};
	
	/**
	 * Connects to the inet database described by setup and prints each row of one fixed lookup
	 * query, with its columns separated by "|".
	 */
	public static void importTest(Setup setup) {
		if (setup != null) {
			DataSource dataSource = null;
			try {
				// The URL is assembled from server, port and database, with characterEncoding=utf8
				// so the driver exchanges strings as UTF-8.
				dataSource = DataSource.geInstance(
						"jdbc:mysql://" + setup.inetInterfaceServer + ":" + setup.inetInterfacePort + "/" + setup.inetInterfaceDataBase + "?characterEncoding=utf8", 
						setup.inetInterfaceUser, 
						setup.inetInterfacePassword);				
				dataSource.connect();
				Connection connection = dataSource.getConnection();
				try {
					// Finds objects whose string attribute named _identifier has the second
					// parameter as its value, for the code named by the first parameter. The OR
					// lets the attribute belong either to the code itself or to the code's group.
					PreparedStatement getAttrStm = connection.prepareStatement("SELECT s.c_object_id from AttributeTbl a, CodeTbl c, ObAttrStringTbl s WHERE a.c_name='_identifier' AND c.c_name= ? and (a.c_code_id=c.c_id OR a.c_group_id=c.c_group_id) and a.c_id=s.c_attribute_id and s.c_value= ?");
					getAttrStm.setString(1, "OBR\u0118B");
					getAttrStm.setString(2, "9992004900000480409");
					ResultSet resultSet = getAttrStm.executeQuery();
					
					while (resultSet.next()) {
						// JDBC columns are numbered from 1, hence i+1; with the single selected
						// column, a row holding 42 is printed as "42|".
						for (int i=0; i<resultSet.getMetaData().getColumnCount();i++) {
							System.out.print(resultSet.getObject(i+1)+"|");
						}
						System.out.println();
					}
				}
				catch(SQLException sqle) {
					System.out.println(sqle);
				}				
				// Also reached after a failed query, because the SQLException is caught inside; an
				// AdminAppException from geInstance or connect skips it.
				dataSource.disconnect();
			}
			catch(AdminAppException aae) {
				System.out.println(aae.toString());
			}
		}
		else {
			System.out.println("Brak pliku konfiguracyjnego dla importu!");
		}
	}

	/**
	 * Concatenates every line of the file with no separator, so lines "ab" and "cd" give "abcd". A
	 * missing or unreadable file yields "", which the import methods treat as a first, full
	 * import.
	 */
	public static String getLastDate (String lastDatePath) {
		String retDate = "";

		try {
			BufferedReader brIn = new BufferedReader(new FileReader(lastDatePath));
			String strOut = "";
			while ((strOut = brIn.readLine()) != null) {
				retDate = retDate + strOut;
			}
			brIn.close();
		}
		catch(FileNotFoundException fnf) {
			// Lines read before an IOException stay in retDate and are returned; a missing file
			// returns "".
			System.out.println("Nie znaleziono pliku z dat\u0105 ostatniego impotu:"+lastDatePath);
		}
		catch (IOException ioe) {
			System.out.println("Odczyt daty z pliku:" +lastDatePath+" nie powi\u00f3d\u0142 si\u0119!");
		}
		
		return retDate;
	}
	
	/**
	 * FileWriter without the append flag truncates the file, so only the latest date is kept.
	 */
	public static void setLastDate (String lastDatePath, String lastDate) {

		try {
			PrintWriter pwOut = new PrintWriter(new BufferedWriter(new FileWriter(lastDatePath)));
			// print adds no line end, so getLastDate reads back exactly the stored text.
			pwOut.print(lastDate);
			pwOut.close();
		}
		catch(IOException ioe) {
			System.out.println("Zapis daty do pliku:" +lastDatePath+" nie powi\u00f3d\u0142 si\u0119!");
		}
	}
	
	public static String getCurrDate() {
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// calls. This yyyy-MM-dd value is what the imports store and later pass as the filter
		// date.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
	
	public static String getCurrTime() {
		// Used only in log lines, to mark when a filter or fetch pass starts and ends.
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}
	
	public static String getCurrDateTime() {
		// Characters such as the square brackets are not pattern letters, so they are copied into
		// the output and frame the log prefix.
		return new SimpleDateFormat("[yyyy.MM.dd HH:mm:ss]").format(new Date());
	}
	
	/**
	 * Runs one shell command and waits for it to finish. It returns null on success, after a start
	 * failure or after an interrupt, and returns the first stderr line when the exit code is
	 * non-zero.
	 */
	public static String execDBCmdSync (String cmd) {
		String retMsg = null;
		Process process = null;
		Runtime runtime = Runtime.getRuntime();
		// Ukrycie hasła w wypisywanej komendzie
		String logCmd = (cmd != null) ? cmd.replaceAll(" -p\\S*", " -p****") : null;

		try{
			// Only the masked copy is printed, so the -p argument built by the database methods
			// does not reach the log; for example "-u x -pabc -f" is printed as "-u x -p**** -f".
			System.out.println(logCmd);
			// Running through cmd.exe /c lets the shell handle the > and < redirections that
			// dumpDB and restoreDB put into the command.
			process = runtime.exec(new String[]{"cmd.exe", "/c", cmd});
			// stderr is read to its end before waitFor, so a command that writes much to it does
			// not block on a full pipe.
			BufferedReader errReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			// The first stderr line is kept as the error text; the loop below only drains the
			// rest.
			String errLine = errReader.readLine();
			while (errReader.readLine() != null) {
			}
			process.waitFor();
			// When the exit code is non-zero but nothing was written to stderr, errLine is null
			// and callers print no error.
			if (process.exitValue()!=0) {
				retMsg = errLine;
			}
		}
		catch(IOException ioe){
			// After a start failure retMsg stays null, so callers report no error beyond this
			// line.
			System.out.println("Wykonanie komendy: ["+logCmd+"] si\u0119 nie powiod\u0142o!");
		}
		catch(InterruptedException ie){
			System.out.println("Wykonanie komendy: ["+logCmd+"] zosta\u0142o przerwane!");
		}
	
		return retMsg;
	}
	
	/**
	 * Builds "mysqladmin -u USER -pPASS -f -h HOST drop BASE"; -f makes mysqladmin drop without
	 * asking for confirmation. toolsPath must not be null.
	 */
	public static void dropDB(String toolsPath, String host, String base, String user, String password) {
		
		System.out.println(getCurrDateTime()+" Pocz\u0105tek usuwania bazy ["+base+"].");
		
		// An empty toolsPath leaves the bare program name, so the shell looks it up on its search
		// path; a value such as "tools" becomes the prefix "tools/".
		if(!toolsPath.equals("")) {
			toolsPath += "/";
		}
		String cmd = toolsPath+"mysqladmin -u "+user+" -p"+password+" -f -h "+host+" drop "+base;
		
		// Errors are only printed; the method returns normally either way, so main goes on to the
		// next step.
		String retMsg = execDBCmdSync(cmd);
		if (retMsg != null) {
			System.out.println("B\u0142\u0105d usuwania -> "+retMsg);
		}
		
		System.out.println(getCurrDateTime()+" Koniec usuwania bazy ["+base+"].");	        
	}

	/**
	 * Same command layout as dropDB, with create in place of drop, so an existing database is
	 * recreated empty only when dropDB ran first.
	 */
	public static void createDB(String toolsPath, String host, String base, String user, String password) {
		
		System.out.println(getCurrDateTime()+" Pocz\u0105tek tworzenia bazy ["+base+"].");
		
		if(!toolsPath.equals("")) {
			toolsPath += "/";
		}
		String cmd = toolsPath+"mysqladmin -u "+user+" -p"+password+" -f -h "+host+" create "+base;	        
		
		String retMsg = execDBCmdSync(cmd);
		if (retMsg != null) {
			System.out.println("B\u0142\u0105d tworzenia -> "+retMsg);
		}
		
		System.out.println(getCurrDateTime()+" Koniec tworzenia bazy ["+base+"].");	    
	}
	
	/**
	 * mysqldump writes the whole database to dumpPath through the shell's > redirection, replacing
	 * any earlier file at that path.
	 */
	public static void dumpDB(String toolsPath, String host, String base, String user, String password, String dumpPath) {
		
		System.out.println(getCurrDateTime()+" Pocz\u0105tek backupu bazy ["+base+"].");
		
		if(!toolsPath.equals("")) {
			toolsPath += "/";
		}
		// The stdout of mysqldump goes to the file and not to the pipe, because cmd.exe performs
		// the redirection.
		String cmd = toolsPath+"mysqldump -u "+user+" -p"+password+" -f -h "+host+" "+base+" > "+dumpPath;
		
		String retMsg = execDBCmdSync(cmd);
		if (retMsg != null) {
			System.out.println("B\u0142\u0105d backupu -> "+retMsg);
		}
		
		System.out.println(getCurrDateTime()+" Koniec backupu bazy ["+base+"].");	    
	}
	
	/**
	 * Feeds the file at restorePath to the mysql client through the shell's < redirection; -f lets
	 * mysql go on past statements that fail.
	 */
	public static void restoreDB(String toolsPath, String host, String base, String user, String password, String restorePath) {
		
		System.out.println(getCurrDateTime()+" Pocz\u0105tek restore bazy ["+base+"].");
		
		if(!toolsPath.equals("")) {
			toolsPath += "/";
		}
		String cmd = toolsPath+"mysql -u "+user+" -p"+password+" -f -h "+host+" "+base+" < "+restorePath;
		
		String retMsg = execDBCmdSync(cmd);
		if (retMsg != null) {
			System.out.println("B\u0142\u0105d restore -> "+retMsg);
		}
		
		System.out.println(getCurrDateTime()+" Koniec restore bazy ["+base+"].");	    
	}	

	/**
	 * Differential import per resource and per code of the configured code set. When a previous
	 * date exists, stored copies of fetched objects are deleted before the new versions are imported.
	 */
	public static void importGivData(Setup setup, DataSource dataSource) {
		if (setup != null) {
			// The bridge library path comes from setup and must be absolute for System.load.
			System.load(setup.givBridgePath);
			ImportFramework tcf = new ImportFramework();
			try {
		        // The fields are joined in the order alias;user;password;operator;credentials.
		        // When openInterface returns false, nothing is imported and the date file is left
		        // unchanged.
		        if (tcf.openInterface(setup.givModuleDirectory, setup.givModuleFile, setup.givInterfaceAlias+";"+setup.givInterfaceUser+";"+setup.givInterfacePassword+";"+setup.givInterfaceOperator+";"+setup.givInterfaceCredentials)) {
		        	// Parameters of the default configuration set are passed on only when the setup returns
		        	// some.
		        	String[] params = setup.GetParams(setup.defaultConfiguration);
		        	if(params != null) {
		        		tcf.setParams(params);
		        	}
		    		try {
		    			// Selects the codes of the code set whose name attribute equals
		    			// setup.defaultCodeSet; every resource is filtered with this same list.
		    			NodeList codes = setup.NamedTagSet(setup.rootNode, Setup.codeSetsXpath, Setup.codeSetTagName, "name", setup.defaultCodeSet);
		    			NodeList resources = setup.GetResources();
		    			if(resources != null) {
		    				if(codes != null) {
		    					String codeOrGroupName = null;
		    					String resourceName = null;
		    					String resourceSystematics = null;
		    					String oldResourceDate = "";
		    					String newResourceDate = "";
		    					int mapId = 0;
		    					// Set when a code of a differential import could not be filtered or fetched.
		    					boolean keepLastDate = false;
		    					// Read once, before the resource loop, so every resource uses the
		    					// same old date.
		    					oldResourceDate = getLastDate(setup.lastDatePath);
		    					for (int resIdx = 0; resIdx < resources.getLength(); resIdx++) {
		    						resourceName = resources.item(resIdx).getAttributes().getNamedItem("name").getNodeValue();
		    						resourceSystematics = resources.item(resIdx).getAttributes().getNamedItem("systematics").getNodeValue();
		    						// Overwritten for each resource, so the value written after
		    						// the loop is the one taken for the last resource.
		    						newResourceDate = getCurrDate();
		    						// An empty old date means a full import: no stored copies are
		    						// looked up or deleted, and keepLastDate stays false.
		    						boolean isNewResource = oldResourceDate.equals("");
		    						mapId = dataSource.getMapId(resourceName);
		    						// One importer per resource, finalized only after all of that
		    						// resource's codes have been processed.
		    						TangoImporter tangoImporter = new TangoImporter(dataSource, null, 0, resourceName, 
		    								resourceSystematics, true, 0);
		    						ObjectTranslator objectTranslator = ObjectTranslator.getInstance();
		    						DataSourceTools dataSourceTools = dataSource.getDataSourceTools();
		    						System.out.println(getCurrDateTime()+" Pocz\u0105tek importu cz\u0119\u015bci geometrycznej zasobu:"+resourceName+" <"+resourceSystematics+">. Data poprzedniego importu r\u00f3\u017cnicowego:"+oldResourceDate);	      
		    						for (int codeIdx = 0; codeIdx < codes.getLength(); codeIdx++) {
		    			        		codeOrGroupName = codes.item(codeIdx).getAttributes().getNamedItem("name").getNodeValue();
		    			        		TangoObjectStore tos = null;
		    			        		String filterFrom = getCurrTime();
		    					    	try {
		    								// On a NativeException the store variable stays null,
		    								// so this code is skipped and the loop moves to the
		    								// next code.
		    								tos = tcf.filterTangoObjects(resourceSystematics, codeOrGroupName, oldResourceDate, ImportFramework.ImportType.SYSTEMATIC_AND_AREA);
		    							}
		    							catch(NativeException nex) {
		    								System.out.println(nex.toString());
		    								// Only a differential import keeps the old date, and
		    								// nothing resets keepLastDate, so one failure holds
		    								// back the date for the whole run.
		    								keepLastDate = !isNewResource;
		    							}
		    					    	String filterTill = getCurrTime();
		    			        		if (tos != null) {
		    			        			System.out.print("kod=["+codeOrGroupName+"] filtrowanie <"+filterFrom+","+filterTill+"> obiekty=("+tos.size+")");
		    			        			String lastCodeName = "";
		    			        			String translatedCodeName = "";
		    			        			DataSourceTools.AttributeEntry attributeEntry = null;
		    			        		    long validObjNum = 0;
		    			        		    TangoObject to = null;
		    			        		    String fetchFrom = getCurrTime();
		    							    // The loop ends when getNextObject returns null. When
		    							    // it throws, the variable keeps its previous value, so
		    							    // an error after at least one object leads to another
		    							    // fetch, while an error on the very first fetch ends
		    							    // the loop.
		    							    do {
		    								   	try {
		    										to = tos.getNextObject();
		    										if (to != null) {
		    											if(!isNewResource) {
		    												// The translation and the attribute lookup are
		    												// redone only when the code name changes; objects
		    												// coded A, A, B cost two lookups.
		    												if(!lastCodeName.equals(to.codeName)) {
		    													translatedCodeName = objectTranslator.getCodeName(to.codeName);
		    													// When ObjectTranslator has no mapping, the raw code
		    													// name is used to look up the attribute.
		    													if(translatedCodeName == null) {
		    														translatedCodeName = to.codeName;
		    													}

		    													attributeEntry = dataSourceTools.getCodeAttribute(translatedCodeName, "_identifier");
		    													lastCodeName = to.codeName;
		    												}

		    												if(attributeEntry != null) {
		    													// A non-zero id is taken to be the stored copy of
		    													// this object, found by its _identifier value in
		    													// this map; it is deleted so that the fetched
		    													// version replaces it.
		    													int objectId = dataSource.findObjectAttrValue(mapId, attributeEntry.getId(), attributeEntry.getType(), to);
		    										    		if(objectId != 0) {
		    								    					dataSourceTools.deleteObject(mapId, objectId);	    	
		    										    		}
		    												}
		    											}
		    											// Objects flagged removed are deleted above but not
		    											// imported again, and they are not counted in
		    											// validObjNum.
		    											if(!to.removed) {
		    												tangoImporter.processObject(to);
		    												validObjNum++;
		    											}
		    									    }
		    									}
		    								   	catch (NativeException nex) {
		    									    System.out.println(nex.toString());
		    									    keepLastDate = !isNewResource;
		    									}    								   	
		    							    }
		    							    while (to != null);	    							    
		    							    String fetchTill = getCurrTime();
		    							    System.out.println(" pobieranie <"+fetchFrom+","+fetchTill+"> zaimportowano=("+validObjNum+")");	  
	    							    }
		    			        	}  
		    						tangoImporter.finalizeImport();	
		    						System.out.println(getCurrDateTime()+" Koniec importu cz\u0119\u015bci geometrycznej zasobu:"+resourceName+" <"+resourceSystematics+">.");	      
		    			    	}
		    					// Zapis zaimportowanej daty; a differential import that missed changes keeps
		    					// its previous date, so they are fetched again by the next import.
		    					if(!keepLastDate) {
		    						// With no resources, newResourceDate is still "", and that
		    						// empty value is written.
		    						setLastDate(setup.lastDatePath, newResourceDate);
		    					}
		    				}
		    				else {
		            			System.out.println("Brak definicji kod\u00f3w dla importu!");
		    				} 
		    			}
		    			else {
		        			System.out.println("Brak definicji zasob\u00f3w do importu!");
		    			}
		        	}
		    		catch (AdminAppException aae) {
		    			System.out.println(aae.toString());
		    		}				
		    		// Closed also when no resources are defined or an AdminAppException ended the import.
		    		try {
		    			tcf.closeInterface();
		    		}
		    		catch (NativeException nex) {
		    			System.out.println(nex.toString());
		    		}
		        }
		        else {
		        	System.out.println("Nie mo\u017cna uruchomi\u0107 interfejsu!");
		        }
		    }
			catch (NativeException nex) {
				// Catches a NativeException from openInterface or setParams; closeInterface is
				// then not called.
				System.out.println(nex.toString());
			}
			finally {
				// Printed on every path once setup is non-null, whether the import finished,
				// failed or was skipped.
				System.out.println("Koniec importu danych z GIV.");
			}
		}
		else {
			System.out.println("Brak pliku konfiguracyjnego dla importu!");
		}
	}
	
	/**
	 * Runs the same open, filter and fetch sequence as importGivData but only prints each
	 * GeoInfoObject. It writes nothing to a database and never updates the date file.
	 */
	public static void importTestGivData(Setup setup) {
		if (setup != null) {
			System.load(setup.givBridgePath);
			ImportFramework tcf = new ImportFramework();
			try {
		        if (tcf.openInterface(setup.givModuleDirectory, setup.givModuleFile, setup.givInterfaceAlias+";"+setup.givInterfaceUser+";"+setup.givInterfacePassword+";"+setup.givInterfaceOperator+";"+setup.givInterfaceCredentials)) {
					String[] params = setup.GetParams(setup.defaultConfiguration);
		        	if(params != null) {
		        		tcf.setParams(params);
		        	}
					
	    			NodeList codes = setup.NamedTagSet(setup.rootNode, Setup.codeSetsXpath, Setup.codeSetTagName, "name", setup.defaultCodeSet);
	    			NodeList resources = setup.GetResources();
	    			if(resources != null) {
	    				if(codes != null) {
	    					String codeOrGroupName = null;
	    					String resourceName = null;
	    					String resourceSystematics = null;
	    					String oldResourceDate = "";
	    					// Read only to set the filter start; this method never writes the
	    					// file, so repeated runs use the same date.
	    					oldResourceDate = getLastDate(setup.lastDatePath);
	    					for (int resIdx = 0; resIdx < resources.getLength(); resIdx++) {
	    						resourceName = resources.item(resIdx).getAttributes().getNamedItem("name").getNodeValue();
	    						resourceSystematics = resources.item(resIdx).getAttributes().getNamedItem("systematics").getNodeValue();
	    						System.out.println(getCurrDateTime()+" Pocz\u0105tek importu cz\u0119\u015bci geometrycznej zasobu:"+resourceName+" <"+resourceSystematics+">. Data poprzedniego importu r\u00f3\u017cnicowego:"+oldResourceDate);	      
	    						for (int codeIdx = 0; codeIdx < codes.getLength(); codeIdx++) {
	    			        		codeOrGroupName = codes.item(codeIdx).getAttributes().getNamedItem("name").getNodeValue();
	    			        		GeoInfoObjectStore giObjStore = null;
	    			        		String filterFrom = getCurrTime();
	    					    	try {
	    								// A NativeException leaves the store null, and the code is
	    								// skipped.
	    								giObjStore = tcf.filterGeoInfoObjects(resourceSystematics, codeOrGroupName, oldResourceDate, ImportFramework.ImportType.SYSTEMATIC_AND_AREA);
	    							}
	    							catch(NativeException nex) {
	    								System.out.println(nex.toString());
	    							}
	    					    	String filterTill = getCurrTime();
	    			        		if (giObjStore != null) {
	    			        			System.out.print("kod=["+codeOrGroupName+"] filtrowanie <"+filterFrom+","+filterTill+"> obiekty=("+giObjStore.size+")");
	    			        		    long validObjNum = 0;
	    			        		    GeoInfoObject giObjInstance = null;
	    			        		    String fetchFrom = getCurrTime();
	    							    // Ends on the first null object; a throwing fetch keeps
	    							    // the previous object, so the loop calls again.
	    							    do {
	    								   	try {
	    										giObjInstance = giObjStore.getNextObject();
	    										if (giObjInstance != null) {
	    											System.out.println(giObjInstance.toString());
	    											// Counts every fetched object, removed ones
	    											// included, since nothing is filtered here.
	    											validObjNum++;
	    									    }
	    									}
	    								   	catch (NativeException nex) {
	    									    System.out.println(nex.toString());
	    									}    								   	
	    							    }
	    							    while (giObjInstance != null);	    							    
	    							    String fetchTill = getCurrTime();
	    							    System.out.println(" pobieranie <"+fetchFrom+","+fetchTill+"> zaimportowano=("+validObjNum+")");	  
	    			            	}
	    			            }  
	    						
	    			            System.out.println(getCurrDateTime()+" Koniec importu cz\u0119\u015bci geometrycznej zasobu:"+resourceName+" <"+resourceSystematics+">.");	      
	    			    	}
	    			    }   
	    				else {
	            			System.out.println("Brak definicji kod\u00f3w dla importu!");
	    				}     
	    			}
	    			else {
	            		System.out.println("Brak definicji zasob\u00f3w do importu!");
	    			}     
	    			// Closed also when no resources are defined.
	    			try {
	    				tcf.closeInterface();
	    			}
	    			catch (NativeException nex) {
	    				System.out.println(nex.toString());
	    			}
	        	}
	        	else {
		        	System.out.println("Nie mo\u017cna uruchomi\u0107 interfejsu!");
		        }
		    }
			catch (NativeException nex) {
				System.out.println(nex.toString());
			}
			finally {
				System.out.println("Koniec importu danych z GIV.");
			}
		}
		else {
			System.out.println("Brak pliku konfiguracyjnego dla importu!");
		}
	}	
	
	/**
	 * Imports GeoInfoObjects into the given database the same way importGivData imports
	 * TangoObjects. It also skips codes unknown to the database and keeps going after an
	 * AdminAppException on a single object.
	 */
	public static void importGeoInfoData(Setup setup, MySQLDataSource dataSource) {
		if (setup != null) {
			System.load(setup.givBridgePath);
			ImportFramework tcf = new ImportFramework();
			try {
		        if (tcf.openInterface(setup.givModuleDirectory, setup.givModuleFile, setup.givInterfaceAlias+";"+setup.givInterfaceUser+";"+setup.givInterfacePassword+";"+setup.givInterfaceOperator+";"+setup.givInterfaceCredentials)) {
		        	String[] params = setup.GetParams(setup.defaultConfiguration);
		        	if(params != null) {
		        		tcf.setParams(params);
		        	}
		    		try {
		    			NodeList codes = setup.NamedTagSet(setup.rootNode, Setup.codeSetsXpath, Setup.codeSetTagName, "name", setup.defaultCodeSet);
		    			NodeList resources = setup.GetResources();
		    			if(resources != null) {
		    				if(codes != null) {
		    					String codeOrGroupName = null;
		    					String resourceName = null;
		    					String resourceSystematics = null;
		    					String oldResourceDate = "";
		    					String newResourceDate = "";
		    					int mapId = 0;
		    					// Set when a code of a differential import could not be filtered or fetched.
		    					boolean keepLastDate = false;
		    					oldResourceDate = getLastDate(setup.lastDatePath);
		    					for (int resIdx = 0; resIdx < resources.getLength(); resIdx++) {
		    						resourceName = resources.item(resIdx).getAttributes().getNamedItem("name").getNodeValue();
		    						resourceSystematics = resources.item(resIdx).getAttributes().getNamedItem("systematics").getNodeValue();
		    						newResourceDate = getCurrDate();
		    						boolean isNewResource = oldResourceDate.equals("");
		    						// Logs whether this run is full (true) or differential
		    						// (false).
		    						System.out.println("Flaga isNewResource="+isNewResource);
		    						
		    						mapId = dataSource.getMapId(resourceName);
		    						// The importer itself receives isNewResource, so it sees the
		    						// same full or differential choice that controls the deletions
		    						// below.
		    						GeoInfoImporter geoInfoImporter = new GeoInfoImporter(dataSource, null, 0, resourceName, 
		    			    		resourceSystematics, true, 1, isNewResource);
		    						ObjectTranslator objectTranslator = ObjectTranslator.getInstance();
		    						DataSourceTools dataSourceTools = dataSource.getDataSourceTools();
		    						System.out.println(getCurrDateTime()+" Pocz\u0105tek importu cz\u0119\u015bci geometrycznej zasobu:"+resourceName+" <"+resourceSystematics+">. Data poprzedniego importu r\u00f3\u017cnicowego:"+oldResourceDate);	      
		    						for (int codeIdx = 0; codeIdx < codes.getLength(); codeIdx++) {
		    			        		codeOrGroupName = codes.item(codeIdx).getAttributes().getNamedItem("name").getNodeValue();

		    			        		// A code with id 0 is not defined in this database; it is
		    			        		// reported, never filtered, and does not change
		    			        		// keepLastDate.
		    			        		if(dataSourceTools.getCodeId(codeOrGroupName) != 0) {
			    			        		GeoInfoObjectStore geoInfoObjectStore = null;
			    			        		String filterFrom = getCurrTime();
			    					    	try {
			    								// oldResourceDate is "" for a full import, and the
			    								// same filter call is then made with the empty date.
			    								geoInfoObjectStore = tcf.filterGeoInfoObjects(resourceSystematics, codeOrGroupName, oldResourceDate, ImportFramework.ImportType.SYSTEMATIC_AND_AREA);
			    							}
			    							catch(NativeException nex) {
			    								System.out.println(nex.toString());
			    								// Holds back the stored date only on a differential
			    								// run; on a full run the new date is written even if
			    								// a code failed.
			    								keepLastDate = !isNewResource;
			    							}
			    					    	String filterTill = getCurrTime();
			    			        		if (geoInfoObjectStore != null) {
			    			        			System.out.print("kod=["+codeOrGroupName+"] filtrowanie <"+filterFrom+","+filterTill+"> obiekty=("+geoInfoObjectStore.size+")");
			    			        			String lastCodeName = "";
			    			        			String translatedCodeName = "";
			    			        			DataSourceTools.AttributeEntry attributeEntry = null;
			    			        		    long validObjNum = 0;
			    			        		    GeoInfoObject geoInfoObject = null;
			    			        		    String fetchFrom = getCurrTime();
			    							    do {
			    								   	try {
			    			    			              	// Each call moves the store forward; a null return
			    			    			              	// marks the end of that code's objects.
			    			    			              	geoInfoObject = geoInfoObjectStore.getNextObject();

			    										if (geoInfoObject != null) {

			    					    			            if(!isNewResource) {
			    													if(!lastCodeName.equals(geoInfoObject.codeName)) {
			    														translatedCodeName = objectTranslator.getCodeName(geoInfoObject.codeName);
			    														if(translatedCodeName == null) {
			    															translatedCodeName = geoInfoObject.codeName;
			    														}
			    			    					    								
			    														// A null entry means the code has no _identifier
			    														// attribute, so no stored copy is looked up for
			    														// objects of this code.
			    														attributeEntry = dataSourceTools.getCodeAttribute(translatedCodeName, "_identifier");
			    														lastCodeName = geoInfoObject.codeName;
			    													}

			    													if(attributeEntry != null) {
			    														// The object is matched by the value of its
			    														// _identifier attribute within the resource's map; 0
			    														// means no stored copy was found.
			    														int objectId = dataSource.findObjectAttrValue(mapId, attributeEntry.getId(), attributeEntry.getType(), geoInfoObject);
			    											    		if(objectId != 0) {
			    									    					dataSourceTools.deleteObject(mapId, objectId);	    	
			    											    		}
			    													}
			    												}
		    													

		    												// Only objects not flagged removed are imported and
		    												// counted.
		    												if(!geoInfoObject.removed) {
			    												geoInfoImporter.processObject(geoInfoObject);
			    												validObjNum++;
		    												}
			    										}
			    									}
			    								   	catch (NativeException nex) {
			    									    System.out.println(nex.toString());
			    									    keepLastDate = !isNewResource;
			    								   	}
			    								   	catch (AdminAppException aae) {
			    								   		System.out.println(aae.toString()+": "+aae.getDescription());
			    								   	}
			    							    }
			    							    while (geoInfoObject != null);	    							    
			    							    String fetchTill = getCurrTime();
			    							    System.out.println(" pobieranie <"+fetchFrom+","+fetchTill+"> zaimportowano=("+validObjNum+")");	  
			    			            	}
		    						    }
		    			        		else {
		    			            		System.out.println("Brak definicji kodu:"+codeOrGroupName);
		    			    			}  
		    			            }
		    						// Called after every code of the resource, including codes
		    						// that were skipped or failed.
		    						geoInfoImporter.finalizeImport();	
		    			            System.out.println(getCurrDateTime()+" Koniec importu cz\u0119\u015bci geometrycznej zasobu:"+resourceName+" <"+resourceSystematics+">.");	      
		    			    	}
		            			// Written once after all resources. With an empty resource list
		            			// the value is still "", so the next run becomes a full import. A
		            			// differential import that missed changes keeps its previous date.
		            			if(!keepLastDate) {
		            				setLastDate(setup.lastDatePath, newResourceDate);
		            			}
		    				}
		    				else {
		            			System.out.println("Brak definicji kod\u00f3w dla importu!");
		    				} 
		    			}
		    			else {
		        			System.out.println("Brak definicji zasob\u00f3w do importu!");
		    			}
		        	}
		    		catch (AdminAppException aae) {
		    			// An AdminAppException outside the per-object loop, such as from getMapId,
		    			// ends the remaining resources; the date file is then not written, and the
		    			// interface is still closed below.
		    			System.out.println(aae.toString()+":"+aae.getDescription());
		    		}				
		    		// Closed also when no resources are defined or an AdminAppException ended the import.
		    		try {
		    			tcf.closeInterface();
		    		}
		    		catch (NativeException nex) {
		    			System.out.println(nex.toString());
		    		}
		        }
		        else {
		        	System.out.println("Nie mo\u017cna uruchomi\u0107 interfejsu!");
		        }
		    }
			catch (NativeException nex) {
				System.out.println(nex.toString());
			}
			finally {
				System.out.println("Koniec importu danych z GIV.");
			}
		}
		else {
			System.out.println("Brak pliku konfiguracyjnego dla importu!");
		}
	}

	/**
	 * Runs the external generator once for all resources, then imports one .swd file per resource
	 * from the generator's directory. Files are imported only when the generator exits with code
	 * 0.
	 */
	public static void importSwdeData(Setup setup, DataSource dataSource) {
		if (setup != null) {
			NodeList resources = setup.GetResources();
			if(resources != null) {
				String resourceSystematics = "";
				for (int resIdx=0; resIdx<resources.getLength(); resIdx++) {
        			// Builds the list the generator receives; resources with systematics A and B
        			// give "A B".
        			resourceSystematics += resources.item(resIdx).getAttributes().getNamedItem("systematics").getNodeValue();
        			// The separator is added only between entries, so there is no trailing space
        			// and no empty last argument.
        			if((resIdx+1) < resources.getLength()) {
        				resourceSystematics += " ";
        			}
				}

                // Uruchomienie generacji plików SWDE
                try {

                    System.out.println(getCurrDateTime()+" Pocz\u0105tek generowania plik\u00f3w SWDE.");

                    Process process = null;
    				
    				// The command is split on whitespace, so each systematics value and each
    				// connection setting becomes its own argument. A value containing a space would
    				// be split in two. The generator writes to this program's console, so it never
    				// waits on a full pipe.
    				process = new ProcessBuilder((setup.integraExecutableDirectory+"/"+setup.integraExecutableFile+" "+
						setup.integraInterfaceServer+" "+ setup.integraInterfaceDatabase+" "+setup.integraInterfaceUser+" "+setup.integraInterfacePassword+" "+resourceSystematics).split("\\s+")).inheritIO().start();
					// Blocks until the generator finishes, so the files are complete before they
					// are read.
					process.waitFor();
					
					System.out.println(getCurrDateTime()+" Koniec generowania plik\u00f3w SWDE.");
					
					// Any non-zero exit skips the whole import, for every resource.
					if (process.exitValue()!=0) {
	                    System.out.println("Proces generowania SWDE zako\u0144czy\u0142 si\u0119 b\u0142\u0119dem!");            		
					}
					else {
						try {
							String resourceName = "";
							for (int resIdx=0; resIdx<resources.getLength(); resIdx++) {
								resourceSystematics = resources.item(resIdx).getAttributes().getNamedItem("systematics").getNodeValue();
								resourceName = resources.item(resIdx).getAttributes().getNamedItem("name").getNodeValue();
								// A new importer for each resource, with the same fixed false and
								// 1 arguments as in importSwdeFiles.
								SWDEImporter importer = new SWDEImporter(dataSource, null, 0, resourceName, resourceSystematics, false, 1);
								 
								try{
									System.out.println(getCurrDateTime()+" Pocz\u0105tek importu cz\u0119\u015bci tekstowej zasobu:"+ resourceName+" <"+resourceSystematics+">.");	        				

									// The file name is the resource's systematics plus .swd,
									// inside the generator's directory.
									File swdeFile = new File(setup.integraExecutableDirectory+"/"+resourceSystematics+".swd");
									SWDEReader importReader = new SWDEReader(swdeFile, importer);
									// close runs in finally, so the reader is released even when
									// readAll throws.
									try {
										importer.setFilename(swdeFile.getAbsolutePath());
										importReader.readAll();
									}
									finally {
										importReader.close();
									}
									
									System.out.println(getCurrDateTime()+" Koniec importu cz\u0119\u015bci tekstowej zasobu:"+resourceName+" <"+resourceSystematics+">.");	        				
								} 
								catch(FileNotFoundException fnfe) {
									System.out.println(fnfe.toString());
								} 
								catch(UnsupportedEncodingException uee) {
									System.out.println(uee.toString());
								}
								catch(IOException ioe) {
									System.out.println(ioe.toString());
								}	
							}
							System.out.println("Koniec importu danych z SWDE.");
						}
						catch (AdminAppException aae) {
							System.err.println("StackTrace");
							aae.printStackTrace();
							System.err.println("Causer StackTrace");
							aae.getCauser().printStackTrace();
						}
					}
                }
                catch (InterruptedException ie) {
                    // Thrown by waitFor when this thread is interrupted while the generator runs.
                    System.out.println("Import SWDE zosta\u0142 przerwany!");            		
                }
                catch (IOException ioe) {
                    // Thrown when the generator cannot be started; no file is imported.
                    System.out.println("Generowanie plik\u00f3w SWDE nie powiod\u0142o si\u0119!");
                }				
			}
			else {
    			System.out.println("Brak definicji zasob\u00f3w do importu!");
			}
		}
	}
	
	/**
	 * Imports already existing .swd files from setup.swdeFilesDirectory, one per resource, without
	 * running the generator. Each readable file first clears the map's objects.
	 */
	public static void importSwdeFiles(Setup setup, DataSource dataSource) {
		if (setup != null) {
			NodeList resources = setup.GetResources();
			if(resources != null) {

				try {
					String resourceSystematics = "";
					String resourceName = "";
					for (int resIdx=0; resIdx<resources.getLength(); resIdx++) {
						resourceSystematics = resources.item(resIdx).getAttributes().getNamedItem("systematics").getNodeValue();
						resourceName = resources.item(resIdx).getAttributes().getNamedItem("name").getNodeValue();
						// Unlike importSwdeData, the directory here is swdeFilesDirectory, not the
						// generator's.
						File swdeFile = new File(setup.swdeFilesDirectory+"/"+resourceSystematics+".swd");
						// Usuwamy obiekty SWDE
						DataSourceTools dataSourceTools = dataSource.getDataSourceTools();
						// The map's existing objects are removed before the file is read, so a
						// re-import replaces them. A file that cannot be read keeps them.
						if (swdeFile.canRead()) {
	        				System.out.println(getCurrDateTime()+" Pocz\u0105tek usuwania cz\u0119\u015bci tekstowej zasobu:"+resourceName+" <"+resourceSystematics+">.");	
							// getMapId resolves the resource name to its map, and removeG5Objects
							// clears that map before the file is read.
							dataSourceTools.removeG5Objects(dataSource.getMapId(resourceName));
	        				System.out.println(getCurrDateTime()+" Koniec usuwania cz\u0119\u015bci tekstowej zasobu:"+resourceName+" <"+resourceSystematics+">.");	        				
						}
						// The importer is created whether or not the file could be read.
						SWDEImporter importer = new SWDEImporter(dataSource, null, 0, resourceName, resourceSystematics, false, 1);
						 
						try{
        					System.out.println(getCurrDateTime()+" Pocz\u0105tek importu cz\u0119\u015bci tekstowej zasobu:"+resourceName+" <"+resourceSystematics+">.");	        				

							// The reader gets the importer, so records read from the file go to
							// this resource's importer.
							SWDEReader importReader = new SWDEReader(swdeFile, importer);
							try {
								importer.setFilename(swdeFile.getAbsolutePath());
								importReader.readAll();
							}
							finally {
								// Released in finally, even when readAll fails partway through.
								importReader.close();
							}
							
	        				System.out.println(getCurrDateTime()+" Koniec importu cz\u0119\u015bci tekstowej zasobu:"+resourceName+" <"+resourceSystematics+">.");	        				
						} 
						catch(FileNotFoundException fnfe) {
        					System.out.println(fnfe.toString());
						} 
						catch(UnsupportedEncodingException uee) {
        					System.out.println(uee.toString());
						}
						catch(IOException ioe) {
        					System.out.println(ioe.toString());
						}	
					}
					System.out.println("Koniec importu danych z SWDE.");
				}
				catch (AdminAppException aae) {
					System.err.println("StackTrace");
					aae.printStackTrace();
					System.err.println("Causer StackTrace");
					aae.getCauser().printStackTrace();
				}            				
			}
			else {
    			System.out.println("Brak definicji zasob\u00f3w do importu!");
			}
		}
	}
	
	/**
	 * Expects the setup file path as args[0].
	 */
	public static void main(String[] args) {
		Setup setup = null;
		MySQLDataSource geomDataSource = null;
		MySQLDataSource inetDataSource = null;
		
		try {
			// An ImportException thrown here is caught at the bottom and ends the run after a
			// message.
			setup = new Setup(new File(args[0]));
			if (setup != null) {
				try {
					// Order matters: the geometry database is filled first, then dumped, then the
					// inet database is dropped, created and restored from that dump, so it becomes
					// a copy of the geometry database. Each step only prints its own error, and
					// the next one still runs.
					if(setup.isGeom) {
						// dontTrackOpenResources=true tells the MySQL driver not to keep track of
						// open statements and result sets.
						geomDataSource = (MySQLDataSource)DataSource.geInstance(
							"jdbc:mysql://" + setup.geomInterfaceServer + ":" + setup.geomInterfacePort + "/" + setup.geomInterfaceDataBase + "?characterEncoding=utf8&dontTrackOpenResources=true", 
							setup.geomInterfaceUser, 
				        	setup.geomInterfacePassword);

						geomDataSource.connect();
						importGeoInfoData(setup, geomDataSource);
						// Disconnected before the dump, so the import's connection is closed while
						// mysqldump reads the database.
						geomDataSource.disconnect();

						dumpDB(setup.geomToolsDirectory, setup.geomInterfaceServer, setup.geomInterfaceDataBase, setup.geomInterfaceUser, setup.geomInterfacePassword, setup.geomBackupPath);
						// The inet server and credentials are used with the geometry tools
						// directory for the drop, the create and the restore.
						dropDB(setup.geomToolsDirectory, setup.inetInterfaceServer, setup.inetInterfaceDataBase, setup.inetInterfaceUser, setup.inetInterfacePassword);	    				
						createDB(setup.geomToolsDirectory, setup.inetInterfaceServer, setup.inetInterfaceDataBase, setup.inetInterfaceUser, setup.inetInterfacePassword);	    
						restoreDB(setup.geomToolsDirectory, setup.inetInterfaceServer, setup.inetInterfaceDataBase, setup.inetInterfaceUser, setup.inetInterfacePassword, setup.geomBackupPath);
					}
					// Connected in every run, even when none of the inet-side imports below is
					// enabled.
					inetDataSource = (MySQLDataSource)DataSource.geInstance(
						"jdbc:mysql://" + setup.inetInterfaceServer + ":" + setup.inetInterfacePort + "/" + setup.inetInterfaceDataBase + 
						"?characterEncoding=utf8&dontTrackOpenResources=true", 
				        setup.inetInterfaceUser, 
				        setup.inetInterfacePassword);
					inetDataSource.connect();
					
					// When isGeom is set the inet database already holds the geometry data from
					// the restore, so the GeoInfo import runs against inet only when isGeom is
					// off.
					if(!setup.isGeom && setup.isInet) {
						importGeoInfoData(setup, inetDataSource);	
					}
					// The generated SWDE import runs before the file-based one, and both use the
					// same open connection.
					if(setup.isIntegra) {
						importSwdeData(setup, inetDataSource);	
					}
					if(setup.isSwde) {
						importSwdeFiles(setup, inetDataSource);	
					}
					// Skipped when an AdminAppException is thrown above, and the catch prints only
					// its text.
					inetDataSource.disconnect();
				}
				catch (AdminAppException aae) {
					System.out.println(aae.toString());
				}
			}
			else {
				System.out.println("Brak pliku konfiguracyjnego dla importu!");
			}
		}
		catch (ImportException ie) {
			// Printed when the Setup constructor fails; no import or database step has run at that
			// point.
			System.out.println("Odczyt pliku konfiguracyjnego nie powi\u00f3d\u0142 si\u0119!");
		}		
	}
}
