package inet.extimp;

import com.sun.org.apache.xpath.internal.XPathAPI;

import inet.admin.util.AdminAppException;
import inet.common.util.Toolkit;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Klasa obsługi pliku konfiguracyjnego importu
 */
public class Setup {
    /**
     * The file given to the constructor; readSetup parses it and writeSetup writes back to the
     * same file.
     */
    protected File  setupFile = null;
    protected Document document = null;
    /**
     * The first element named "import", as found by getLocalRoot; null if the file has no such
     * element.
     */
    public Node rootNode = null;
    /**
     * Nazwa korzenia dokumentu xml opisującego ustawienia
     */
    private String rootName = "import";
    /**
     * Wyrażenie określające ścieżkę do sekcji interfejsów w pliku
     * konfiguracyjnym
     */
    private static final String interfaceXpath = "/import/interfaces/interface";
    /**
     * Wyrażenie określające ścieżkę interfejsu INTEGRA w pliku
     * konfiguracyjnym
     */
    private static final String integraInterfaceXpath = interfaceXpath + "[@name='integra']";
    /**
     * Wyrażenie określające ścieżkę komendy uruchomienia INTEGRA
     */
    private static final String integraExecutableXpath = integraInterfaceXpath + "/executable";
    /**
     * Wyrażenie określające ścieżkę interfejsu GIV w pliku
     * konfiguracyjnym
     */
    private static final String givInterfaceXpath = interfaceXpath + "[@name='giv']";
    /**
     * Wyrażenie określające ścieżkę do centralki GIV
     */
    private static final String givBridgeXpath = givInterfaceXpath + "/bridge";
    /**
     * Wyrażenie określające ścieżkę do modułu skryptu eksportu
     */
    private static final String givModuleXpath = givInterfaceXpath + "/module";
    /**
     * Wyrażenie określające obiekt eksportowany
     */
    private static final String givObjectXpath = givInterfaceXpath + "/object";
    /**
     * Wyrażenie określające ścieżkę interfejsu NET w pliku
     * konfiguracyjnym
     */
    private static final String inetInterfaceXpath = interfaceXpath + "[@name='inet']";
    /**
     * Wyrażenie określające ścieżkę interfejsu geom w pliku
     * konfiguracyjnym
     */
    private static final String geomInterfaceXpath = interfaceXpath + "[@name='geom']";
/**
     * Wyrażenie określające ścieżkę backupów
     */
    private static final String geomBackupXpath = geomInterfaceXpath + "/backup";
    /**
     * Wyrażenie określające ścieżkę do katalogu narzędzi bazy geom
     */
    private static final String geomToolsXpath = geomInterfaceXpath + "/tools";
    /**
     * Wyrażenie określające ścieżkę interfejsu swde w pliku
     * konfiguracyjnym
     */
    private static final String swdeInterfaceXpath = interfaceXpath + "[@name='swde']";
    /**
     * Only the directory attribute of this element is read, into swdeFilesDirectory.
     */
    private static final String swdeFilesXpath = swdeInterfaceXpath + "/files";

    /**
     * Wyrażenie określające ścieżkę do danych wyniku - zasobów
     */
    public static final String resourcesXpath = "/import/resources";
    /**
     * Nazwa znacznika dla eksportu zasobów
     */
    public static final String resourcesTagName = "resource";
    /**
     * Nazwa znacznika dla definicji kategorii kodów
     */
    public static final String codeSetTagName = "code-set";
    /**
     * Wyrażenie XPath do znajdowania kategorii kodów
     */
    public static final String codeSetsXpath = "/import/" + codeSetTagName + "s";
    /**
     * Nazwa znacznika dla definicji zestawu parametrów eksportu
     */
    private static final String configSetTagName = "configuration-set";
    /**
     * Wyrażenie XPath do znajdowania zestawów parametrów eksportu
     */
    private static final String configSetsXpath = "/import/" + configSetTagName + "s";

    /**
     * Czy źródłem danych jest GIV ADAPTER
     */
    public boolean isGIV = false;
    /**
     * Czy źródłem danych jest CGS integra
     */
    public boolean isIntegra = false;
    /**
     * Czy eksportowany plik XML zawiera dane systemu INET
     */
    public boolean isInet = false;
    /**
     * Czy eksportowany plik XML zawiera dane systemu INET z bazy geom
     */
    public boolean isGeom = false;

