/*
 * Evaluates a text expression of arithmetic, comparison, logical, string-joining and conditional
 * operators, with variables resolved through a ParametricSim. The constructor scans the text into
 * tokens, reorders them into postfix form and checks each variable token. Any failure at that
 * stage is recorded in expressionValid instead of being thrown. Each typed getter calls
 * evaluate(), which walks the postfix vector on a fresh stack. Operands are pushed;
 * evaluate(OperatorToken) pops an operator's operands, picks one of the do*Op methods by operand
 * type and pushes the result token. The getter then converts the single remaining token to its
 * Java type and throws after logging a message on any error.
 */
package ellarel.sim.expressions;

import java.util.Stack;
import java.util.Vector;

import ellarel.sim.base.DesignSim;
import ellarel.sim.base.ParametricSim;
import ellarel.util.MessageManager;

/** 
  * Class which represents an expression
  *
  * This handles expressions that have math and logical operations
  * at runtime.  The expression has to be converted into postfix form
  * using stack-based operations.  The tokens are pushed onto a stack
  * and cursory type checking is performed.
  */
public class ExpressionEvaluator {
  /** instance of sim for doing context-specific things - determine if token is a variable etc. */
  ParametricSim sim;
  /**
   * Tokens in postfix order, built once in the constructor and reread on every evaluation; it
   * stays null if scanning or postfix conversion threw.
   */
  Vector postfixVector;
  /**
   * Operand stack for one evaluation; evaluate() replaces it with a new Stack each time, and each
   * getter sets it to null once the result is popped.
   */
  Stack evalStack;
  /** Expected type of result after evaluation */
  Class type;
  /** Whether indicated symtax fror expression is valid */
  boolean expressionValid  = true;


  /*******************************************************
   * Constructors
   *
   *******************************************************/
  /** constructor
    * @param result_type expected type of result
    * @param expression text of expression
    * @param si the calling Sim instance for type-checking
    */
  public ExpressionEvaluator(Class result_type, String expression, ParametricSim si) {

    type = result_type;
    sim = si;

    // Scanning, postfix conversion and variable checking run in this order, and an exception from
    // any of them is caught below. Construction therefore never fails on a bad expression; the
    // getters report it later.
    Scanner scanner = new Scanner(expression);
    try {
      // tokenize
      scanner.tokenize();
      Vector scanner_vector = scanner.getTokenVector();
      PostFix postfix = new PostFix(scanner_vector);
      postfixVector = postfix.getPostfixVector();
      // verify all tokens
      this.verifyTokens();
    } catch (Exception e) {
      // indicate error for later checking
      expressionValid = false;
    }
  }


  /*******************************************************
   * verifyTokens
   *
   *******************************************************/
  /** verifyTokens - checks that every variable token in the postfix form exists
    */
  void verifyTokens() {
    Object nexttoken = null;
    // Only Token elements flagged as variables are checked against sim; literals and operators are
    // skipped. An exception raised by the check reaches the constructor, which marks the
    // expression invalid.
    for(int index = 0; index < postfixVector.size(); index++) {
      nexttoken = postfixVector.elementAt(index);

      if (nexttoken instanceof Token) {
        // must check for variables to verify existence
        Token token = (Token)nexttoken;
        if (token.isVariable()) {
          // step thru inheritence stack
          token.verifyTokenParam(sim);
        }
      }
    }
  }


