package inet.admin.impexp.giv;

import inet.admin.db.DataSource;
import inet.admin.impexp.TangoImporter;
import inet.admin.util.AdminAppException;

/**
 * Import obiektów GEO-INFO do mapy.
 */
public class GeoInfoImporter extends TangoImporter {

	/**
	 * @param isNewResource zasób importowany w całości: obiekty docelowe relacji są szukane
	 *            tylko wśród obiektów tego importu
	 */
	public GeoInfoImporter(DataSource dataSource, Object owner, int mapId, String mapName, String systematics,
			boolean flag, int mode, boolean isNewResource) throws AdminAppException {
		super(dataSource, owner, mapId, mapName, systematics, flag, mode);
		findTargetsInMap = !isNewResource;
	}
}