    /**
     * Czy eksportowane są pliki SWDE
     */
    public boolean isSwde = false;

    /**
     * Nazwa konfiguracji dla connection stringa
     */
    public String givInterfaceAlias = null;
    /**
     * Nazwa użytkownika kbd
     */
    public String givInterfaceUser = null;
    /**
     * Haslo do bazy kbd
     */
    public String givInterfacePassword = null;
    /**
     * Nr operatora w systemie
     */
    public String givInterfaceOperator = null;
    /**
     * kod uprawnien
     */
    public String givInterfaceCredentials = null;
    /**
     * Scieżka ADAPTERA
     */
    public String givBridgePath = null;
    /**
     * Ścieżka do funkcji interfejsu dla TANGO GIV ADAPTER
     */
    public String givModuleDirectory = null;
    /**
     * Nazwa pliku zawierającego interfejs
     */
    public String givModuleFile = null;
    /**
     * Typ eksportowanych obiektów
     */
    public String givObjectType = null;

    /**
     * Nazwa serwera danych INTEGRA
     */
    public String integraInterfaceServer = null;
    /**
     * Nazwa bazy danych INTEGRA
     */
    public String integraInterfaceDatabase = null;
    /**
     * Użytkownik
     */
    public String integraInterfaceUser = null;
    /**
     * Haslo do bazy INTEGRA
     */
    public String integraInterfacePassword = null;
    /**
     * Ścieżka do pliku wykonywalnego INTEGRA
     */
    public String integraExecutableDirectory = null;
    /**
     * Nazwa pliku zawierającego wykonywalny kod INTEGRA
     */
    public String integraExecutableFile = null;
    /**
     * Nazwa serwera danych NET
     */
    public String inetInterfaceServer = null;
    /**
     * Port serwera bazy danych NET
     */
    public String inetInterfacePort = null;
    /**
     * Nazwa bazy danych NET
     */
    public String inetInterfaceDataBase = null;
    /**
     * Użytkownik
     */
    public String inetInterfaceUser = null;
    /**
     * Haslo do bazy NET
     */
    public String inetInterfacePassword = null;

    /**
     * Nazwa serwera danych GEOM
     */
    public String geomInterfaceServer = null;
    /**
     * Port serwera bazy danych GEOM
     */
    public String geomInterfacePort = null;
    /**
     * Nazwa bazy danych GEOM
     */
    public String geomInterfaceDataBase = null;
    /**
     * Użytkownik
     */
    public String geomInterfaceUser = null;
    /**
     * Haslo do bazy GEOM
     */
    public String geomInterfacePassword = null;

    /**
     * Ścieżka do katalogu backupu
     */
    public String geomBackupPath = null;
    /**
     * Ścieżka do katalogu narzędzi
     */
    public String geomToolsDirectory = null;

    /**
     * Ścieżka do katalogu plików SWDE
     */
    public String swdeFilesDirectory = null;

    /**
     * Domyślna kategoria kodów
     */
    public String defaultCodeSet = null;
    /**
     * Domyślny zestaw parametrów
     */
    public String defaultConfiguration = null;
    /**
     * Ścieżka sortownia kluczy datowanych
     */
    public String lastDatePath = null;

    public NodeList resources = null;

    /**
     * Konstruktor klasy
     * @param configFile Plik konfiguracyjny
     * @throws ImportException jeżeli plik konfiguracyjny zawiera błędy
     */
    public Setup(File configFile) throws ImportException {
        // The file must be stored before readSetup runs, because readSetup parses it.
        setupFile = configFile;
        readSetup();
    }