  /*******************************************************
   * getIntVal 
   *
   *******************************************************/
  public int getIntVal() throws Exception {

    // check if good
    if (!expressionValid) {
        // Rejects at once an expression that failed to build or failed an earlier evaluation,
        // without running the stack.
        MessageManager.errorMsg("Invalid expression");
        throw new Exception();
    }

    int result = 0;
    try {
      evaluate();

      // check if good
      if (!expressionValid) {
          MessageManager.errorMsg("Invalid expression");
          throw new Exception();
      }

      // get result
      Object resultElement = evalStack.pop();
      // clear
      evalStack = null;

      // handle based on type
      if (resultElement instanceof IntToken) {
          result = ((IntToken)resultElement).getValue();
      } else if (resultElement instanceof FloatToken) {
        // Float and double results are truncated toward zero by the cast, so 3.9 gives 3 and -3.9
        // gives -3.
        result = (int)((FloatToken)resultElement).getValue();
      } else if (resultElement instanceof DoubleToken) {
          result = (int)((DoubleToken)resultElement).getValue();
      } else {
        // A boolean or string result ends here. This error does not clear expressionValid, so a
        // later call to a getter of a matching type can still succeed.
        MessageManager.errorMsg("unknown type"+resultElement.getClass().getName());
          throw new Exception();
      }
    } catch (Exception e) {
      throw e;
    }
    return result;
  }

  /*******************************************************
   * getDoubleVal 
   *
   *******************************************************/
  public double getDoubleVal() throws Exception {

    // check if good
    if (!expressionValid) {
      MessageManager.errorMsg("Invalid expression");
      throw new Exception();
    }

    double result = 0;
    try {
      evaluate();

      // check if good
      if (!expressionValid) {
        MessageManager.errorMsg("Invalid expression");
        throw new Exception();
      }

      // get result
      Object resultElement = evalStack.pop();
      // clear
      evalStack = null;

      // handle based on type
      if (resultElement instanceof DoubleToken) {
        result = ((DoubleToken)resultElement).getValue();
      } else if (resultElement instanceof FloatToken) {
        // Every numeric result widens to double; for example IntToken 7 becomes 7.0.
        result = (double)((FloatToken)resultElement).getValue();
      } else if (resultElement instanceof IntToken) {
        result = (double)((IntToken)resultElement).getValue();
      } else {
        // A boolean or string result cannot become a double and is reported as an unknown type.
        MessageManager.errorMsg("Unknown type in expression");
        throw new Exception();
      }
    } catch (Exception e) {
      throw e;
    }

    return result;
  }

  /*******************************************************
   * getFloatVal 
   *
   *******************************************************/
  public float getFloatVal() throws Exception {

    // check if good
    if (!expressionValid) {
        MessageManager.errorMsg("Invalid expression");
        throw new Exception();
    }

    float result = 0;
    try {
      evaluate();

      // check if good
      if (!expressionValid) {
        MessageManager.errorMsg("Invalid expression");
        throw new Exception();
      }

      // get result
      Object resultElement = evalStack.pop();
      // clear
      evalStack = null;

      // handle based on type
      if (resultElement instanceof FloatToken) {
        result = ((FloatToken)resultElement).getValue();
      } else if (resultElement instanceof DoubleToken) {
        // A double result is narrowed to float and may lose precision; a value beyond the float
        // range becomes infinity.
        result = (float)((DoubleToken)resultElement).getValue();
      } else if (resultElement instanceof IntToken) {
        result = (float)((IntToken)resultElement).getValue();
      } else {
        MessageManager.errorMsg("Unknown type in expression");
        throw new Exception();
      }
    } catch (Exception e) {
      throw e;
    }
    return result;
  }

  /*******************************************************
   * getBooleanVal 
   *
   *******************************************************/
  public boolean getBooleanVal() throws Exception {

    // check if good
    if (!expressionValid) {
        MessageManager.errorMsg("Invalid expression");
        throw new Exception();
    }

    boolean result = false;
    try {
      // The result must be a BooleanToken. A numeric or string result makes the cast below throw
      // ClassCastException, which reaches the caller with no logged message.
      evaluate();

      // check if good
      if (!expressionValid) {
        MessageManager.errorMsg("Invalid expression");
        throw new Exception();
      }

      // get result
      Object resultElement = evalStack.pop();
      // clear
      evalStack = null;

      // handle based on type
      result = ((BooleanToken)resultElement).getValue();
    } catch (Exception e) {
      throw e;
    }
    return result;
  }

