/*
 * Minimal text output contract that a plug-in receives through setOutputObject.
 */
package ellarel.xworks.builder;

public interface XworksOutputStream
{
	public boolean checkError();
	public void print(String s);
	public void println(String s);
	public void close();
}