    /**
     * Wczytuje dokument opisujący dane o konfiguracji ustawień importu
     * @throws ImportException
     */
    protected void readSetup() throws ImportException {
        // Every interface section is optional, but once its element exists, every attribute and
        // child element it reads is required. A missing one makes getNamedItem or selectSingleNode
        // return null, and the NullPointerException that follows ends up as the ImportException
        // below. The same happens with parse errors.
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.parse(setupFile);
            // The root must be resolved before the lookups. All expressions start with "/import",
            // so this node only supplies the document they are evaluated in.
            rootNode = getLocalRoot();
            // Only the first interface element with name='giv' is used. If there is none, the giv
            // fields stay null and isGIV stays false.
            Node givInterface = XPathAPI.selectSingleNode(rootNode,givInterfaceXpath);
            if(givInterface != null) {
                NamedNodeMap givInterfaceAttrs = givInterface.getAttributes();
                givInterfaceAlias = givInterfaceAttrs.getNamedItem("alias").getNodeValue();
                givInterfaceUser = givInterfaceAttrs.getNamedItem("user").getNodeValue();
                givInterfacePassword = givInterfaceAttrs.getNamedItem("password").getNodeValue();
                givInterfaceOperator = givInterfaceAttrs.getNamedItem("operator").getNodeValue();
                givInterfaceCredentials = givInterfaceAttrs.getNamedItem("credentials").getNodeValue();
                givBridgePath = XPathAPI.selectSingleNode(rootNode,givBridgeXpath).getAttributes().getNamedItem("path").getNodeValue();
                givModuleDirectory = XPathAPI.selectSingleNode(rootNode,givModuleXpath).getAttributes().getNamedItem("directory").getNodeValue();
                // The module element is looked up again to read its second attribute;
                // selectSingleNode returns the first match both times.
                givModuleFile = XPathAPI.selectSingleNode(rootNode,givModuleXpath).getAttributes().getNamedItem("file").getNodeValue();
                givObjectType = XPathAPI.selectSingleNode(rootNode,givObjectXpath).getAttributes().getNamedItem("type").getNodeValue();
                // The flag is set only after every value above has been read.
                isGIV = true;
            }
            // Requires the server, database, user and password attributes, plus an executable
            // child with directory and file.
            Node integraInterface = XPathAPI.selectSingleNode(rootNode,integraInterfaceXpath);
            if(integraInterface != null) {
                NamedNodeMap integraInterfaceAttrs = integraInterface.getAttributes();
                integraInterfaceServer = integraInterfaceAttrs.getNamedItem("server").getNodeValue();
                integraInterfaceDatabase = integraInterfaceAttrs.getNamedItem("database").getNodeValue();
                integraInterfaceUser = integraInterfaceAttrs.getNamedItem("user").getNodeValue();
                integraInterfacePassword = integraInterfaceAttrs.getNamedItem("password").getNodeValue();
                integraExecutableDirectory = XPathAPI.selectSingleNode(rootNode,integraExecutableXpath).getAttributes().getNamedItem("directory").getNodeValue();
                integraExecutableFile = XPathAPI.selectSingleNode(rootNode,integraExecutableXpath).getAttributes().getNamedItem("file").getNodeValue();
                isIntegra = true;
            }
            // The inet section has no child elements; all five attributes, including port, are
            // read as strings.
            Node inetInterface = XPathAPI.selectSingleNode(rootNode,inetInterfaceXpath);
            if(inetInterface != null) {
                NamedNodeMap inetInterfaceAttrs = inetInterface.getAttributes();
                inetInterfaceServer = inetInterfaceAttrs.getNamedItem("server").getNodeValue();
                inetInterfacePort = inetInterfaceAttrs.getNamedItem("port").getNodeValue();
                inetInterfaceDataBase = inetInterfaceAttrs.getNamedItem("database").getNodeValue();
                inetInterfaceUser = inetInterfaceAttrs.getNamedItem("user").getNodeValue();
                inetInterfacePassword = inetInterfaceAttrs.getNamedItem("password").getNodeValue();
                isInet = true;
            }
            // Like the inet section, but it also requires backup (path) and tools (directory)
            // children.
            Node geomInterface = XPathAPI.selectSingleNode(rootNode,geomInterfaceXpath);
            if(geomInterface != null) {
                NamedNodeMap geomInterfaceAttrs = geomInterface.getAttributes();
                geomInterfaceServer = geomInterfaceAttrs.getNamedItem("server").getNodeValue();
                geomInterfacePort = geomInterfaceAttrs.getNamedItem("port").getNodeValue();
                geomInterfaceDataBase = geomInterfaceAttrs.getNamedItem("database").getNodeValue();
                geomInterfaceUser = geomInterfaceAttrs.getNamedItem("user").getNodeValue();
                geomInterfacePassword = geomInterfaceAttrs.getNamedItem("password").getNodeValue();
                geomBackupPath = XPathAPI.selectSingleNode(rootNode,geomBackupXpath).getAttributes().getNamedItem("path").getNodeValue();
                geomToolsDirectory = XPathAPI.selectSingleNode(rootNode,geomToolsXpath).getAttributes().getNamedItem("directory").getNodeValue();
                isGeom = true;
            }
            // No attributes of the interface element itself are read, only its files child.
            Node swdeInterface = XPathAPI.selectSingleNode(rootNode,swdeInterfaceXpath);
            if(swdeInterface != null) {
                swdeFilesDirectory = XPathAPI.selectSingleNode(rootNode,swdeFilesXpath).getAttributes().getNamedItem("directory").getNodeValue();
                isSwde = true;
            }
            // If present, the resources element must carry code-set, configuration-set and
            // last-date-path. If it is absent, the three defaults stay null.
            Node defaultResource = XPathAPI.selectSingleNode(rootNode,resourcesXpath);
            if(defaultResource != null) {
                NamedNodeMap defaultResourceSettings = defaultResource.getAttributes();
                defaultCodeSet = defaultResourceSettings.getNamedItem("code-set").getNodeValue();
                defaultConfiguration = defaultResourceSettings.getNamedItem("configuration-set").getNodeValue();
                lastDatePath = defaultResourceSettings.getNamedItem("last-date-path").getNodeValue();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            // Any failure above is reported as a single configuration error, so callers cannot
            // tell which section failed.
            throw new ImportException(e,"Plik konfiguracyjny zawiera błędy.","Błąd obsługi pliku konfiguracyjnego");
        }
    }

