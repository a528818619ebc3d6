package ellarel.sim.base;

import java.awt.Panel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import ellarel.sim.netlisters.Output;
import ellarel.sim.parameters.BooleanParam;
import ellarel.sim.parameters.ChoiceParam;
import ellarel.sim.parameters.DoubleParam;
import ellarel.sim.parameters.FileParam;
import ellarel.sim.parameters.FloatParam;
import ellarel.sim.parameters.IntParam;
import ellarel.sim.parameters.IntVector;
import ellarel.sim.parameters.ParamParam;
import ellarel.sim.parameters.StringParam;
import ellarel.sim.parameters.VectorParam;
import ellarel.util.MessageManager;

/**
 * Base class for parametric simulation objects (i.e. core-generators).
 * Classes that extend ParametricSim must implement the abstract methods 
 * <code>addAllParams</code> (to build the sim's parameter hashtable) and 
 * <code>checkParams</code> (to error check the parameter list.)
 */

abstract public class ParametricSim extends Sim implements CustomizerInterface, Serializable {

  /**
   * Revision number of the ParametricSim API. Set through RCS.
   */
  public String simVersion = "$Revision: 1.4 $";

  /**
   * Author of the ParametricSim API. Set through RCS.
   */
  public String simAuthor  = "$Author: devuser $";

  /**
   * Date this version of the ParametricSim API was built.
   * Set through RCS.
   */
  public String simDate	   = "$Date: 1998/06/08 21:26:12 $";

  /**
   * Parameter name for the parameter holding the name of the
   * parametric sim. setParamFromString("InstanceName","MyFilter")
   * is equivalent to sim.setName("MyFilter")
   */
  static final public String INSTANCENAME	 = "InstanceName";

  /**
   * Maps parameter name to a ParamParam subclass. The addParam methods create the table if it is
   * null; the set and get methods report an invalid parameter instead.
   */
  Hashtable	paramHash;

  private boolean quietMode	= false;

  /** List all the parameters for a ParametricSim. All new parameters
      must be added into the hashtable Hashtable.<p>
      Example:<br>
      paramHash.put("width", new IntParam("width"));<br>
      */
  abstract public void addAllParams();


  /**
      Check parameter list to be sure that all the parameters are valid
      and in legal ranges.<p>
      returns error message if there is a problem, otherwise null.
      
      */
  abstract public String checkParams();



  /**
   * Constructor initializes hashtable which holds parameter name/value pairs.
   */
  public ParametricSim() {
    paramHash = new Hashtable(11);
  }


  /**
   * Returns enumeration of sim object's parameters
   */
  public Enumeration paramElements() {
    return this.paramHash.elements();
  }


  public Panel getCustomizerPanel() {
    return null;
  }


  /**
   * The InstanceName entry is put on every call, so it always carries the current sim name. The
   * vector holds the same objects as the table, in hashtable order rather than insertion order,
   * with their changed flags cleared.
   */
  public Vector getParams() {
    // Note: We have to remember to add the name as a parameter.
    paramHash.put(INSTANCENAME, new StringParam(INSTANCENAME, getName()));
    
    Enumeration params = paramHash.elements();
    Vector		vec  = new Vector(paramHash.size());
    Object	 param	= null;
    while (params.hasMoreElements()) {
      param = params.nextElement();
      ((ParamParam)param).setChanged(false);
      vec.addElement(param);
    }
    
    return vec;
  }


  /**
   * Entries are matched by display name. Unknown or unnamed entries only produce a warning and are
   * skipped. checkParams runs once, after all entries are placed, and its result is returned (null
   * when valid).
   */
  public String setParams(Vector params) {
    // Note: parameters that have  not been included in vector
    //	remain unchanged.  It is possible to call setParams several
    //	times, passing in a subset of the parameter list at
    //	each call.
    Object newObj = null;
    for (int i = 0; i < params.size(); i++) {
      newObj = (Object) params.elementAt(i);
      String name = ((ParamParam)newObj).getDisplayName();
      // The incoming object replaces the stored one outright. Later reads see the caller's object.
      if (name != null && paramHash.containsKey(name)) {
	paramHash.remove(name);
	paramHash.put(name, newObj);
      } else {
	MessageManager.warningMsg("unknown parameter");
      }
    }
    String message = this.checkParams(); // null if all parameters have valid values
    if (message != null) {
      resetVisitedParams();   // clean so next setParam will be ok
    }

    return message;
  }


