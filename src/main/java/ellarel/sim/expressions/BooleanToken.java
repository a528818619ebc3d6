/*
 * Token holding a primitive boolean, tagged with Boolean.TYPE as its type; the string constructor
 * hands the text to Token and starts the value at false.
 */
package ellarel.sim.expressions;

class BooleanToken extends Token {

    boolean value;

    public boolean getValue() {
	return value;
    }

    public void setValue(boolean boolValue) {
        value = boolValue;
    }

    //constructors
    public BooleanToken(boolean boolValue) {
	type = Boolean.TYPE;
	value = boolValue;
    }

    public BooleanToken(String tokenString) {
	super(tokenString, true);
	type = Boolean.TYPE;
        value = false;
    }

   public String toString() {
       return new StringBuffer("BooleanToken:").append(value).append(";").toString();
   }

}
