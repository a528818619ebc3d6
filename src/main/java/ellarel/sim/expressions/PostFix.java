package ellarel.sim.expressions;

import java.util.Stack;
import java.util.Vector;

/**
 * Stack based infix to postfix converter for expressions.
 * Postfix tokens are a Vector of operand tokens and OperatorTokens.
 */

public class PostFix {

    /**
     * Holds operands and OperatorTokens in postfix order. The '?' is dropped, so "a?b:c" becomes a
     * b c COLON.
     */
    Vector postfixVector;  // vector of Tokens

    /**
     * Builds the postfix vector from the given infix token vector.
     */
    public PostFix(Vector infixVector) {
        // take the infix vector (containing mix of operands and 
        // operators) and return a postfixed stack.

        int numElements = infixVector.size();
        postfixVector = new Vector(numElements+1);

        try {
            OperatorToken tok;
            Object obj;

            Stack opStack = new Stack();
            // The NOP sentinel at the bottom has precedence 0, so the precedence loop stops on it,
            // and the final drain ends on it. The unary peeks below never find an empty stack.
            tok = new OperatorToken(OperatorToken.TOK_NOP);
            opStack.push(tok);

            for (int i = 0; i < numElements; i++) {
                obj = infixVector.elementAt(i);
                // An operand goes straight to output, and then any prefix operators waiting for it
                // are emitted. "- - x" gives x UNARYMINUS UNARYMINUS.
                if (!(obj instanceof OperatorToken)) {  
                    postfixVector.addElement(obj);
                    // now pop off uniary operators
                    tok = (OperatorToken) opStack.peek();
                    int topop = tok.getOperator();
                    while (topop == OperatorToken.TOK_UNARYMINUS || topop == OperatorToken.TOK_NOT) {    //  pop the stack to the Vector
                    tok = (OperatorToken) opStack.pop(); // OK to pop here
                    postfixVector.addElement(tok);
                        tok = (OperatorToken) opStack.peek();
                        topop = tok.getOperator();
                    }
                    continue;
                }

                // types and precedences 
                int op = ((OperatorToken) obj).getOperator();
                // '(' and prefix operators still await their operand, so they are pushed without
                // popping anything.
                if ((op == OperatorToken.TOK_LPAREN)    || 
                    (op == OperatorToken.TOK_UNARYMINUS) ||
                    (op == OperatorToken.TOK_NOT)) { 
                    opStack.push(obj);
                } else if (op == OperatorToken.TOK_RPAREN) { // pop off to "("
                    // Pops down to the matching '(', which is discarded. An extra ')' pops the
                    // sentinel, and the next pop on the empty stack throws into the catch below.
                    tok = (OperatorToken) opStack.pop();
                    while (tok.getOperator() != OperatorToken.TOK_LPAREN) {
                        postfixVector.addElement(tok);
                        tok = (OperatorToken) opStack.pop();
                    }
                  // pop off uniary operators
                  tok = (OperatorToken) opStack.peek();
                  int topop = tok.getOperator();
                  while (topop == OperatorToken.TOK_UNARYMINUS || topop == OperatorToken.TOK_NOT ) {    //  pop the stack to the Vector
                    tok = (OperatorToken) opStack.pop(); // OK to pop here
                    postfixVector.addElement(tok);
                    tok = (OperatorToken) opStack.peek();
                    topop = tok.getOperator();
                  }
                } else {                            // else pop down to paren
                    int prec = ((OperatorToken) obj).getPrecedence();
                    int stacktop = ((OperatorToken) opStack.peek()).getPrecedence();

                    int stackop = ((OperatorToken) opStack.peek()).getOperator();
                    // Equal precedence also pops, so binary operators group left: "a-b-c" gives a
                    // b MINUS c MINUS. The loop stops at '(' and '?', so nothing pops out of an
                    // open group or ternary.
                    while ((prec <= stacktop) && 
                           (stackop != OperatorToken.TOK_LPAREN) &&   // or Paren
                           (stackop != OperatorToken.TOK_QUESTION)) { // or Qmark
                        OperatorToken optok = (OperatorToken) opStack.pop(); 
                        postfixVector.addElement(optok);
                        stacktop = ((OperatorToken) opStack.peek()).getPrecedence();
                        stackop = ((OperatorToken) opStack.peek()).getOperator();
                    }
                    if (op == OperatorToken.TOK_QUESTION) {
                        opStack.push(obj);
                    } else if (op == OperatorToken.TOK_COLON) {
                        // The colon replaces its '?' on the stack. For "a?b:c": '?' is pushed, the
                        // loop stops at it when ':' arrives, and then it is removed.
                        if (stackop == OperatorToken.TOK_QUESTION) {
                            opStack.pop(); // drop the qmark
                        }
                        opStack.push(obj);
                    } else {
                        opStack.push(obj);
                    }
                }
            }
            // pop of stack into Vector

            tok = (OperatorToken) opStack.pop();
            while (tok.getOperator() != OperatorToken.TOK_NOP) {
                postfixVector.addElement(tok);
                tok = (OperatorToken) opStack.pop();
            }
        } catch (Exception e) {
            System.out.println("Error in expression:" + e.toString());
        }
    }

    /**
     * Accessor for the postfix vector.
     */
    public Vector getPostfixVector() {
        return postfixVector;
    }

    /**
     * Debugging call
     */
    public String toString() {
        if (postfixVector != null) {
            return postfixVector.toString();
        } 
        return null;
    }
}
