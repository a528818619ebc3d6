/*
 * Wraps one integer operator code and ranks it by binding strength, so that an infix-to-postfix
 * pass can decide which stacked operators to emit before pushing a new one. The constructor clamps
 * the code, and getPrecedence maps it to a level from 0 to 9.
 */
package ellarel.sim.expressions;

/**
 * A single operator in an expression, with its parsing precedence.
 */
class OperatorToken {
    /**
     * After construction this holds a value from 0 to 20, because the constructor clamps it.
     */
    int operator;

    public static final int TOK_NOP        =  0;
    public static final int TOK_LPAREN     =  1;
    public static final int TOK_RPAREN     =  2;
    public static final int TOK_PLUS       =  3;
    public static final int TOK_MINUS      =  4;
    public static final int TOK_MULT       =  5;
    public static final int TOK_DIV        =  6;
    public static final int TOK_MOD        =  7;
    public static final int TOK_EQ         =  8;
    public static final int TOK_NEQ        =  9;
    public static final int TOK_GT         = 10;
    public static final int TOK_LT         = 11;
    public static final int TOK_GEQ        = 12;
    public static final int TOK_LEQ        = 13;
    public static final int TOK_AND        = 14;
    public static final int TOK_OR         = 15;
    public static final int TOK_NOT        = 16;
    public static final int TOK_XOR        = 17;
    public static final int TOK_UNARYMINUS = 18;
    public static final int TOK_QUESTION   = 19;
    public static final int TOK_COLON      = 20;

    /**
     * One past the highest code, so a code added after TOK_COLON needs this bound widened, or the
     * constructor turns it into TOK_NOP.
     */
    private static final int MAX_TOKENS = TOK_COLON + 1;

    public OperatorToken(int operator) {
        // Out-of-range input such as -1 or 21 quietly becomes TOK_NOP rather than throwing.
        if ((operator < 0) || (operator >= MAX_TOKENS)) {
            this.operator = TOK_NOP;
        } else {
            this.operator = operator;
        }
    }

    public int getOperator() {
        return operator;
    }

    public int getPrecedence() {
	// TOK_NOP ranks lowest, at 0, so a NOP at the bottom of an operator stack is never popped by
	// precedence.
	if (operator == TOK_NOP) {
	    return 0;
	} else if (operator == TOK_COLON) {
	    return 1;
	} else if (operator == TOK_QUESTION) {
	    return 2;
	} else if ((operator == TOK_OR) || (operator == TOK_XOR)) {
	    return 3;
	} else if (operator == TOK_AND) {
	    return 4;
	} else {
	    if ((operator == TOK_EQ  ) || (operator == TOK_NEQ) ||
		(operator == TOK_GT  ) || (operator == TOK_LT ) ||
		(operator == TOK_GEQ ) || (operator == TOK_LEQ )) {
		return 5;
	    }
	    if ((operator == TOK_PLUS) || (operator == TOK_MINUS)) {
		return 6;
	    }
	    if ((operator == TOK_MULT) || (operator == TOK_DIV) ||
		(operator == TOK_MOD)) {
		return 7;
	    }
	    if (operator == TOK_UNARYMINUS) {
		return 8;
	    }
            if (operator == TOK_NOT) {
                return 8;
            }
	    // Only TOK_LPAREN and TOK_RPAREN reach this point.
	    return 9;
	}
    }

    public String toString() {
        // Prints the raw code, for example "OperatorToken:3;" for plus.
        return new StringBuffer("OperatorToken:").append(operator).append(";").toString();
    }
}
