/*
 * Wraps a BufferedReader opened on a named file; construction with a name opens it immediately,
 * open failures are printed and leave the reader null, and closefiles closes and clears it.
 */
package ellarel.sim.netlisters;

import java.io.BufferedReader;
import java.io.FileReader;

public class Input {
	String fileName;
	BufferedReader bfr;

	public Input() {
		fileName = null;
	}

	public Input(String fileName) {
		this.fileName = fileName;
		openfile();
	}

	void openfile() {
		try {
			bfr = new BufferedReader(new FileReader(fileName));
		} catch (Exception e) {
			System.out.println(String.valueOf(e));
		}
	}

	public void closefiles() {
		if (bfr != null) {
			try {
				bfr.close();
				bfr = null;
			} catch (java.lang.Exception ex) {
				System.out.println(String.valueOf(ex));
			}
		}
	}
}
