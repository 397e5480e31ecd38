package inet.extimp;

import inet.admin.impexp.giv.GeoInfoObject;

public class GeoInfoObjectStore {
	/**
	 * Size given at construction; nothing in this class reads it.
	 */
	long size;

	public GeoInfoObjectStore(long size) {
		this.size = size;
	}

	
	/**
	 * Zwraca kolejny ze znalezionych obiektów informacji geodezyjnej
	 * (null oznacza, że nie pozostał żaden obiekt).
	 * 
	 * <code>
	 *     GeoInfoObject geoInfoObject;
	 *     do {
	 *         geoInfoObject = getNextObject();
	 *         if (geoInfoObject != null) {
	 *             toString(geoInfoObject);
	 *       	} 
	 *     } while (geoInfoObject != null);
	 * </code>
	 * 
	 * @return Obiekt reprezentujący obiekt informacji geodezyjnej.
	 * @throws NativeException
	 */
	public native GeoInfoObject getNextObject() throws NativeException;

	/**
	 * Walks the store until getNextObject returns null. A NativeException ends the whole walk and
	 * is printed, so objects after the failure are not shown.
	 */
	public void showAllObjects(){
		try {
			GeoInfoObject geoInfoObject;
			do{
				geoInfoObject = getNextObject();
				if (geoInfoObject != null){
					toString(geoInfoObject);
				}
			}while(geoInfoObject != null);
		} catch (NativeException ne){
			System.out.println(ne.toString());
		}
	}
	
	
	/**
	 * Wypisuje zawartość obiektu informacji geodezyjnej.
	 * 
	 * @param object Obiekt do wypisania.
	 */
	public void toString(GeoInfoObject object){
		// This overload prints rather than returns a string, and it does not override
		// Object.toString().
		System.out.println(object.toString());
	}	
}
