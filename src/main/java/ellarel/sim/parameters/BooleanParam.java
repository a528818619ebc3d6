/*
 * Holds a boolean simulation parameter whose value can be replaced only while the parameter is
 * changeable; an actual change raises the changed flag kept by the base parameter class.
 */
package ellarel.sim.parameters;

import java.io.Serializable;

import ellarel.util.MessageManager;

public class BooleanParam extends ParamParam implements Serializable {

  private boolean value; 

  public void setValue(boolean bValue) throws Exception
    { setValue(bValue, true); }
  /**
   * inJava only decides whether an error message is logged. ConstantModificationException is
   * thrown either way, and setting the value it already has leaves the changed flag untouched.
   */
  public void setValue(boolean bValue, boolean inJava) throws Exception {
    if(!isChangeable) {
	if(inJava) 
	  MessageManager.errorMsg("Cannot change the value of a constant param:" + this.getDisplayName());
      throw new ConstantModificationException(); }

    if(value != bValue) {
      value = bValue;
      setChanged(true); }
  }
  
  public boolean getValue() { return value; }
  
  public BooleanParam(String displayName, boolean bValue) {
    super(displayName);
    value = bValue; }
  
  public BooleanParam(String displayName, boolean bValue, String valueExpressionString) {
    super(displayName);
    value = bValue;
    setExpString(valueExpressionString); }

}
