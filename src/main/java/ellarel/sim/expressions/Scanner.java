package ellarel.sim.expressions;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Vector;

import ellarel.util.MessageManager;

/**
 * Expression scanner. Handles strings with operators.
 * Attempts to be smart about unary - (has to follow an operator).
 */
public class Scanner {
    String expString;
    Vector tokenVector;

    private static final int SCANNING_ID     = 1;  // numbers and names
    private static final int SCANNING_OP     = 2;  // operators
    private static final int SCANNING_SPACE  = 3;
    private static final int SCANNING_STRING = 4;  

    /**
     * True at the start and after every operator except ')', so a '-' found there is taken as
     * unary minus.
     */
    private boolean expectingID = true;

    /**
     * Preferred form of the constructor.
     */
    public Scanner(String expressionString) {
        expString = expressionString;
        tokenVector = new Vector(expString.length());
    }

    /**
     * Break string into tokens, try assigning constant typing to all
     * of them.
     */
    public void tokenize() throws Exception {
        // Starting in the space state lets the first character pick the token kind without a
        // pending token.
        int state = SCANNING_SPACE;
        expectingID = true;
        char ch;
        StringBuffer prevChars = new StringBuffer();
        StringCharacterIterator iter = new StringCharacterIterator(expString);

        try {
            ch = iter.first();
            while (ch != CharacterIterator.DONE) {
                if (state == SCANNING_ID) {
                    // Operator characters end an identifier without needing a space, so "a+1"
                    // gives a, PLUS, 1.
                    if (isOpChar(ch)) {
                        addToken(new String(prevChars));
                        prevChars.setLength(0);
                        prevChars.append(ch);
                        state = SCANNING_OP;
                    } else if (isSpace(ch)) {
                        // The buffer is not cleared here. Every exit from the space state resets
                        // it before use.
                        addToken(new String(prevChars));
                        state = SCANNING_SPACE;
                    } else if (isQuote(ch)) {
                        addToken(new String(prevChars)); // to ID
                        prevChars.setLength(0);  // to STRING
                        state = SCANNING_STRING;
                    } else {
                        prevChars.append(ch);
                    }
                } else if (state == SCANNING_SPACE) {
                    if (isOpChar(ch)) {
                        prevChars.setLength(0);  // to Operator
                        prevChars.append(ch);
                        state = SCANNING_OP;
                    } else if (isSpace(ch)) {
                        // skip further whitespace
                    } else if (isQuote(ch)) {
                        prevChars.setLength(0);  // to STRING
                        state = SCANNING_STRING;
                    } else {
                        prevChars.setLength(0);  // to ID
                        prevChars.append(ch);
                        state = SCANNING_ID;
                    }
                } else if (state == SCANNING_OP) {
                    // A run of operator characters is kept together and split later by
                    // addOperator.
                    if (isOpChar(ch)) {
                        prevChars.append(ch); // contiuing Operator
                    } else if (isSpace(ch)) {
                        addOperator(new String(prevChars));
                        state = SCANNING_SPACE;
                    } else if (isQuote(ch)) {
                        addOperator(new String(prevChars));
                        prevChars.setLength(0);  // to STRING
                        state = SCANNING_STRING;
                    } else {
                        addOperator(new String(prevChars));
                        state = SCANNING_ID;
                        prevChars.setLength(0);  // to ID
                        prevChars.append(ch);
                    }
                } else if (state == SCANNING_STRING) {
                    // There is no escape handling; the next quote always ends the string. An empty
                    // "" is rejected by addString.
                    if (isQuote(ch)) {
                        addString(new String(prevChars));
                        prevChars.setLength(0);  // to SPACE
                        state = SCANNING_SPACE;
                    } else {                              // continuing STRING
                        prevChars.append(ch); 
                    }
                } else {
                    MessageManager.errorMsg("software inconsistency" + state + " c:" + ch);
                    throw new Exception();
                }
                ch = iter.next();
            }
            // flush the last token or operator
            if (state == SCANNING_ID) {
                addToken(new String(prevChars));
            } else if (state == SCANNING_OP) {
                addOperator(new String(prevChars));
            } else if (state != SCANNING_SPACE) {
                MessageManager.errorMsg("unfinished string");
                throw new Exception();
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Accessor for token vector.
     */
    public Vector getTokenVector() {
        return tokenVector;
    }

    /**
     * Add a string literal token to the vector of tokens.
     * An empty string is rejected with an exception.
     */
    void addString(String ts) throws Exception {
        if (ts.length() <= 0) {
            MessageManager.errorMsg("null parameter");
            throw new Exception();
        }
        tokenVector.addElement(new StringToken(ts));
    }


    /**
     * Add a token to the vector of tokens.
     * Automatically performs constant data type checking on the operand.
     * In the case of tokens which start with a number, 
     * optimistically assumes token is a number and tries to parse.
     * If number is invalid (eg 10FG), exception is thrown.
     * A number token containing "." is assumed to be a double.
     */
    void addToken(String ts) throws Exception {
        if (ts.length() <= 0) {
            MessageManager.errorMsg("null parameter");
            throw new Exception();
        }
        try {
            char ch = ts.charAt(0);
            // A leading digit or '.' means a number. Any '.' gives a DoubleToken ("1.5"),
            // otherwise parseInt gives an IntToken ("10"). "10FG", "1e5" and values beyond the int
            // range throw NumberFormatException.
            if (isDigit(ch) || (ch == '.')) {   // better be a scalar
                if (ts.indexOf(".", 0) >= 0) {
                    double d = Double.valueOf(ts).doubleValue();
                    tokenVector.addElement(new DoubleToken(d));
                } else {
                    int i = Integer.parseInt(ts);
                    tokenVector.addElement(new IntToken(i));
                }
            } else {                       // try variable            
                // Only the exact lowercase words become booleans; "TRUE" is a variable name.
                if (ts.equals("true")) {
                    tokenVector.addElement(new BooleanToken(true));
                } else if (ts.equals("false")) {
                    tokenVector.addElement(new BooleanToken(false));
                } else {
                    tokenVector.addElement(new Token(ts, true));
                }
            }
            // After an operand, a following '-' is binary subtraction.
            expectingID = false;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Convert a run of operator characters into operator tokens,
     * recursing on whatever follows the first operator.
     */
    void addOperator(String operator) throws Exception {
        // Callers pass only runs that hold at least one operator character, so charAt(0) exists.
        char firstChar = operator.charAt(0);
        char secondChar = ' ';
        if (operator.length() >= 2) secondChar = operator.charAt(1);
	int op;
        int useLength = 1;

	if (firstChar == '+') {
	    op = OperatorToken.TOK_PLUS;
	} else if (firstChar == '-') {
	    if (expectingID) {
		op = OperatorToken.TOK_UNARYMINUS;
	    } else {
		op = OperatorToken.TOK_MINUS;
	    }
	} else if (firstChar == '*') {
	    op = OperatorToken.TOK_MULT;
	} else if (firstChar == '/') {
	    op = OperatorToken.TOK_DIV;
	} else if (firstChar == '(') {
	    op = OperatorToken.TOK_LPAREN;
	} else if (firstChar == ')') {
	    op = OperatorToken.TOK_RPAREN;
	} else if (firstChar == '%') {
	    op = OperatorToken.TOK_MOD;
	} else if (firstChar == '<') {
	    if (secondChar == '=') { 
		op = OperatorToken.TOK_LEQ;
                useLength = 2;
	    } else {
		op = OperatorToken.TOK_LT;
	    }
	} else if (firstChar == '>') {
	    if (secondChar == '=') { 
		op = OperatorToken.TOK_GEQ;
	  	useLength = 2; 
	    } else {
		op = OperatorToken.TOK_GT;
	    }
	} else if (firstChar == '=') {
	    // A lone '=' is rejected; only "==" means equality.
	    if (secondChar == '=') { 
		op = OperatorToken.TOK_EQ;
		useLength = 2; 
	    } else {
                MessageManager.errorMsg("unknown char" + firstChar);
                throw new Exception();
            }
	} else if (firstChar == '!') {
	    if (secondChar == '=') { 
		op = OperatorToken.TOK_NEQ;
		useLength = 2; 
	    } else {
		// '!' and '~' both mean NOT, just as '@' and '^' both mean XOR.
		op = OperatorToken.TOK_NOT;
	    }
	} else if (firstChar == '~') {
	    op = OperatorToken.TOK_NOT;
	} else if (firstChar == '&') {
	    op = OperatorToken.TOK_AND;
	} else if (firstChar == '|') {
	    op = OperatorToken.TOK_OR;
	} else if (firstChar == '@') {
	    op = OperatorToken.TOK_XOR;
	} else if (firstChar == '^') {
	    op = OperatorToken.TOK_XOR;
	} else if (firstChar == '?') {
	    op = OperatorToken.TOK_QUESTION;
	} else if (firstChar == ':') {
	    op = OperatorToken.TOK_COLON;
        } else {
                MessageManager.errorMsg("unknown char" + firstChar);
                throw new Exception();
        }
	tokenVector.addElement(new OperatorToken(op));
	// ')' closes an operand, so in "(a)-b" the '-' stays binary.
	if (op != OperatorToken.TOK_RPAREN) {
	    expectingID = true;
	}
	// Each call consumes one or two characters and recurses on the rest. "*-" gives MULT, and then
	// '-' with expectingID already true gives UNARYMINUS. "<=-" gives LEQ, UNARYMINUS.
	if (operator.length() > useLength) {          // now handle rest
            try {
                addOperator(operator.substring(useLength)); 
            } catch (StringIndexOutOfBoundsException e) {
                throw e;
            }
        }
    }

    /**
     * Private routine to determine is char is whitespace.
     */
    boolean isSpace(char ch) {
        // Only these four characters separate tokens. Any other character ends up inside an
        // identifier.
        if ((ch == ' ') || (ch == '\t') || (ch == '\n') || (ch == '\r')) return true;
        return false;
    }

    /**
     * Private routine to determine is char is a digit.
     */
    boolean isDigit(char ch) {
        if ((ch == '0') || (ch == '1') || (ch == '2') || (ch == '3') ||
            (ch == '4') || (ch == '5') || (ch == '6') || (ch == '7') ||
            (ch == '8') || (ch == '9')) {
            return true;
        }
        return false;
    }

    /**
     * Private routine to determine is operator.
     * Parentheses also count as operator characters.
     */
    boolean isOpChar(char ch) {
        if ((ch == '+') || (ch == '-') || (ch == '*') || (ch == '/') ||
            (ch == '%') || (ch == '<') || (ch == '>') || (ch == '=') ||
            (ch == '!') || (ch == '&') || (ch == '|') || (ch == '@') ||
	    (ch == '^') || (ch == '~') || (ch == '?') || (ch == ':')) {
            return true;
        }
        if (( ch == '(') || (ch == ')')) return true;
        return false;
    }

    /**
     * Private routine to determine quotation mark
     */
    boolean isQuote(char ch) {
        if (ch == '"') {
            return true;
        }
        return false;
    }


    /**
     * Expects the expression as the first argument and prints the tokens or the error.
     */
    public static void main(String args[]) {
        System.out.println(args[0]);
        Scanner scanner = new Scanner(args[0]);
        try {
            scanner.tokenize();
            System.out.println(scanner.getTokenVector().toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }
}