  /*******************************************************
   * getStringVal 
   *
   *******************************************************/
  public String getStringVal() throws Exception {

    // check if good
    if (!expressionValid) {
        MessageManager.errorMsg("Invalid expression");
        throw new Exception();
    }

    String result = "";
    try {
      evaluate();

      // check if good
      if (!expressionValid) {
          MessageManager.errorMsg("Invalid expression");
          throw new Exception();
      }

      // get result
      Object resultElement = evalStack.pop();
      // clear
      evalStack = null;

      // Each result type is rendered with String.valueOf: int 14 gives "14", double 2.5 gives
      // "2.5", and true gives "true". A string result is returned unchanged.
      if (resultElement instanceof IntToken) {
        result = String.valueOf(((IntToken)resultElement).getValue());
      } else if (resultElement instanceof FloatToken) {
        result = String.valueOf(((FloatToken)resultElement).getValue());
      } else if (resultElement instanceof DoubleToken) {
        result = String.valueOf(((DoubleToken)resultElement).getValue());
      } else if (resultElement instanceof BooleanToken) {
        result = String.valueOf(((BooleanToken)resultElement).getValue());
      } else if (resultElement instanceof StringToken) {
        result = ((StringToken)resultElement).getValue();
      } else {
        MessageManager.errorMsg("software inconsistency");
        throw new Exception();
      }
    } catch (Exception e) {
      throw e;
    }
    return result;
  }


  /**
   * Runs the postfix vector once: operands are pushed, and each operator consumes its operands and
   * pushes one result. For the postfix 2 3 4 * + the stack goes [2], [2,3], [2,3,4], [2,12], [14].
   */
  void evaluate() throws Exception {
    try {
      evalStack = new Stack();
      for(int index = 0; index < postfixVector.size(); index++) {
        Object next = postfixVector.elementAt(index);

        if (next instanceof OperatorToken)
            evaluate((OperatorToken)next);
        else
          evalStack.push(next);
      }
      // OK, should have only one more object on stack
      if (evalStack.size() != 1) {
        MessageManager.errorMsg("expression: stack size");
        throw new Exception();
      }

      // make sure of final result and make sure its correct type
      Object top = evalStack.peek();

	  // if this is a single token (not an operator expression)
	  // perform final casting if necessary
      
	  Class c = ((Token)top).getType();
      // A lone variable token, such as an expression that is only a variable name, is not one of
      // the literal classes the getters test for. It is resolved through sim here and replaced by
      // the matching literal token. Void.TYPE marks string values throughout this class.
      if ((c == Integer.TYPE) ||
		  (c == Double.TYPE) ||
		  (c == Float.TYPE) ||
		  (c == Void.TYPE) ||
		  (c == Boolean.TYPE)) {
        if ((c == Integer.TYPE) && (!(top instanceof IntToken))) {
          // The cast expects sim to return a boxed value of the declared type; any other value
          // throws ClassCastException, which marks the expression invalid below.
          int val = ((Integer)((Token)evalStack.pop()).getValueObject(sim)).intValue();
          IntToken new_int_token = new IntToken(val);
          evalStack.push(new_int_token);
        } else if ((c == Double.TYPE) && (!(top instanceof DoubleToken))) {
          double val = ((Double)((Token)evalStack.pop()).getValueObject(sim)).doubleValue();
          DoubleToken new_double_token = new DoubleToken(val);
          evalStack.push(new_double_token);
        } else if ((c == Float.TYPE) && (!(top instanceof FloatToken))) {
          float val = ((Float)((Token)evalStack.pop()).getValueObject(sim)).floatValue();
          FloatToken new_float_token = new FloatToken(val);
          evalStack.push(new_float_token);
        } else if ((c == Void.TYPE) && (!(top instanceof StringToken))) {
          String val = ((String)((Token)evalStack.pop()).getValueObject(sim));
          StringToken new_string_token = new StringToken(val);
          evalStack.push(new_string_token);
        } else if ((c == Boolean.TYPE) && (!(top instanceof BooleanToken))) {
          boolean val = ((Boolean)((Token)evalStack.pop()).getValueObject(sim)).booleanValue();
          BooleanToken new_attr_token = new BooleanToken(val);
          evalStack.push(new_attr_token);
        }
      }
    } catch (Exception e) {
      // Once this is set, every later getter fails at its first check, even if variable values
      // change afterwards.
      expressionValid = false;
      throw e;
    }
  }