  /**
   * A null list returns a message without running checkParams. A property that fails is logged and
   * skipped, and the remaining properties are still applied.
   */
  public String setParams(Properties props) {
    StringBuffer message = new StringBuffer();
    if (props == null) {
      message.append("Null property list");
      return message.toString();
    } else {
      Enumeration names = props.propertyNames();
      String name, stringParam;
      while (names.hasMoreElements()) {
	name	    = (String) names.nextElement();
	stringParam = props.getProperty(name);
	if (stringParam!=null) {
	  try {
	    setParamFromString(name, stringParam);
	  } catch (Exception e) {
	    MessageManager.errorMsg("Caught exception in setParams"
	      + name + ":" + stringParam);
	  }
	}
      }
    }

    String message2 = this.checkParams(); // checkmessage errors
    if (message2 != null) {
      this.resetVisitedParams(); // in case of errors, reset so it won't give the same error again
    }
    return message2;                 // null if all parameters have valid values 
  }


  // returns true as soon as one parameter's expression cannot be evaluated, false otherwise
  public boolean isParametric() {
    Enumeration params = this.paramElements();
    while (params.hasMoreElements()) {
      ParamParam p = (ParamParam)params.nextElement();
      if (!p.evaluateExpString(this)) {
	return true;
      }
    }
    return false;
  }




  // Clears the visited flags of all parameters

  void resetVisitedParams() {
    Enumeration params = this.paramElements();
    while (params.hasMoreElements()) {
      ( (ParamParam)params.nextElement() ).resetVisited();
    }
  }





  /** Sets a parameter's 'displayable' flag to trigger automatic display of 
   * any Parameters listed in Module generic set.
   * @param paramName The name of the associated Parameter
   * @param booleanvalue Indicates whether this Parameter should be 
   * displayed in generic list
   * @see ellarel.sim.base.CustomizerInterface
   */
  public void setParamDisplayable(String paramName, boolean booleanvalue) throws Exception {
    if(this.paramHash == null) 
      messageException(paramName);
    else {
      ParamParam p = this.getParamParam(paramName);
      if (p != null)
	p.setDisplayable(booleanvalue);
      else
	messageException(paramName);
    }
  }


  /** Sets a parameter's 'changeable' flag to indicate whether this Parameter should be 
    *	changeable in GUI.
   * @param paramName The name of the associated Parameter
   * @param booleanvalue Indicates whether this Parameter should be 
   * changable in GUI
   * @see ellarel.sim.base.CustomizerInterface
   */
  public void setParamChangeable(String paramName, boolean booleanvalue) throws Exception {
    if(this.paramHash == null) messageException(paramName);
    else {
      ParamParam p = this.getParamParam(paramName);
      if (p != null)
	p.setChangeable(booleanvalue);
      else
	messageException(paramName);
    }
  }



  /**
   * Sets a parameter from the String representation of it.
   * Friendlier version of setParams(Vector) and setParams(properties)
   * for cases when only one at a time is to be set.
   * @see ellarel.sim.base.ParametricSim#setParams(Vector)
   * @see ellarel.sim.base.ParametricSim#setParams(Properties)
   * @param name - name of parameter, see <i>html description</i>
   * @param value - string value of parameter
   * @exception Exception invalid parameter name or value string
   */
  public void setParamFromString(String name, String value) throws Exception {
    // messageException always throws, so a missing table or an unknown name ends the call with an
    // Exception.
    if(paramHash==null) {
      messageException(name);
    } else {
      try {
	// Note: for now, we have to remember to set name field here 
	if (INSTANCENAME.equals(name)) setName(value);
	ParamParam param = this.getParamParam(name);
	if(param != null) {
	  param.setValueString(value);
	  paramHash.put(name, param);
	} else {
	  messageException(name);
	}
      }
      catch(Exception e) {
	MessageManager.errorMsg("Caught Exception trying to setParamFromString:"
	  + name + " = " + value);
	// Rethrown after logging, so callers such as setParams(Properties) see the failure too.
	throw e;
      }
    }
  }

