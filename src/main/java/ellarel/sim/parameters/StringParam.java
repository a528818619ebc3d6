/*
 * Holds a string parameter that by default refuses null or whitespace-only values;
 * allowBlank(true) lifts that rule.
 */
package ellarel.sim.parameters;

import java.io.Serializable;
import java.util.StringTokenizer;

import ellarel.util.MessageManager;

public class StringParam extends ParamParam implements Serializable {

  private String value;
  
  private boolean blankAllowed = false;
  
  public String getValue() { return value; }

  public void setValue(String sValue) throws Exception 
    { setValue(sValue, true); }
  public void setValue(String sValue, boolean inJava) throws Exception {
    if(!isChangeable) {
	if(inJava) 
	  MessageManager.errorMsg("Cannot change the value of a constant param:" + this.getDisplayName());
    	throw new ConstantModificationException(); }

    if(!blankAllowed) {
      if(checkIfBlank(sValue)) {
      if(inJava)
	    MessageManager.errorMsg("Cannot set the value to blank:" + this.getDisplayName());
	    throw new IllegalValueException(); } }
 
	// Change is detected by content. Equal strings leave the flag alone, while a different
	// non-null string, or a switch to or from null, marks the parameter changed.
	if(value!=null && sValue != null && !sValue.equals(value)) {
      value = sValue;
      setChanged(true); return; }
    if(value != sValue && ( value==null || sValue==null)) {
      value = sValue;
	  setChanged(true); }
    }

  public void allowBlank(boolean allow) { blankAllowed = allow; }
  
  /**
   * Uses StringTokenizer's default delimiters, so null, "" and "  \t" count as blank while " a "
   * does not.
   */
  private boolean checkIfBlank(String sValue) {
	if(sValue == null) return true;
    StringTokenizer tokenizer = new StringTokenizer(sValue);
    if(tokenizer.hasMoreTokens()) return false;
  return true; }
  
  public StringParam(String displayName, String sValue) {
    super(displayName);
    value = sValue; }

  public StringParam(String displayName, String sValue, String expString) {
    super(displayName, expString);
    value = sValue; }

}
