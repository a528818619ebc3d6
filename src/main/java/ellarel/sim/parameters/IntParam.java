/*
 * Holds an int parameter with an optional inclusive range that is checked only after setRange.
 * setValue refuses constant parameters and out-of-range values, and raises the changed flag only
 * on a real change.
 */
package ellarel.sim.parameters;

import java.io.Serializable;

import ellarel.util.MessageManager;

public class IntParam extends ParamParam implements Serializable {

  private int value; 
  private int low, high;
  private boolean needsRangeCheck = false;
  
  public int getValue() { return value; }
  
  public void setValue(int iVal) throws Exception 
    { setValue(iVal, true); }
  public void setValue(int iVal, boolean inJava) throws Exception {
    if(!isChangeable) { 
	if(inJava) 
	  MessageManager.errorMsg("Cannot change the value of a constant param:" + this.getDisplayName());
      throw new ConstantModificationException();
    }
    if(needsRangeCheck && (low>iVal || high<iVal)) {
	if(inJava)
	  MessageManager.errorMsg("Param value out of range:" + this.getDisplayName() + " value:" + iVal + " low=" + low + " high=" + high);
	throw new IllegalValueException(); }
    if(value != iVal) {
      value = iVal;
      setChanged(true); }
  }

  public boolean getNeedsRangeCheck() { return needsRangeCheck; }

  /**
   * Stores the bounds, turns checking on, then clamps an outside value to low: with value 10,
   * setRange(1, 5) sets it to 1 through setValue. That call throws for a constant parameter.
   */
  public void setRange(int lo, int hi) throws Exception {
    if(lo > hi) { 
      MessageManager.errorMsg("Incorrect range specification" + this.getDisplayName() + " low=" + lo + " high=" + hi);
      throw new IllegalValueException(); }
    low = lo;
    high = hi;
    needsRangeCheck = true;
    if(value < low || value > high) {
        setValue(low); }
  }

  public int getLowerLimit() { return low; }
  public int getUpperLimit() {return high; }

  /**
   * low and high start equal to the initial value, but they are not enforced until setRange turns
   * checking on.
   */
  public IntParam(String displayName, int iVal) {
    super(displayName);
    value = iVal; 
    low = value;
    high = value; }

  /**
   * The expression goes to the base constructor, which drops a leading '='.
   */
  public IntParam(String displayName, int iVal, String valueExpressionString) {
    super(displayName, valueExpressionString);
    value = iVal;
    low = value;
    high = value; }

}