    /**
     * Pops operands according to the operator's arity. The right operand was pushed last, so it is
     * popped first: for 10 4 - the method pops 4, then 10, and computes 10 - 4 = 6. Popping an
     * empty stack throws EmptyStackException, which evaluate() turns into an invalid expression.
     */
    void evaluate(OperatorToken t) throws Exception {
	Object left = null, right = null, ternary = null;
    Class leftType = null, rightType = null;
	int operator = t.getOperator();
	
    // process according to operator and operand arity
	switch(operator) {
	    case 3:  // +
	    case 4:  // -
	    case 5:  // *
	    case 6:  // /
	    case 7:  // %
	    case 8:  // ==
	    case 9:  // !=
	    case 10: // >
	    case 11: // <
	    case 12: // >=
	    case 13: // <=
	    case 14: // boolean and
	    case 15: // boolean or
	    case 17: // boolean xor
		  right = evalStack.pop();
		  left = evalStack.pop();
		  break;
	    case 18: // unary minus
	    case 16: // boolean not
		  left = evalStack.pop();
		  break;
	    case 19: // conditional without alternative
		  right = evalStack.pop();
		  left = evalStack.pop();
		  break;
	    case 20: // conditional with alternative, 3 args
		  // The alternative is on top, then the value for a true condition, then the condition
		  // itself.
		  ternary = evalStack.pop();
		  right = evalStack.pop();
		  left = evalStack.pop();
		  break;
        // An unlisted operator pops nothing, so left stays null and the null-operand error below
        // is raised.
        default:
            break;
	}

	if (left != null)
		leftType = ((Token)left).getType();
	if (right != null)
		rightType = ((Token)right).getType();

	// Conditionals are handled before any type check, because their branches may be of any type.
	if (operator == 19) {
		doCondOp1(left, right);
		return;
	} else if (operator == 20) {
		doCondOp2(left, right, ternary);
		return;
	} else if (left != null && right == null) {
		doUnaryOp(left, operator, leftType);
		return;
	} else if (left != null && right != null) {
		// Type dispatch: two ints stay int, and two booleans stay boolean. A string (Void.TYPE) on
		// either side selects string handling. Any numeric mix that includes a float or double
		// uses double arithmetic, so 2 + 1.5 gives the double 3.5. An int paired with a boolean
		// reaches the conflict error.
		if ((leftType == Integer.TYPE) && (rightType == Integer.TYPE)) {
			doIntOp(left, right, operator);
			return;
		} else if ((leftType == Boolean.TYPE) && (rightType == Boolean.TYPE)) {
			doBooleanOp(left, right, operator);
			return;
		} else if ((leftType == Void.TYPE) || (rightType == Void.TYPE)) {
			doStringOp(left, right, operator);
			return;
		} else if ((((leftType == Integer.TYPE) || (leftType == Float.TYPE) || (leftType == Double.TYPE)) &&
					((rightType == Float.TYPE) || (rightType == Double.TYPE))) ||
				   ((((rightType == Integer.TYPE) || (rightType == Float.TYPE) || (rightType == Double.TYPE)) &&
					((leftType == Float.TYPE) || (leftType == Double.TYPE))))){
			doDoubleOp(left, right, operator);
			return;
		} else {
			MessageManager.errorMsg("type conflict in expression");
			throw new Exception();	      
		}
	} else {
		MessageManager.errorMsg("null operand");
		throw new Exception();
	}
    }