  /**
   * Get parameter by name.  If expression string for this parameter exists,
   * evaluate to produce the correct parameter value.
   * @param name parameter name
   * @return the parameter or null
   * @exception Exception invalid parameter name or value string
   */

  public Object getParamObject(String name) throws Exception {
    try {
      // A leading '$' resolves the rest of the name in the parent sim. "$$x" therefore climbs two
      // levels. An empty name makes charAt throw, which is logged and rethrown below.
      if( name.charAt(0) == '$') {	 // global symbol
	Sim parentsim = this.getParentSim();
	if (parentsim instanceof ParametricSim) {
	  return ((ParametricSim)parentsim).getParamObject(name.substring(1));
	} else {
	  messageException(name);
	}
      }
      if(paramHash == null) {
	messageException(name);
      }
      Object obj = paramHash.get(name);
      if(obj == null) {
	messageException(name);
	return null;
      }
      // Each branch reads the value again through its typed getter, which re-evaluates any
      // expression. Types not listed here, such as FileParam, give null.
      if(obj instanceof IntParam) {
	int i = this.getParamInt(name);
	return (Object) (new Integer(i));
      }
      if(obj instanceof BooleanParam) {
	boolean b = this.getParamBoolean(name);
	return (Object) (new Boolean(b));
      }
      if(obj instanceof DoubleParam) {
	double d= this.getParamDouble(name);
	return (Object) (new Double(d));
      }
      if(obj instanceof FloatParam) {
	float f = this.getParamFloat(name);
	return (Object) (new Float(f));
      }
      if(obj instanceof StringParam) {
	String s = this.getParamString(name);
	return (Object) s;
      }
      if(obj instanceof ChoiceParam) {
	Object o = this.getParamChoice(name);
	return (Object) o;
      }
      if(obj instanceof VectorParam) {
	Object o = this.getParamVector(name);
	return (Object) (o);
      }
      return null;
    }
    catch(Exception e){
      MessageManager.errorMsg("Caught exception in getParamObject:" +name);
      throw e;
    }
  }



  /**
   * Never returns null: a missing table or name throws via messageException. A parameter with an
   * expression is evaluated first. On failure the visited flags are reset and a plain Exception is
   * thrown.
   */
  public ParamParam getParamParam(String name)
  throws Exception {
    if(paramHash == null) {
      messageException(name);
    }
    ParamParam param = (ParamParam)paramHash.get(name);
    if(param == null) {
      messageException(name);
    }
    if(param.getExpString() != null) {
      if(param.evaluateExpString(this) == false) {
	String oldexp= new String(param.getExpString());
	this.resetVisitedParams();
	MessageManager.errorMsg(": error in expression - " + oldexp);
	throw new Exception();
      }
    }
    return param;
  }




  /**
   * add a new int parameter with value and expression string
   */
  public void addParam(String name, int value, String expString) {
    if(paramHash==null) {
      paramHash= new Hashtable(11);
    }
    paramHash.put(name,new IntParam(name, value, expString));
  }


  /**
   * add a new int parameter with default value
   */
  public void addParam(String name, int value) {
    if(paramHash==null) {
      paramHash= new Hashtable(11);
    }
    paramHash.put(name,new IntParam(name, value));
  }

  public void setParam(String name, int value) throws Exception {
    setParam(name, value, null);
  }

  public void setParam(String name, int value, String expString) throws Exception {
    if(paramHash==null) {
      messageException(name);
    } else {
      try {
	// A name bound to a different parameter type fails this cast with ClassCastException, which
	// reaches the caller.
	IntParam param = (IntParam) getParamParam(name);
	if(param  != null) {
	  param.setValue(value);
	  param.setExpString(expString);
	  paramHash.put(name, param);
	} else {
	  messageException(name);
	}
      }
      catch(Exception e) {
	throw e;
      }
    }
  }

  public void setParamRange(String name, int min, int max) throws Exception {
    if(paramHash==null) {
      messageException(name);
    } else {
      ParamParam param = getParamParam(name);
      // Ranges apply only to IntParam. A name of any other type is reported as invalid.
      if(param != null && param instanceof IntParam) 
	((IntParam)param).setRange(min, max);  // This could be asked always to all ParamParams??
      else
	messageException(name);
    }
  }


