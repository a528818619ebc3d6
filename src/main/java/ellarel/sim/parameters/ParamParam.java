/*
 * Base of the parameter types: it keeps the display name, the display, changeable and changed
 * flags, and an optional expression text. Subclasses hold the typed values and raise the changed
 * flag themselves. This class converts values to and from text by testing the runtime subclass,
 * and recomputes a value by evaluating its expression against a ParametricSim. The transient
 * visited flag is used only during that evaluation.
 */
package ellarel.sim.parameters;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.expressions.ExpressionEvaluator;
import ellarel.util.MessageManager;

public class ParamParam implements Serializable {

  private String displayName;
  private boolean isDisplayable = true;
  protected boolean isChangeable = true;
  private boolean changed = false;
  private String expString;
  private transient boolean visited = false;
  
  public String getDisplayName() { return displayName; }
  
  public boolean getDisplayable() { return isDisplayable; }
  public void setDisplayable(boolean disp) { isDisplayable=disp; }
  
  public boolean getChangeable() { return isChangeable; }
  public void setChangeable(boolean change) { isChangeable = change; }

  public boolean getChanged() { return changed; }
  public void setChanged(boolean b) { changed = b; }

  /* Values are set and got by getValue() and setValue methods
   * of the sub class types */

  public String getExpString() { return expString; }
  /**
   * Marks the parameter changed only when the text really differs: two non-null texts that are not
   * equal, or a switch between null and non-null. Setting "a+1" over "a+1", or null over null,
   * changes nothing.
   */
  public void setExpString(String e) { 

    if(e != null && expString!=null && !e.equals(expString)) { // Different text
        expString = e;
        setChanged(true); return; }
    if(e != expString && ( e==null &&expString!=null || e!=null && expString==null)) {
        expString = e;
        setChanged(true); }

  }

  public String getValueString() {
    if(this instanceof IntParam) {
      return String.valueOf(((IntParam)this).getValue()); }
    else if(this instanceof FloatParam) { 
      return String.valueOf(((FloatParam)this).getValue()); }
    else if(this instanceof DoubleParam) { 
      return String.valueOf(((DoubleParam)this).getValue()); }
    else if(this instanceof BooleanParam) { 
      return String.valueOf(((BooleanParam)this).getValue()); }
    else if(this instanceof StringParam) { 
      return ((StringParam)this).getValue(); }
    else if(this instanceof ChoiceParam) { 
      return ((ChoiceParam)this).getValue().toString(); }
    else if(this instanceof VectorParam) { 
      return ((VectorParam)this).getValue().toString(); }
      return null;
    }
    
  /**
   * A leading '=' means the rest is an expression; it is stored without the sign and not evaluated
   * here. value must therefore be non-null and non-empty, because charAt(0) throws otherwise. Any
   * other text is parsed for the subclass, and exceptions from its setValue reach the caller.
   */
  public void setValueString(String value) throws Exception {

    if(value.charAt(0) == '=') {
      setExpString(value.substring(1));
	  return; }
    
    try {
      if(this instanceof IntParam) {
        ((IntParam)this).setValue(Integer.parseInt(value)); }
      else if(this instanceof FloatParam) {
        ((FloatParam)this).setValue((Float.valueOf(value)).floatValue()); }
      else if(this instanceof DoubleParam) {
	((DoubleParam)this).setValue((Double.valueOf(value)).doubleValue()); }
      else if(this instanceof StringParam) {
        ((StringParam)this).setValue(value); }
      else if(this instanceof BooleanParam) {
		// Only the exact text "true" gives true; "TRUE" or "yes" give false.
		if(value !=null && value.equals("true"))
        	((BooleanParam)this).setValue(true);
        else
          ((BooleanParam)this).setValue(false); }
      else if(this instanceof ChoiceParam) {
        ((ChoiceParam)this).setValue(value); }
      else if(this instanceof VectorParam) {
	Vector values = new Vector(); 
	// Spaces, tabs, newlines, carriage returns, commas and square brackets all separate tokens, so
	// "[1, 2, 3]" becomes a vector of the strings "1", "2" and "3".
	StringTokenizer tokenizer = new StringTokenizer(value," \n\t\r,][");
	while(tokenizer.hasMoreElements()) { 
	  values.addElement(tokenizer.nextElement()); }
	((VectorParam)this).setValue(values); }
      else {
	MessageManager.errorMsg("Unknown Parameter: " + getDisplayName());
	throw new Exception(); }
    }
    catch(Exception exception) {
      throw exception; }
  }

  ParamParam(String name) { displayName = name; }
  /**
   * A leading '=' is dropped, as in setValueString, so a non-null expression here must be
   * non-empty.
   */
  ParamParam(String name, String expString) {
	displayName = name;
	if(expString != null && expString.charAt(0)=='=')
		this.expString = expString.substring(1);
	else
      this.expString = expString; }
  
  public void resetVisited() { visited = false; }
  
  /**
   * Returns true when there is no expression or the computed value was stored. Returns false on a
   * cycle or on any failure, including range or constant errors from setValue; choice and vector
   * parameters reach the final branch and also return false.
   */
  public boolean evaluateExpString(ParametricSim sim) {

    if(expString == null) return true;
    // Guards against cyclic expression references
    if(visited) return false;
  
    try {
      if(this instanceof IntParam) { 
        // visited is true while the evaluator is built. If evaluation leads back to this same
        // parameter, that inner call returns false instead of recursing.
        visited = true;
        ExpressionEvaluator exp = new ExpressionEvaluator(int.class, expString, sim);
        visited = false;
	    ((IntParam)this).setValue(exp.getIntVal()); }
      else if(this instanceof FloatParam) {
        visited = true;
        ExpressionEvaluator exp = new ExpressionEvaluator(float.class, expString, sim);
        visited = false;
	    ((FloatParam)this).setValue(exp.getFloatVal()); }
      else if(this instanceof DoubleParam) {
        visited = true;
	    ExpressionEvaluator exp = new ExpressionEvaluator(double.class, expString, sim);	
        visited = false;
	    ((DoubleParam)this).setValue(exp.getDoubleVal()); }
      else if(this instanceof StringParam) {
        visited = true;
        ExpressionEvaluator exp = new ExpressionEvaluator(void.class, expString, sim);
        visited = false;
	    ((StringParam)this).setValue(exp.getStringVal()); }
      else if(this instanceof BooleanParam) {
        visited = true;
        ExpressionEvaluator exp = new ExpressionEvaluator(boolean.class, expString, sim);
        visited = false;
	    ((BooleanParam)this).setValue(exp.getBooleanVal()); }
      else {
		MessageManager.errorMsg("software inconsistency");
		throw new Exception(); }  }
    catch(Exception e) { 
	MessageManager.debugMsg("Caught exception:");
	e.printStackTrace(); 
	return false; }
        
    return true;
  }
  
}