    /*******************************************************
     * doCondOp1 - binary (really ternary) conditional operator
     *
     *******************************************************/
    void doCondOp1(Object left, Object right) throws Exception {
	// When the condition is false, nothing is pushed.
	boolean leftValue = evalCondOp(left);
	if(leftValue) {
	    doCondOp0(right);
	}
    }

    /*******************************************************
     * doCondOp2 - tertiary (really ternary) conditional operator
     *
     *******************************************************/
    void doCondOp2(Object left, Object right, Object third) throws Exception {
	boolean leftValue = evalCondOp(left);
	if (leftValue)
	    doCondOp0(right);
	else
	    doCondOp0(third);
    }
    
    /**
     * A literal BooleanToken gives its value directly. Any other token is resolved through sim and
     * must yield a Boolean, or the cast throws.
     */
    boolean evalCondOp(Object left) throws Exception {
	boolean leftValue;
	if(left instanceof BooleanToken) {
	    leftValue = ((BooleanToken)left).getValue();
	} else if (left instanceof Token) {
	    leftValue = ((Boolean)((Token)left).getValueObject(sim)).booleanValue();
	} else {
	    // messageIndeterminate always throws, so the assignment after it never runs; it only
	    // satisfies definite assignment.
	    messageIndeterminate();
	    leftValue = false;
	}
	return leftValue;
    }

    /**
     * Pushes the chosen branch as a literal token of its declared type, resolving a variable
     * through sim first. Later operators and the final conversion then see a literal. A type
     * outside the five handled here pushes nothing.
     */
    void doCondOp0(Object ovalue) throws Exception {
	Class thetype = ((Token)ovalue).getType();
	if(thetype == Integer.TYPE) {
	    if(ovalue instanceof IntToken) {
		evalStack.push(ovalue);
	    } else {
	    	int val = ((Integer)((Token)ovalue).getValueObject(sim)).intValue();
	    	evalStack.push(new IntToken(val));
	    }
	} else if(thetype == Double.TYPE) {
	    if(ovalue instanceof DoubleToken) {
		evalStack.push(ovalue);
	    } else {
		double val = ((Double)((Token)ovalue).getValueObject(sim)).doubleValue();
		evalStack.push(new DoubleToken(val));
	    }
	} else if(thetype == Float.TYPE) {
	    if(ovalue instanceof FloatToken) {
		evalStack.push(ovalue);
	    } else {
		float val = ((Float)((Token)ovalue).getValueObject(sim)).floatValue();
		evalStack.push(new FloatToken(val));
	    }
	} else if(thetype == Boolean.TYPE) {
	    if (ovalue instanceof BooleanToken) {
		evalStack.push(ovalue);
	    } else {
		boolean val = ((Boolean)((Token)ovalue).getValueObject(sim)).booleanValue();
		evalStack.push(new BooleanToken(val));
	    }
	} else if(thetype == Void.TYPE) {
	    if (ovalue instanceof StringToken) {
		evalStack.push(ovalue);
	    } else {
		String val = (String) ((Token)ovalue).getValueObject(sim);
		evalStack.push(new StringToken(val));
	    }
	}
    }