  public int getParamInt(String name) throws Exception {
    try {
      IntParam p = (IntParam) getParamParam(name);
      return p.getValue();
    }
    catch(Exception e) {
      throw e;
    }
  }

  /**
   * The array is wrapped in an IntVector inside a VectorParam. getParamIntArray copies it back
   * into a fresh int[]; for example {3, 5} yields a new {3, 5}.
   */
  public void addParam(String name, int[] values) {
    if(paramHash==null) {
      paramHash= new Hashtable(11);
    }
    paramHash.put(name,new VectorParam(name, new IntVector(values)));  
  }

  public void setParam(String name, int[] values) throws Exception {
    if(paramHash==null) {
      messageException(name);
    } else {
      try {
	VectorParam param = (VectorParam) getParamParam(name);
	if(param  != null) {
	  param.setValue(new IntVector(values));
	  paramHash.put(name, param);
	} else
	  messageException(name);
      }
      catch(Exception e) {
	throw e;
      }
    }
  }


  public int[] getParamIntArray(String name) throws Exception {
    try {
      VectorParam p = (VectorParam) getParamParam(name);
      IntVector iv = new IntVector((Vector) p.getValue());
      int[] a = new int[iv.size()];
      for (int i=0; i<iv.size(); i++) a[i] = iv.intAt(i);
      return a;
    }
    catch(Exception e) {
      throw e;
    }
  }



  public void addParam(String name, boolean value) {
    if(paramHash==null) {
      paramHash= new Hashtable(11);
    }
    paramHash.put(name,new BooleanParam(name, value));
  }

  public void addParam(String name, boolean value, String expString) {
    if(paramHash==null) {
      paramHash= new Hashtable(11);
    }
    paramHash.put(name,new BooleanParam(name, value, expString));
  }

  public void setParam(String name, boolean value) throws Exception {
    setParam(name, value, null);
  }

  public void setParam(String name, boolean value, String expString) throws Exception {
    if(paramHash==null) {
      messageException(name);
    } else {
      try {
	BooleanParam param = (BooleanParam) getParamParam(name);
	if(param  != null) {
	  param.setValue(value);
	  param.setExpString(expString);
	  paramHash.put(name, param);
	} else
	  messageException(name);
      }
      catch(Exception e) {
	throw e;
      }
    }
  }


  public boolean getParamBoolean(String name) throws Exception {
    try {
      BooleanParam p = (BooleanParam) getParamParam(name);
      return p.getValue();
    }
    catch(Exception e) {
      throw e;
    }
  }


  public void addParam(String name, double value) {
    if(paramHash==null) {
      paramHash= new Hashtable(11);
    }
    paramHash.put(name,new DoubleParam(name, value));
  }

  public void setParam(String name, double value) throws Exception {
    if(paramHash==null) {
      messageException(name);
    } else {
      try {
	DoubleParam param = (DoubleParam) getParamParam(name);
	if(param  != null) {
	  param.setValue(value);
	  paramHash.put(name, param);
	} else
	  messageException(name);
      }
      catch(Exception e) {
	throw e;
      }
    }
  }

  public void setParamRange(String name, double min, double max) throws Exception {
    if(paramHash==null) { 
      messageException(name);
    } else {
      ParamParam param = getParamParam(name);
      if(param != null && param instanceof DoubleParam)
	((DoubleParam)param).setRange(min, max);
      else
	messageException(name);
    }
  }


  public double getParamDouble(String name) throws Exception {
    try {
      DoubleParam p = (DoubleParam) getParamParam(name);
      return p.getValue();
    }
    catch(Exception e) {
      throw e;
    }
  }

  public void addParam(String name, float value) {
    if(paramHash==null) {
      paramHash= new Hashtable(11);
    }
    paramHash.put(name,new FloatParam(name, value));
  }

  public void setParam(String name, float value) throws Exception {
    if(paramHash==null) {
      messageException(name);
    } else {
      try {
	FloatParam param = (FloatParam) getParamParam(name);
	if(param  != null) {
	  param.setValue(value);
	  paramHash.put(name, param);
	} else
	  messageException(name);
      }
      catch(Exception e) {
	throw e;
      }
    }
  }

