/*
 * Holds a parameter whose value is a Vector, kept as the same object the caller passed in.
 */
package ellarel.sim.parameters;

import java.io.Serializable;
import java.util.Vector;

import ellarel.util.MessageManager;

public class VectorParam extends ParamParam implements Serializable {

  private Vector valueVector;

  public void setValue(Object vector) throws Exception
    { setValue(vector, true); }
  /**
   * Any Vector is accepted and always marks the parameter changed, even the vector already held.
   * null or any non-Vector is rejected with IllegalValueException.
   */
  public void setValue(Object vector, boolean inJava) throws Exception {
    if(!isChangeable) { 
	if(inJava) 
	  MessageManager.errorMsg("Cannot change the value of a constant param:" + this.getDisplayName()); 
      throw new ConstantModificationException(); }

    if(vector instanceof Vector) {
      valueVector = (Vector) vector;
      setChanged(true); return; } 
    if(inJava)
	  MessageManager.errorMsg("Cannot set the value of  vector param with a non vector:" + this.getDisplayName());
    throw new IllegalValueException(); 
  }

  public Object getValue() {
   return valueVector; }

  public VectorParam(String displayName, Vector vector) {
    super(displayName);
    valueVector = vector; }

}