    /*******************************************************
     * doIntOp
     *
     *******************************************************/
    void doIntOp(Object nleft, Object nright, int operator) throws Exception {
	int leftValue;
	if(nleft instanceof IntToken) {
	    leftValue = ((IntToken)nleft).getValue();
	} else if (nleft instanceof Token) {
	    leftValue =  ((Integer)((Token)nleft).getValueObject(sim)).intValue();
	} else {
	    messageIndeterminate();
	    leftValue = 0; // for javac
	}

	int rightValue;
	if (nright instanceof IntToken) {
	    rightValue = ((IntToken)nright).getValue();
	} else if (nright instanceof Token) {
	    rightValue = ((Integer)((Token)nright).getValueObject(sim)).intValue();
	} else {
	    messageIndeterminate();
	    rightValue = 0; // for javac
	}

	// check operator
	switch(operator) {
	    case 3:
		evalStack.push(new IntToken(leftValue + rightValue));
		break;
	    case 4:
		evalStack.push(new IntToken(leftValue - rightValue));
		break;
	    case 5:
		evalStack.push(new IntToken(leftValue * rightValue));
		break;
	    case 6:
		evalStack.push(new IntToken(leftValue / rightValue));
		break;
	    case 7:
		evalStack.push(new IntToken(leftValue % rightValue));
		break;
	    // Comparisons of two ints push a BooleanToken rather than an IntToken, so their result can
	    // feed a logical operator or a conditional.
	    case 8:
        evalStack.push(new BooleanToken(leftValue == rightValue));
	    break;
	    case 9:
		evalStack.push(new BooleanToken(leftValue != rightValue));
		break;
	    case 10:
		evalStack.push(new BooleanToken(leftValue > rightValue));
		break;
	    case 11:
		evalStack.push(new BooleanToken(leftValue < rightValue));
		break;
	    case 12:
		evalStack.push(new BooleanToken(leftValue >= rightValue));
		break;
	    case 13:
		evalStack.push(new BooleanToken(leftValue <= rightValue));
		break;
	    // Logical operators (and, or, not, xor) applied to two ints end here and throw.
	    default:
		messageIllegal();
	}
    }

    /*******************************************************
     * doDoubleOp
     *
     *******************************************************/
    void doDoubleOp(Object nleft, Object nright, int operator) throws Exception {
	double leftValue = 0.0d;
	// A variable token is resolved through sim and may yield any boxed number, which is widened
	// to double.
	if(nleft instanceof DoubleToken) {
	    leftValue = ((DoubleToken)nleft).getValue();
	} else if (nleft instanceof IntToken) {
	    leftValue = (double)(((IntToken)nleft).getValue());
	} else if (nleft instanceof Token) {
	    leftValue =  ((Number)((Token)nleft).getValueObject(sim)).doubleValue();
	} else {
	    messageIndeterminate();
	}

	double rightValue = 0.0d;
	if (nright instanceof DoubleToken) {
	    rightValue = ((DoubleToken)nright).getValue();
	} else if (nright instanceof IntToken) {
	    rightValue = (double)(((IntToken)nright).getValue());
	} else if (nright instanceof Token) {
	    rightValue = ((Number)((Token)nright).getValueObject(sim)).doubleValue();
	} else {
	    messageIndeterminate();
	}

	// check operator
	switch(operator) {
	    case 3:
		evalStack.push(new DoubleToken(leftValue + rightValue));
		break;
	    case 4:
		evalStack.push(new DoubleToken(leftValue - rightValue));
		break;
	    case 5:
		evalStack.push(new DoubleToken(leftValue * rightValue));
		break;
	    case 6:
		// Division by zero does not throw here: 1.0 / 0.0 gives Infinity, and 0.0 / 0.0 gives NaN.
		evalStack.push(new DoubleToken(leftValue / rightValue));
		break;
	    case 7:
		// The remainder keeps fractional parts: 7.5 % 2.0 gives 1.5. A zero divisor yields NaN.
		evalStack.push(new DoubleToken(leftValue % rightValue));
		break;
	    // Equality compares exact double values, so 0.1 + 0.2 == 0.3 gives false.
	    case 8:
		evalStack.push(new BooleanToken(leftValue == rightValue));
		break;
	    case 9:
		evalStack.push(new BooleanToken(leftValue != rightValue));
		break;
	    case 10:
		evalStack.push(new BooleanToken(leftValue > rightValue));
		break;
	    case 11:
		evalStack.push(new BooleanToken(leftValue < rightValue));
		break;
	    case 12:
		evalStack.push(new BooleanToken(leftValue >= rightValue));
		break;
	    case 13:
		evalStack.push(new BooleanToken(leftValue <= rightValue));
		break;
	    // Logical operators applied to numbers end here and throw.
	    default:
		messageIllegal();
	}
    }