    /**
     * Zapisuje dokument do pliku o nazwie określonej w konstruktorze
     * @throws AdminAppException
     */
    protected void writeSetup() throws AdminAppException {
        try {
            // Saves the DOM as it stands, in ISO-8859-2, over the file it was read from. The
            // public fields are copies taken in readSetup, so changing them does not change what
            // is written.
            Toolkit.documentToFile(document,setupFile,"ISO-8859-2");
        }
        catch(Exception e) {
            throw new AdminAppException(e,"Błąd obsługi pliku konfiguracyjnego");
        }
    }

    /**
     * Metoda zwraca korzeń dokumentu Node, jeżeli dokument pusty zwraca null
     * @return Korzeń dokumentu lub null
     * @throws AdminAppException
     */
    protected Node getLocalRoot() throws AdminAppException {
        try {
            Node result = null;
            // getElementsByTagName searches the whole document in document order, so this takes
            // the first "import" element at any depth.
            NodeList nodeList = document.getElementsByTagName(rootName);
            if((nodeList != null) && (nodeList.getLength() > 0)) {
                result = nodeList.item(0);
            }
            return result;
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new AdminAppException(e,"Błąd obsługi pliku konfiguracyjnego");
        }
    }


    /**
     * Returns every child element of /import/resources, or null if the XPath evaluation fails.
     * Each child must carry name and systematics attributes; otherwise the loop throws a
     * NullPointerException, which is not caught here.
     */
    public NodeList GetResources(){
        NodeList resources = null;

        try {
            resources = XPathAPI.selectNodeList(rootNode, resourcesXpath + "/*");
            for(int i = 0; i < resources.getLength(); ++i){
                resources.item(i).getAttributes().getNamedItem("name").getNodeValue();
                resources.item(i).getAttributes().getNamedItem("systematics").getNodeValue();
            }
        }
        catch (TransformerException te) {
            System.out.println(te.toString());
        }
        return resources;
    }

    /**
     * Returns the name attribute of each child of the configuration-set whose name equals
     * paramsName, in document order. With three children it returns an array of length 3. It
     * returns null, not an empty array, when nothing matches.
     */
    public String[] GetParams(String paramsName){
        String[] params = null;
        NodeList paramsList = NamedTagSet(rootNode, configSetsXpath, configSetTagName, "name", paramsName);
        if(paramsList.getLength() > 0){
            params = new String[paramsList.getLength()];
            for(int paramIdx = 0; paramIdx < paramsList.getLength(); ++paramIdx){
                 params[paramIdx] = paramsList.item(paramIdx).getAttributes().getNamedItem("name").getNodeValue();
            }
        }
        return params;
    }

    public NodeList NamedTagSet(Node root, String setXpath, String tagName, String attrName, String attrValue){
        NodeList retNodeList = null;

        try {
            retNodeList = XPathAPI.selectNodeList(root, setXpath + "/" + tagName + "[@" + attrName + "='" + attrValue + "']/*");
        }
        catch (TransformerException te) {
            System.out.println(te.toString());
        }

        return retNodeList;
     }
}
