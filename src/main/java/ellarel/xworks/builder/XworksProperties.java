/*
 * Property table whose lookups ignore key case and whose puts store known keys under their
 * canonical spelling from XworksTypes.correct; for example put("projectpath", v) is stored as
 * "ProjectPath".
 */
package ellarel.xworks.builder;

import java.util.Enumeration;
import java.util.Properties;

public class XworksProperties extends Properties{

	public String getProperty(String key){
		String s = super.getProperty(key);
		if (s != null)
			return s;

		// let's check with different capitalization
		Enumeration e = propertyNames();
		while (e.hasMoreElements()){
			s = (String) e.nextElement();
			if (s.equalsIgnoreCase(key))
				return getProperty(s);
		}

		return null;
	}

	public synchronized String put(String key, String val){
		return (String)super.put((String)XworksTypes.correct(key), val);
	}

}