    /*******************************************************
     * doStringOp
     *
     *******************************************************/
    void doStringOp(Object oleft, Object oright, int operator) throws Exception {
        // Converts each side to text so that a string can be joined with a number or boolean:
        // "abc" + 5 gives "abc5". A variable token uses the toString of its resolved value.
        String leftValue = null;
        if(oleft instanceof StringToken) {
            leftValue = ((StringToken)oleft).getValue();
        } else if (oleft instanceof IntToken) {
            leftValue = String.valueOf(((IntToken)oleft).getValue());
        } else if (oleft instanceof BooleanToken) {
            leftValue = String.valueOf(((BooleanToken)oleft).getValue());
        } else if (oleft instanceof DoubleToken) {
            leftValue = String.valueOf(((DoubleToken)oleft).getValue());
        } else if (oleft instanceof Token) {
            leftValue =  ((Token)oleft).getValueObject(sim).toString();
        } else {
            messageIndeterminate();
        }

        String rightValue = null;
        if (oright instanceof StringToken) {
            rightValue = ((StringToken)oright).getValue();
        } else if (oright instanceof IntToken) {
            rightValue = String.valueOf(((IntToken)oright).getValue());
        } else if (oright instanceof BooleanToken) {
            rightValue = String.valueOf(((BooleanToken)oright).getValue());
        } else if (oright instanceof DoubleToken) {
            rightValue = String.valueOf(((DoubleToken)oright).getValue());
        } else if (oright instanceof Token) {
            rightValue = ((Token)oright).getValueObject(sim).toString();
        } else {
            messageIndeterminate();
        }

        // check operator
        switch(operator) {
            // Both + and or (code 15) join the two texts.
            case 3:
            case 15:
            evalStack.push(new StringToken(leftValue+rightValue));
            break;
            // Comparison uses String.equals on the converted texts, so "5" == 5 gives true because
            // 5 became "5".
            case 8:
                evalStack.push(new BooleanToken(leftValue.equals(rightValue)));
                break;
            case 9:
                evalStack.push(new BooleanToken(!(leftValue.equals(rightValue))));
                break;
            // Arithmetic other than + and relational operators other than == and != are illegal on
            // strings.
            default:
                messageIllegal();
        }
    }

    /*******************************************************
     * doBooleanOp
     *
     *******************************************************/
    void doBooleanOp(Object oleft, Object oright, int operator) throws Exception {
	boolean leftValue;
	// Each operand is either a literal BooleanToken or a token resolved through sim that must
	// yield a Boolean.
	if (oleft instanceof BooleanToken) {
	    leftValue = ((BooleanToken)oleft).getValue();
	} else if (oleft instanceof Token) {
	    leftValue = ((Boolean) ((Token)oleft).getValueObject(sim)).booleanValue();
	} else {
	    messageIndeterminate();
	    leftValue = false; // for javac
	}

	boolean rightValue;
	if (oright instanceof BooleanToken) {
	    rightValue = ((BooleanToken)oright).getValue();
	} else if (oright instanceof Token) {
	    rightValue = ((Boolean) ((Token)oright).getValueObject(sim)).booleanValue();
	} else {
	    messageIndeterminate();
	    rightValue = false; // for javac
	}

	// check operator
	switch(operator) {
	    // Codes 5 (*) and 14 act as and; codes 3 (+) and 15 act as or. Both sides are already
	    // evaluated before this point, so neither operator short-circuits.
	    case 5:
	    case 14:
		evalStack.push(new BooleanToken(leftValue && rightValue));
		break;
	    case 3:
	    case 15:
		evalStack.push(new BooleanToken(leftValue || rightValue));
		break;
	    // On booleans, != gives the same result as xor (code 17).
	    case 8:
		evalStack.push(new BooleanToken(leftValue == rightValue));
		break;
	    case 9:
		evalStack.push(new BooleanToken(leftValue != rightValue));
		break;
	    case 17:
		evalStack.push(new BooleanToken(leftValue ^ rightValue));
		break;
	    default:
		messageIllegal();
	}
    }


