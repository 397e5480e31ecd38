package inet.admin.impexp;

import inet.admin.db.DataSource;
import inet.admin.util.AdminAppException;

/**
 * Import obiektów pliku SWDE (część tekstowa zasobu) do mapy. Obiekty czyta SWDEReader.
 */
public class SWDEImporter extends TangoImporter {

	/**
	 * Ścieżka importowanego pliku
	 */
	private String filename = null;

	public SWDEImporter(DataSource dataSource, Object owner, int mapId, String mapName, String systematics,
			boolean flag, int mode) throws AdminAppException {
		super(dataSource, owner, mapId, mapName, systematics, flag, mode);
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
