/*
 * Carries an error reported by native code: type, description, source file, function and line, all
 * set by one constructor, with no message passed to Exception. toString builds a multi-line report
 * whose time stamp is taken when toString is called, not when the exception was created.
 */
package inet.extimp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NativeException extends Exception{

	String type;			//  Identyfikator typu.  
	String desc;  			//  Opis błędu. 
	String file;    		//  Plik, który wywołał błąd.  
	String func;		    //  Funkcja, która wywołała błąd.
	int line;		   		//  Linia wywołująca błąd.  

	public NativeException(String type, String desc, String file, String func, int line){
		this.type = type;
		this.desc = desc;
		this.file = file;
		this.func = func;
		this.line = line;
	}
	
	public String toString(){
		SimpleDateFormat sdf = new SimpleDateFormat ("[yyyy.MM.dd HH:mm:ss]"); 
		return new StringBuilder() 
		.append("\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n")
		.append(sdf.format(new Date()))
		.append("\n\t B\u0142\u0105d: ")
		.append(this.type)
		.append("\n\t Opis: ")
		.append(this.desc)
		.append("\n\t Plik: ")
		.append(this.file)
		.append("\n\t Funkcja: ")
		.append(this.func)
		.append("\n\t Linia: ")
		.append(this.line).toString();	
	}	
}
