/*
 * Holds a double parameter with an optional inclusive range. The range check stays off until
 * setRange is called; after that, setValue rejects any value outside [low, high]. A real change of
 * value raises the changed flag.
 */
package ellarel.sim.parameters;

import java.io.Serializable;

import ellarel.util.MessageManager;

public class DoubleParam extends ParamParam implements Serializable {

  private double value;
  private double low, high;
  private boolean needsRangeCheck = false;

  public double getValue() { return value; }

  public void setValue(double dValue) throws Exception
    { setValue(dValue, true); }
  public void setValue(double dValue, boolean inJava) throws Exception {
    if(!isChangeable) {
  	if(inJava)
	  MessageManager.errorMsg("Cannot change the value of a constant param:" + this.getDisplayName()); 
      throw new ConstantModificationException(); }

    if(needsRangeCheck && (low>dValue || high<dValue)) {
	if(inJava)
	  MessageManager.errorMsg("Param value out of range:" + this.getDisplayName() + " value:" + dValue + " low=" + low + " high=" + high);
	throw new IllegalValueException(); }
    if(value != dValue) {
      value = dValue;
      setChanged(true); }

    }

  public boolean getNeedsRangeCheck() { return needsRangeCheck; }

  /**
   * The bounds are stored before the current value is checked, and a value outside them is moved
   * to low: with value 5, setRange(0, 3) makes it 0 and marks it changed. On a constant parameter
   * that move throws ConstantModificationException, but the new range is already set.
   */
  public void setRange(double lo, double hi) throws Exception {
    if(lo > hi) {
      MessageManager.errorMsg("Incorrect range specification:" + this.getDisplayName() + " low=" + lo + " high=" + hi);
      throw new IllegalValueException(); }

    low = lo;
    high = hi;
    needsRangeCheck = true;
    if(value < low || value > high) {
      setValue(low); }
  }

  public double getLowerLimit() { return low; }
  public double getUpperLimit() { return high; }

  public DoubleParam(String displayName, double dValue) {
    super(displayName);
    value = dValue;
  }

  public DoubleParam(String displayName, double dValue, String valueExpressionString) {
    super(displayName);
    setExpString(valueExpressionString);
    value = dValue;
  }

}
