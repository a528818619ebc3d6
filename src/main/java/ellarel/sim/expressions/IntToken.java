package ellarel.sim.expressions;

/** 
  * Token for an int value
  */
class IntToken extends Token {
  /** actual int value of the token */
  int value;

  public int getValue() { return value; }
  public void setValue(int v) { value = v; }

  /** constructor
    * @param v initial value
    */
  public IntToken(int v) {
    type = Integer.TYPE;
    value = v;
  }

  /** constructor
    * @param v text image of the int value
    */
  public IntToken(String v) {
    // When built from text, the value stays 0; only the int type is fixed here.
    super(v, true);
    type = Integer.TYPE;
    value = (int)0;
  }

  public String toString() {
    return "IntToken:"+value + ";";
  }

}
