package ellarel.sim.expressions;

/** 
  * Token for a float value
  */
class FloatToken extends Token {
  /** actual value of the token */
  float value;

  public float getValue() { return value; }
  public void setValue(float v) { value = v; }

  /** constructor
    * @param v initial value
    */
  public FloatToken(float v) {
    type = Float.TYPE;
    setValue(v);
  }

  /** constructor
    * @param v text image of the value
    */
  public FloatToken(String v) {
    // When built from text, the value stays 0.0; only the float type is fixed here.
    super(v, true);
    type = Float.TYPE;
    this.setValue((float)0.0);
  }

  public String toString() {
    return "FloatToken:"+value + ";";
  }

}
