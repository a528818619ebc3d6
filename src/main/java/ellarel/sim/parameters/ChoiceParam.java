/*
 * Holds a parameter whose value is one object from a list of allowed choices, plus a hint to show
 * them as a choice box or as radio buttons. A value can be picked by object, by matching string or
 * by index. Each route first rejects constant parameters, then invalid picks, and raises the
 * changed flag only when a different object becomes the value. The choices vector is the caller's
 * own, so addChoice and removeChoice act on it directly.
 */
package ellarel.sim.parameters;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import ellarel.util.MessageManager;

public class ChoiceParam extends ParamParam implements Serializable {

  public static final int DISPLAY_CHOICEBOX = 0;
  public static final int DISPLAY_RADIOBUTTONS = 1;

  private Object value;
  private Vector choices;
  private int displayType;
  
  /**
   * Any mode other than the two constants falls back to DISPLAY_CHOICEBOX, so displayType always
   * holds one of them.
   */
  public void setDisplayType(int displayMode) { 
	switch(displayMode) {
	  case DISPLAY_CHOICEBOX: displayType = DISPLAY_CHOICEBOX; break;  
	  case DISPLAY_RADIOBUTTONS: displayType = DISPLAY_RADIOBUTTONS; break;
	  default: displayType = DISPLAY_CHOICEBOX; } }
  
  public int getDisplayType() { return displayType; }
  
  public Enumeration getChoices() { return choices.elements(); }
  
  public void addChoice(Object choice) { choices.addElement(choice); }
  public boolean removeChoice(Object choice) { return choices.removeElement(choice); }
 
  public void setValue(Object choice) throws Exception 
    { setValue(choice, true); }
  /**
   * Membership is tested with equals through contains, but the change test compares references and
   * the stored object is the argument. An equal but distinct object therefore still replaces the
   * value and marks it changed.
   */
  public void setValue(Object choice, boolean inJava) throws Exception {
   
    if(!isChangeable) {
	if(inJava) 
          MessageManager.errorMsg("Cannot change the value of a constant param:" + this.getDisplayName());
     	throw new ConstantModificationException(); }
    if(!choices.contains(choice)) {
	if(inJava)
	  MessageManager.errorMsg("Not a valid choice object for choice param:"+this.getDisplayName());
	throw new IllegalValueException(); } 
    if(choice != value) {
      value = choice;
      setChanged(true); }
  }

  public void setValue(String choice) throws Exception 
    { setValue(choice, true); }
  public void setValue(String choice, boolean inJava) throws Exception {
    
    if(!isChangeable) {
	if(inJava)
	  MessageManager.errorMsg("Cannot change constant parameter:" + getDisplayName());
	throw new ConstantModificationException(); }
    if(choices == null) {
	if(inJava)
	  MessageManager.errorMsg("Unknown choice for parameter:" + getDisplayName());
      throw new IllegalValueException(); }
    if(choice == null) {
	if(inJava)
	  MessageManager.errorMsg("Null choice for parameter:" + getDisplayName());
      throw new IllegalValueException(); }	
	
    // Only String choices are candidates, and the first one equal to the text wins. The list's own
    // element, not the argument, becomes the value: for choices {"low","high"} and the text
    // "high", the element at index 1 is stored.
    for(int i = 0; i<choices.size(); i++) {
      if( (choices.elementAt(i) instanceof String) &&
		      						choice.equals((String)choices.elementAt(i)) ) {
        if(value != choices.elementAt(i)) {
          value = choices.elementAt(i); 
          setChanged(true); }
        return; 	
      }						
	}
	
	if(inJava)
	  MessageManager.errorMsg("Unknown choice for parameter:" + getDisplayName());
	throw new IllegalValueException(); 
  }
  
  public Object getValue() {
   return value; }

  public void setValueIndex(int index) throws Exception
    { setValueIndex(index, true); }
  public void setValueIndex(int index, boolean inJava) throws Exception {
    if(!isChangeable) {
	if(inJava)
	  MessageManager.errorMsg("Cannot change the value of a constant param:" + this.getDisplayName());
      throw new ConstantModificationException(); }

    if(index < 0 || index >= choices.size()) {
	if(inJava)
	  MessageManager.errorMsg("Invalid index for a choice param:" + this.getDisplayName() + " :" + index);
	throw new IllegalValueException(); }

    if(value != choices.elementAt(index)) {
      value = choices.elementAt(index);
      setChanged(true); }
  }
  /**
   * Returns -1 when the value is not in the list. This can happen after construction, because the
   * constructors store the given value without checking it against the choices.
   */
  public int getValueIndex() {
    return choices.indexOf(value); }

  public ChoiceParam(String name, Vector choices, Object value) {
    super(name);
    this.value = value;
    this.choices = choices;
    setDisplayType(DISPLAY_CHOICEBOX); }

  public ChoiceParam(String name, Vector choices, Object value, int displayMode) {
    super(name);
    this.value = value;
    this.choices = choices;
    setDisplayType(displayMode); }
}