    /*******************************************************
     * doUnaryOp
     *
     *******************************************************/
    void doUnaryOp(Object oleft, int operator, Class leftType) throws Exception {
	// Code 16 negates a boolean. Code 18 negates a number and keeps its type, so minus IntToken 5
	// gives IntToken -5. Any other code reaches messageIllegal.
	if(operator == 16) {
	    boolean leftValue;
	    if(oleft instanceof BooleanToken) {
		leftValue = ((BooleanToken)oleft).getValue();
	    } else if (oleft instanceof Token) {
		leftValue = ((Boolean) ((Token)oleft).getValueObject(sim)).booleanValue();
	    } else {
		messageIndeterminate();
		leftValue = false; // for javac
	    }
	    evalStack.push(new BooleanToken(!leftValue));
	} else if(operator == 18) {
	    if(oleft instanceof IntToken) {
		// Negating Integer.MIN_VALUE overflows and gives Integer.MIN_VALUE again.
		int itemp = ((IntToken)oleft).getValue();
		evalStack.push(new IntToken(-itemp));
	    } else if (oleft instanceof DoubleToken) {
		double dtemp = ((DoubleToken)oleft).getValue();
		evalStack.push(new DoubleToken(-dtemp));
	    } else if ((oleft instanceof Token)) {
		// resolve the operand, then negate according to its type
		((Token)oleft).getValueObject(sim);
		if(leftType == Integer.TYPE) {
		    int leftValue = ((Integer)((Token)oleft).getValueObject(sim)).intValue();
		    evalStack.push(new IntToken(-leftValue));
		} else if(leftType == Double.TYPE) {
		    double leftValue = ((Double)((Token)oleft).getValueObject(sim)).doubleValue();
		    evalStack.push(new DoubleToken(-leftValue));
		} else if(leftType == Float.TYPE) {
		    float leftValue = ((Number)((Token)oleft).getValueObject(sim)).floatValue();
		    evalStack.push(new FloatToken(-leftValue));
		} else {
		    // A boolean or string operand of unary minus ends here and throws.
		    messageIndeterminate();
		}
	    }
	} else {
	    messageIllegal();
	}
    }





  /*******************************************************
   * main - test
   *
   *******************************************************/
  public static void main(String args[]) {
    // The first argument is checked only for presence. The evaluator then runs on the fixed string
    // expression below, with a DesignSim resolving its variables, and prints the postfix tokens
    // and the string result, or the exception text.
    if ((args == null) ||
        (args.length == 0) ||
        (args[0] == null) ||
        (args[0].equals(""))) {
      System.out.println("usage: <progname> <expression>");
      System.exit(1);
    }
    try {
      
      // this is for testing
      ExpressionEvaluator e = new ExpressionEvaluator(Void.TYPE, "\"abc\"+size1+f1+notTrue+\"def\"", new DesignSim());
      System.out.println("tokens:"+e.postfixVector.toString());
      String result_string = e.getStringVal();

      System.out.println("Result:"+result_string);
    } catch (Exception ee) {
      System.out.println(ee.toString());
    }
  }


    /**
     * Each of these helpers logs a message and then always throws a plain Exception, so the code
     * after a call to one of them never runs.
     */
    private void messageInvalid() throws Exception {
	MessageManager.errorMsg("Invalid expression");
	throw new Exception();
    }

    private void messageUnknownType() throws Exception {
	MessageManager.errorMsg("Unknown type in expression");
	throw new Exception();
    }

    private void messageIndeterminate() throws Exception {
	MessageManager.errorMsg("Indeterminate value");
   	throw new Exception();
    }

    private void messageIllegal() throws Exception {
	MessageManager.errorMsg("Illegal operator");
	throw new Exception();
    }


}