  public void setParamRange(String name, float min, float max) throws Exception {
    if(paramHash==null) {  
      messageException(name);
    } else {
      ParamParam param = getParamParam(name);
      if(param != null && param instanceof FloatParam)
	((FloatParam)param).setRange(min, max);
      else
	messageException(name);
    }
  }

  public float getParamFloat(String name) throws Exception {
    try {
      FloatParam p = (FloatParam) getParamParam(name);
      return p.getValue();
    }
    catch(Exception e) {
      throw e;
    }
  }

  public void addParam(String name, String value) {
    if(paramHash==null) {
      paramHash= new Hashtable(11);
    }
    paramHash.put(name, new StringParam(name, value));
  }

  public void addParam(String name, StringBuffer value) {
    this.addParam(name, value.toString());
  }

  public void addParam(String name, String value, String expString) {
    if(paramHash==null) {
      paramHash= new Hashtable(11);
    }
    paramHash.put(name,new StringParam(name, value, expString));
  }


  public void setParam(String name, String value) throws Exception {
    if(paramHash==null) {
      messageException(name);
    } else {
      try {
	StringParam param = (StringParam) getParamParam(name);
	if(param  != null) {
	  param.setValue(value);
	  paramHash.put(name, param);
	} else
	  messageException(name);
      }
      catch(Exception e) {
	throw e;
      }
    }
  }

  public void setParam(String name, StringBuffer value) throws Exception {
    this.setParam(name, value.toString());
  }

  public String getParamString(String name) throws Exception {
    try {
      StringParam p = (StringParam) getParamParam(name);
      return p.getValue();
    }
    catch(Exception e) {
      throw e;
    }
  }

  /**
   * Add new choice parameter
   * @param name - name of parameter
   * @param choice -- vector of choices
   * @param index -- index to current choice
   */
  public void addParam(String name, Vector choice, int index) {
    if(paramHash==null) {
      paramHash = new Hashtable(11);
    }
    // The stored current value is the element at index, not the index itself. An index outside the
    // vector throws from elementAt, uncaught here.
    paramHash.put(name,new ChoiceParam(name,choice,choice.elementAt(index)));
  }

  /**
   * Add new choice parameter
   * @param name - name of parameter
   * @param choice -- vector of choices
   * @param index -- index to current choice
   * @param uint   -- constraint on choice
   */
  public void addParam(String name,Vector choice,int index,int uint) {
    if(paramHash==null) {
      paramHash = new Hashtable(11);
    }
    paramHash.put(name,
		  new ChoiceParam(name,choice,choice.elementAt(index),uint));
  }
  /**
   * Get value of choice parameter
   * @param name - name of parameter
   * @returns current value
   */
  public Object getParamChoice(String name) throws Exception  {
    try {
      ChoiceParam p = (ChoiceParam) getParamParam(name);
      return p.getValue();
    }
    catch(Exception e) {
      throw e;
    }
  }

  public void addParamVector(String name, Vector value) {
    if(paramHash==null) {
      paramHash= new Hashtable(11);
    }
    paramHash.put(name,new VectorParam(name, value));
  }


  public void setParamVector(String name, Vector value)
  throws Exception {
    if(paramHash==null) {
      messageException(name);
    } else {
      try {
	VectorParam param = (VectorParam) getParamParam(name);
	if(param  != null) {
	  param.setValue(value);
	  paramHash.put(name, param);
	} else
	  messageException(name);
      }
      catch(Exception e) {
	throw e;
      }
    }
  }


  public Vector getParamVector(String name)
  throws Exception {
    try {
      VectorParam p = (VectorParam) getParamParam(name);
      return (Vector) p.getValue();
    }
    catch(Exception e) {
      throw e;
    }
  }



  public void addParamFile(String name, String fname) {
    if(paramHash==null) {
      paramHash= new Hashtable(11);
    }
    paramHash.put(name, new FileParam(name, fname));
  }




  /**
   * quietMode Flag: used to turn on/off the print message
   * in messageException. If turned off, the exception is
   * thrown quietly.
   */
  public void setQuietMode(boolean flag) {
    quietMode=flag;
  }


