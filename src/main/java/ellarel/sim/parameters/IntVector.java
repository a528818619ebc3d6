/*
 * A Vector of Integer objects with int accessors; intAt throws ClassCastException on any element
 * that is not an Integer.
 */
package ellarel.sim.parameters;

import java.util.Vector;

import ellarel.util.MessageManager;

public class IntVector extends Vector {

  public void setIntAt(int value, int index) { setElementAt(value, index); }
  public int intAt(int index) { return ((Integer)(elementAt(index))).intValue(); }

  public IntVector(int[] vector) {
    super(vector.length);
    for(int i=0; i<vector.length; i++) {
      addElement(vector[i]); }
  }

  public IntVector(int size) {
  super(size);
  for(int i=0; i<size; i++)
    addElement(0); 
  }

  /**
   * Integer elements are copied and every other element is cast to String and parsed. A failed
   * cast or parse is logged and stored as 0, so ["4", 7, "x"] becomes [4, 7, 0] and the size
   * always matches the source.
   */
  public IntVector(Vector vector) {
    super(vector.size());
    for(int i=0; i<vector.size(); i++) {
      int value = 0;
      try {
	Object object = vector.elementAt(i);
	if(object instanceof Integer) {
        value = ((Integer)object).intValue(); }
	else
		value = new Integer((String)object).intValue();
      }
      catch(Exception e) {
	MessageManager.errorMsg("Attempting to add a non-integer to IntVector");
      value = 0; }
      addElement(value); }
  }

}
