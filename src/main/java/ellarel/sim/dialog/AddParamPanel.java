/*
 * Panel with three ValPanels for parameter name, type choice and value text. readVals copies the
 * current entries into fields and rejects an empty name or value. addParam then converts the
 * cached value by the chosen type and passes it to the matching SchematicSim method. Because
 * addParam uses only the cached fields, readVals must run first. Both methods return an error
 * string, or null on success.
 */
package ellarel.sim.dialog;

import java.awt.GridLayout;
import java.awt.Panel;
import java.util.StringTokenizer;
import java.util.Vector;

import ellarel.sim.base.SchematicSim;
import ellarel.util.Assert;

class AddParamPanel extends Panel {

	ValPanel nameP, typeP, valueP;
	String name, value;
	int type_i;

	private static final String  boolean_ = "Boolean", integer = "Integer",
		float_ = "Float", double_ = "Double", choice = "Choice", 
		string = "String", fileName = "FileName", vector_ = "Vector";

	/**
	 * The order here is the order of the type choice, so type_i indexes straight into this array.
	 */
	private static final String[] typesA =
		{boolean_, integer, float_, double_, choice, string, fileName, vector_};  

	AddParamPanel (){
		setLayout(new GridLayout(1,0,0,-5));
		nameP = new ValPanel("ParamName", "");
		this.add(nameP);
		typeP = new ValPanel("ParamType", typesA, 0);
		this.add(typeP);
		valueP = new ValPanel("ParamValue", "");
		this.add(valueP);
	}

	String readVals(){
		name = nameP.getText();
		type_i = typeP.getChoiceIndex();
		value = valueP.getText();
		System.out.println(name + " : " + type_i + " : " + value);
		if (name == null || name.equals(""))
			return "Name should be non-null";
		if (value == null || value.equals(""))
			return "value should be non-null";
		return null;
	}

	String addParam(SchematicSim theSim){
		Assert.notNull(name);
		Assert.notNull(value);

		String type_s = typesA[type_i];
		// Comparing with == works because type_s is always one of these same constant objects.
		if (type_s == integer){
			try {
				// Parse failures return the exception text as the error; for example, "12a" with
				// Integer returns a NumberFormatException message.
				theSim.addParam(name, Integer.parseInt(value)); 
			} catch (Exception e){
				return e.toString();
			}
			return null;
		}

		if (type_s == double_){
			try{
				theSim.addParam(name, (Double.valueOf(value)).doubleValue());
			} catch (Exception e){
				return e.toString();
			}
			return null;}

		if (type_s == float_){
			try{	
				theSim.addParam(name, (Float.valueOf(value)).floatValue());
			} catch (Exception e){
				return e.toString();
			}
			return null;
		}

		if (type_s == boolean_){
			try{
				// Boolean.valueOf gives true only for "true" in any letter case; any other text
				// becomes false.
				theSim.addParam(name, (Boolean.valueOf(value)).booleanValue());
			} catch (Exception e){
				return e.toString();
			}
			return null;
		}

		if (type_s == choice){
			Vector choices = new Vector();
			// Choices are split on whitespace and the first one is selected; for example, "fast
			// slow" gives [fast, slow] with index 0.
			StringTokenizer st = new StringTokenizer(value);
			while(st.hasMoreTokens()){
				choices.addElement(st.nextToken());
			}
			theSim.addParam(name, choices, 0);
			return null;
		}

		if (type_s == string ){
			theSim.addParam(name, value);
			return null;		
		}

		if (type_s == fileName ){
			theSim.addParamFile(name, value);
			return null;		
		}

		if (type_s == vector_ ){
			Vector v = new Vector();
			// Splits on spaces, commas, brackets, tabs and line breaks, so "[1, 2, 3]" becomes the
			// strings "1", "2", "3".
			StringTokenizer st = new StringTokenizer(value," ,[]\t\n\r");
			while(st.hasMoreTokens()){
				v.addElement(st.nextToken());
			}
			theSim.addParamVector(name, v);
			return null;
		}

		return null;
	}
}
