/*
 * Base class for generators that read and write three property tables and produce output through
 * an XworksOutputStream. The tables, data directory and output object are supplied by setters and
 * used by the accessors, so setProps must be called before any get or put call. Subclasses
 * implement generate and may override the defaults: no product name unless myProduct is set, a
 * generic error text, no OS support and no files.
 */
package ellarel.xworks.builder;

import java.util.Properties;
import java.util.Vector;

public abstract class XworksPlugIn {
	protected String dataDir;
	protected String myProduct;
	protected Properties xworks, globals, locals;
	protected XworksOutputStream outputObject;

	public String putXworksProperty (String key, String s){
		return (String)xworks.put(key, s);
	}
	public String putGlobalProperty (String key, String s){
		return (String)globals.put(key, s);
	}
	public String putLocalProperty (String key, String s){
		return (String)locals.put(key, s);
	}
	public String getXworksProperty (String key, String def){
		return xworks.getProperty(key, def);
	}
	public String getGlobalProperty (String key, String def){
		return globals.getProperty(key, def);
	}
	public String getLocalProperty (String key, String def){
		return locals.getProperty(key, def);
	}
	public String getXworksProperty (String key){
		return xworks.getProperty(key);
	}
	public String getGlobalProperty (String key){
		return globals.getProperty(key);
	}
	public String getLocalProperty (String key){
		return locals.getProperty(key);
	}
	public void setDataDir(String s) {
		dataDir = s;
	}
	public void setProps(Properties xw, Properties lo, Properties gl){
		xworks = xw;
		locals = lo;
		globals = gl;
	}

	public boolean isApplet() {
		return false;
	}
	public void setOutputObject(XworksOutputStream theObj){
		outputObject = theObj;
	}
	public String canGenerate(){
		return myProduct;
	}
	public abstract void generate() throws Exception;
	public String getError() {
		return "undefined error";
	}
	public boolean supportOS(){
		return false;
	}
	public void getFilesToGenerate (String dir, Vector result) {
	}
}
