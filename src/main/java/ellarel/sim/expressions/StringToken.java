package ellarel.sim.expressions;

/**
  * Token for a string value
  */
class StringToken extends Token {
  /** actual string value of the token */
  String value;

  public String getValue() { return value; }

  /** constructor
    * @param v the string
    */
  public StringToken(String v) {
    type = Void.TYPE;
    value = v;
  }

  public String toString() {
    return "StringToken:" + value + ";";
  }
}
