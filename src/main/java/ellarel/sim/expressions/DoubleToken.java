/*
 * Token holding a primitive double, tagged with Double.TYPE; the string constructor hands the text
 * to Token and leaves the value at 0.0 until setValue is called.
 */
package ellarel.sim.expressions;

class DoubleToken extends Token {

    double value;

    //accessors
    public double getValue() {
	return value;
    }

    public void setValue(double value) {
	this.value = value;
    }

    //constructors
    public DoubleToken(double value) {
	type = Double.TYPE;
	setValue(value);
    }

    public DoubleToken(String tokenString) {
	super(tokenString, true);
	type = Double.TYPE;
	setValue(0.0);
    }

   public String toString() {
       return new StringBuffer("DoubleToken:").append(value).append(";").toString();
   }

}