  /**
   * Always throws an Exception with no message. quietMode only suppresses the log line.
   */
  private void messageException(String name) throws Exception {
    if(!quietMode) {
      MessageManager.errorMsg("Sim:"+this.getHierName()+" Invalid parameter: "+name);
    }
    throw new Exception();
  }


  /** Create a copy of this simobject, connecting ports according to the 
      supplied Net array.  The clone is not placed into any circuit. Parameters are
      copied/cloned from this sim. (and the clone is appended with "_clone")
      */
  public Sim simClone(Net clonenets[]) {
    // The class needs an accessible no-argument constructor; otherwise an error is logged and null
    // is returned.
    Sim copy = null;
    try {
      Class simclass = this.getClass();
      copy = (Sim)simclass.newInstance();      // get a new copy
    }
    catch(IllegalAccessException e) {
      MessageManager.errorMsg("Exception in simClone");
      return null;
    }
    catch(InstantiationException e) {
      MessageManager.errorMsg("Exception in simClone");
      return null;
    }

    // The parameters go through serialization, so the clone gets its own copies and a change on
    // either sim leaves the other as it was.
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      new ObjectOutputStream(bytes).writeObject(this.getParams());
      ((CustomizerInterface)copy).setParams((Vector)new ObjectInputStream(
        new ByteArrayInputStream(bytes.toByteArray())).readObject()); // copy the original
    }
    catch(Exception e) {
      MessageManager.errorMsg("Exception in simClone");
      return null;
    }
    // clonenets[i] goes to the port at the same index. Ports past clonenets.length are left
    // unconnected. A missing port is logged and skipped.
    for(int i=0; i<clonenets.length; i++) {
      if(portArray[i] == null) {
	MessageManager.errorMsg("null:portArray:"+i);
      } else {
	copy.connectNet(portArray[i].getName(), clonenets[i]);
      }
    }
    copy.setName(this.getName()+"_clone");   // for identification purposes
    copy.implement(placeInfo.getFamily(), placeInfo.getRowOffset(),
      placeInfo.getColOffset(), placeInfo.getLocstr());
    if(placeInfo.getHsetType() == 2) {
      copy.placeInfo.setHsetName(placeInfo.getHsetName()); // use same HSET as original
    }
    return copy;
  }





/**
 * testEDIF provides a utility for testing parametricSim classes
 * and their core-gens.
 *
 * @param sim An instance of ParametricSim (or its extensions)
 * @param netlist Name of the target netlist, without extension, ie "mytest"
 * @param x4ke Flag which indicates if the edif is for the XC4000 series or 
 *	  the VIRTEX series.
 * @param args Commandline args from main().  A properties file-name is read
 *	  from args[0].
 */
  public static void testEDIF(ParametricSim sim, String netlist, boolean x4ke, String[] args) {

    // args[0] names a properties file. A load failure or parameter error ends the test before any
    // netlist is written.
    if(args != null  &&  args.length > 0) {
      System.out.println("Trying to read properties list.");
      try {
	Properties props = new Properties();
	FileInputStream in = new FileInputStream(args[0]);
	try {
	  props.load(in);
	} finally {
	  in.close();
	}
	sim.getParams();	   // adds InstanceName, which the cores read and the file may set
	String errorMessage = sim.setParams(props);
        if (errorMessage != null) {
	  System.out.print("Errors Found:");
	  System.out.println(errorMessage);
	  return;
        }
      } catch(Exception ex) {
	System.out.println("Could not read parameter values from file: "+args[0]);
	System.out.println(ex.toString());
	return;
      }
    } else {
      System.out.println("No properties list, using defaults.");
      // With no file, the defaults are passed back through setParams so that InstanceName is in
      // the table and checkParams runs. Its result is not checked here.
      sim.setParams(sim.getParams());	   // get params twice so there is at least values!
    }



    String family = Family.X4KE;	 // default is to build for XC4000 
    if(x4ke == false) family = Family.VIRTEX;
    sim.implement(family,0,0,null);

    Output out = new Output(netlist);
    if(x4ke == false) out.setOutputFamily(1);
    out.doDRC(true);
    out.doEDIF(sim,true);
    out.closefiles();
  }  // testEDIF



}
