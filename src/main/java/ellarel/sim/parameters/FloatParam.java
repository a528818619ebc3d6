/*
 * Holds a float parameter with an optional inclusive range. Until setRange is called, any value is
 * accepted; after that, setValue rejects values outside [low, high] with IllegalValueException. A
 * real change of value raises the changed flag.
 */
package ellarel.sim.parameters;

import java.io.Serializable;

import ellarel.util.MessageManager;

public class FloatParam extends ParamParam implements Serializable {

  private float value;
  private float low, high;
  private boolean needsRangeCheck = false;

  public float getValue() { return value; }

  public void setValue(float fValue) throws Exception 
    { setValue(fValue, true); }
  public void setValue(float fValue, boolean inJava) throws Exception {
    if(!isChangeable) {
	if(inJava)
	  MessageManager.errorMsg("Cannot change the value of a constant param:" + this.getDisplayName());
      throw new ConstantModificationException(); }

    if(needsRangeCheck && (low>fValue || high<fValue)) {
	if(inJava)
	  MessageManager.errorMsg("Param value out of range:" + this.getDisplayName() + " value:" + fValue + " low=" + low + " high=" + high);
	throw new IllegalValueException(); }
    if(value != fValue) {
      value = fValue;
      setChanged(true); }
  }

  public boolean getNeedsRangeCheck() { return needsRangeCheck; }

  /**
   * The range error is logged even when no inJava flag is involved. The bounds are stored first,
   * then an out-of-range value is reset to low: with value 2.5f, setRange(0f, 1f) makes it 0f. On
   * a constant parameter that reset throws after the range is already set.
   */
  public void setRange(float lo, float hi) throws Exception {
    if(lo > hi) {
      MessageManager.errorMsg("Incorrect range specification" + this.getDisplayName() + " low=" + lo + " high=" + hi);
      throw new IllegalValueException(); }

    low = lo;
    high = hi;
    needsRangeCheck = true;
    if(value < low || value > high) {
        setValue(low); }
  }

  public float getLowerLimit() { return low; }
  public float getUpperLimit() { return high; }

  public FloatParam(String displayName, float fValue) {
    super(displayName);
    value = fValue;
  }

  public FloatParam(String displayName, float fValue, String valueExpressionString) {
    super(displayName);
    setExpString(valueExpressionString);
    value = fValue;
  }

}
