package com.ellarel.lprims.level1prims;

import com.ellarel.lprims.level0prims.TestPrim;

import java.io.Serializable;
import java.util.EmptyStackException;
import java.util.Stack;

import ellarel.sim.base.Family;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.Sim;
import ellarel.util.exception.InvalidUsage;

/**
 * Builds a logic function of I0..I3 from an equation string: a gate network under an FMAP or HMAP
 * on X4K families, a single LUT on Virtex, and only the ports on any other family.
 */
public class XLUT extends ImplementedSim {
	
	// ******************************************************
	// Constants
	// ******************************************************
	static public final String P_I0 = "I0";
	static public final String P_I1 = "I1";
	static public final String P_I2 = "I2";
	static public final String P_I3 = "I3";
	static public final String P_O   = "O";
	static public final String P_LO  = "LO";
	
	
	// ******************************************************
	// Instance Variables
	// ******************************************************
	private boolean i0P = false;
	private boolean i1P = false;
	private boolean i2P = false;
	private boolean i3P = false;
	
	/**
	 * canUseHMAP is cleared by checkEQN as soon as I3 appears in the equation.
	 */
	private boolean useHMAP = true;
	private boolean canUseHMAP = true;
	
	// ******************************************************
	// Token types
	// ******************************************************
	
	/**
	 *
	 * alphanumeric tokens are 'I0', 'I1', 'I2', 'I3'
	 * boolean operators are: '+' (OR), '*' (AND), '@' XOR, '~' (NOT)
	 * parentheses: '(' ')'
	 */
	private final static int PIN      = 0;
	private final static int AND      = 1;
	private final static int OR       = 2;
	private final static int INV      = 3;
	private final static int BUF      = 4;
	private final static int XOR      = 5;
	private final static int OPEN_PAREN  = 6;
	private final static int CLOSE_PAREN = 7;
	private final static int TEMP_OUTPUT = 8;
	private final static int BOOL     = 9;
	/**
	 * NULL marks the bottom of the operator stack in infix2postfix, so the operator loops stop
	 * there without an empty check.
	 */
	private final static int NULL     = 10;
	private final static int  MAX_NUM_INPUT_PORTS = 4;
	
	/**
	 * Both stacks keep the first token to process on top.
	 */
	private Stack infixOrdering;
	private Stack postfixOrdering;
	private String equation;
	private int netNumber;
	
	public XLUT(String family, String eqn, boolean useHMAP)
		throws InvalidUsage {
		super(family, 0, 0);
		equation = eqn;
		this.useHMAP = useHMAP;
		decideImplementation(family);
	}
	
	public XLUT(String family, String eqn) 
		throws InvalidUsage {
		super(family, 0, 0);
		equation = eqn;
		// default is not to implement with HMAPS
		this.useHMAP = false;
		decideImplementation(family);
	}
	
	/**
	 * Order matters: checkEQN sets the pin flags and infixOrdering, infix2postfix consumes that
	 * ordering, and the ports must exist before either implementation looks up port nets.
	 */
	private void decideImplementation(String family)
		throws InvalidUsage {
		checkEQN(equation);
		infix2postfix();
		if(postfixOrdering == null) {
			throw new InvalidUsage("Mismatched parentheses in EQN");
		}
		addXLUTPorts();
		if(family.equalsIgnoreCase(Family.X4KE) ||
			family.equalsIgnoreCase(Family.X4KEX) ||
			family.equalsIgnoreCase(Family.X4K)) {
			// Using I3 clears canUseHMAP, so asking for an HMAP with I3 in the equation fails
			// here.
			if((useHMAP)&&(!canUseHMAP))
				throw new InvalidUsage("Cannot have an HMAP if I3 is connected");
			implementAsGates();
		}
		else if(family.equalsIgnoreCase(Family.VIRTEX)) {
			implementAsLUT();
		}
	}
	
	/**
	 * Input ports are created only for pins in the equation, while O and LO are always created;
	 * makeArrays runs after the last addPort.
	 */
	private void addXLUTPorts() {
		if(i0P) this.addPort(P_I0, 0, 1);
		if(i1P) this.addPort(P_I1, 0, 1);
		if(i2P) this.addPort(P_I2, 0, 1);
		if(i3P) this.addPort(P_I3, 0, 1);
		this.addPort(P_O, 1, 1);
		this.addPort(P_LO, 1, 1);
		this.makeArrays();
	}
	
	/**
	 * This walks a clone, so postfixOrdering stays whole; the evaluation stack holds pin tokens
	 * and TEMP_OUTPUT tokens for gates already built.
	 */
	private void implementAsGates(){
		Stack postfixCopy = (Stack)postfixOrdering.clone();
		Stack evalStack = new Stack();
		Sim top = null;
		if(useHMAP) {
			top = new HMAP(Family.X4K);
			top.setName("HMAP");
		}
		else {
			top = new FMAP(Family.X4K);
			top.setName("FMAP");
		}
		top.connectNet(P_O, this.getPortNet(P_O));
		this.addSim(top); 
		int gateNum = 0;
		Sim g = null;
		while(!postfixCopy.empty()) {
			xToken t = (xToken)postfixCopy.pop();
			if(t.getType() == PIN) {
				evalStack.push(t);
				// input pin In of the map is driven by port I(n-1)
				int i = Integer.parseInt(t.getId().substring(1)) + 1;
				String pinName = "I" + i;
				top.connectNet(pinName, this.getPortNet(t.getId()));
				continue;
			}
			else if((t.getType() == AND)||(t.getType() == OR)||(t.getType() == XOR)) {
				g  = t.create();
				g.setName("gate" + gateNum++);
				this.addSim(g);
				xToken token1 = (xToken)evalStack.pop(); // the second operand
				gateConnector(
					(xToken)evalStack.pop(), // the first operand
					g,
					"I0");
				gateConnector(
					token1, // the second operand
					g,
					"I1");
				// The gate's output stands in for its result, so a later gate connects to it
				// through gateConnector.
				evalStack.push(new xToken(g));
			}
			else if(t.getType() == INV) {
				g = t.create();
				g.setName("gate" + gateNum++);
				this.addSim(g);
				// get the proper token
				xToken token = (xToken)evalStack.pop();
				gateConnector(
					token,
					g,
					"I");
				evalStack.push(new xToken(g));
			}
		}
		
		// A bare pin such as "I0" makes no gate, so a BUF is added to drive O.
		if(!evalStack.empty()) {
			xToken out = (xToken)evalStack.pop();
			if(out.getType() == PIN) {
				g = new BUF(Family.X4K);
				g.setName("gate" + gateNum++);
				this.addSim(g);
				gateConnector(
					out,
					g,
					"I");
			}
		}
		// connect the last gate to the O port
		g.connectNet(P_O, this.getPortNet(P_O));
		if(!evalStack.empty()) {
			System.out.println("Stack should be empty");
		}
	}
	
	/**
	 * A TEMP_OUTPUT operand gets a fresh internal net from the producing gate's O to this gate's
	 * port; a pin operand connects straight to the matching port net. netNumber only grows, so net
	 * names stay unique.
	 */
	private void gateConnector(xToken token, Sim g, String portName) {
		if(token.getType() == TEMP_OUTPUT) {
			Net n = this.addNet("net" + netNumber++);
			g.connectNet(portName, n);
			token.getSim().connectNet(token.getId(), n);
		}
		else {
			g.connectNet(portName, this.getPortNet(token.getId()));
		}
	}
	
	/**
	 * The LUT size follows the highest pin used, e.g. "I0*I1" gives LUT2; checkEQN guarantees
	 * every lower pin exists, so each port looked up here is present.
	 */
	private void implementAsLUT() {
		Sim lut = null;
		if(i3P) {
			lut = new LUT4(Family.VIRTEX, equation);
			lut.connectNet(P_I3, this.getPortNet(P_I3));
			lut.connectNet(P_I2, this.getPortNet(P_I2));
			lut.connectNet(P_I1, this.getPortNet(P_I1));
			lut.connectNet(P_I0, this.getPortNet(P_I0));
		}
		else if(i2P) {
			lut = new LUT3(Family.VIRTEX, equation);
			lut.connectNet(P_I2, this.getPortNet(P_I2));
			lut.connectNet(P_I1, this.getPortNet(P_I1));
			lut.connectNet(P_I0, this.getPortNet(P_I0));
		}
		else if(i1P) {
			lut = new LUT2(Family.VIRTEX, equation);
			lut.connectNet(P_I1, this.getPortNet(P_I1));
			lut.connectNet(P_I0, this.getPortNet(P_I0));
		}
		else if(i0P) {
			lut = new LUT1(Family.VIRTEX, equation);
			lut.connectNet(P_I0, this.getPortNet(P_I0));
		}
		lut.connectNet(P_O, this.getPortNet(P_O));
		lut.connectNet(P_LO, this.getPortNet(P_LO));
		lut.setName("LUT");
		this.addSim(lut);
	}
	
	/**
	 * returns the 16 bit INIT string of the equation, one character
	 * per input combination
	 */
	private String createINITString() {
		// bit starts at 15 and counts down with i0 changing fastest, so combination 0000 sets
		// index 15 and 1111 sets index 0; the leftmost character is the highest entry.
		StringBuffer sTemp = new StringBuffer(16);
		sTemp.insert(0, "0000000000000000");
		int bit = 15;
		for (int i3 = 0; i3 < 2; i3++) {
			for (int i2 = 0; i2 < 2; i2++) {
				for (int i1 = 0; i1 < 2; i1++) {
					for (int i0 = 0; i0 < 2; i0++) {
						if( simulate(i3, i2, i1, i0) ) {
							sTemp.setCharAt(bit, '1');
						}
						bit--;
					}
				}
			}
		}
		
		return( sTemp.toString());
	}
	
	// evaluate equation
	private boolean simulate(int i3, int i2, int i1, int i0) {
		// clone the postfixordering so that we don't lose
		// the information in postfixordering, since simulate
		// pops the ordering from the stack
		Stack postfixCopy = (Stack)postfixOrdering.clone();
		// create a stack to hold the results of evaluation
		Stack evalStack = new Stack();
		while(!postfixCopy.empty()) {
			// Do the actual evaluation
			xToken t = (xToken)postfixCopy.pop();
			if(t.getType() == PIN) {
				if(t.getId() == "I0") {
					evalStack.push(new xToken(BOOL, i0));
				}
				else if(t.getId().equals("I1")) {
					evalStack.push(new xToken(BOOL, i1));
				}
				else if(t.getId().equals("I2")) {
					evalStack.push(new xToken(BOOL, i2));
				}
				else if(t.getId().equals("I3")) {
					evalStack.push(new xToken(BOOL, i3));
				}
			}
			else if(t.getType() == AND) {
				xToken token2 = (xToken)evalStack.pop();
				boolean temp1 = ((xToken)evalStack.pop()).getBool();
				// if both are true push a true back on
				boolean temp = (temp1) && (token2.getBool());
				evalStack.push(new xToken(BOOL, temp));
			}
			else if(t.getType() == OR) {
				xToken token2 = (xToken)evalStack.pop();
				boolean temp1 = ((xToken)evalStack.pop()).getBool();
				// if either are true push a true back on
				boolean temp;
				temp = (temp1) || (token2.getBool());
				evalStack.push(new xToken(BOOL, temp));
			}
			else if(t.getType() == XOR) {
				xToken token2 = (xToken)evalStack.pop();
				xToken token1 = (xToken)evalStack.pop();
				// if exactly one is true push a true back on
				boolean temp;
				temp = (token1.getBool()) || (token2.getBool());
				if((token1.getBool())&&(token2.getBool())) {
					temp = false;
				}
				evalStack.push(new xToken(BOOL, temp));
			}
			else if(t.getType() == INV) {
				xToken token = (xToken)evalStack.pop();
				boolean temp = false;
				temp = !(token.getBool());
				evalStack.push(new xToken(BOOL, temp));
			}
			else if(t.getType() == BUF) {
				xToken token = (xToken)evalStack.pop();
				boolean temp = false;
				temp = token.getBool();
				evalStack.push(new xToken(BOOL, temp));
			}
		}
		// The one value left on the stack is the equation's result for this input combination.
		return(((xToken)evalStack.pop()).getBool());
	}
	
	/**
	 * Tokenises the equation, skipping spaces, tabs and line breaks; a pin is 'I' or 'i' followed
	 * by 0 to 3, and any other character throws.
	 */
	private void checkEQN(String s)
		throws InvalidUsage {
		if(s == null) {
			throw new InvalidUsage("Null EQN");
		}
		Stack opStack = new Stack();
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '+':
					// OR
					opStack.push(new xToken(OR));
					break;
				case '*' :
					// AND
					opStack.push(new xToken(AND));
					break;
				case '~' :
					// NOT
					opStack.push(new xToken(INV));
					break;
				case '@' :
					// XOR
					opStack.push(new xToken(XOR));
					break;
				case '(' :
					opStack.push(new xToken(OPEN_PAREN));
					break;
				case ')' :
					opStack.push(new xToken(CLOSE_PAREN));
					break;
				case ' ' :
					break;
				case '\n':
					break;
				case '\r':
					break;
				case '\t':
					break;
				case 'I' :
				case 'i' :
					//  Pin
					i++;
					if(i >= s.length()) {
						throw new InvalidUsage("Illegal Pin Name I");
					}
					char c2 = s.charAt(i);
					switch (c2) {
						case '0' :
							i0P = true;
							opStack.push(new xToken(this, "I0"));
							break;
						case '1' :
							i1P = true;
							opStack.push(new xToken(this, "I1"));
							break;
						case '2' :
							i2P = true;
							opStack.push(new xToken(this, "I2"));
							break;
						case '3' :
							i3P = true;
							opStack.push(new xToken(this, "I3"));
							canUseHMAP = false;
							break;
						default :
							throw new InvalidUsage("Illegal Pin Name I" + c2);
					}
					break;
				default:
					throw new InvalidUsage("Illegal character in EQN string: " + c);
			}
		}
		// Pins must be used from I0 upward without gaps, e.g. "I0*I2" is rejected; this lets
		// implementAsLUT choose the LUT size from the highest pin alone.
		if(( i3P && (!i0P || !i1P || !i2P)) ) {
			throw new InvalidUsage(
			"If I3 is in equation then so must be I0, I1 and I2");
		}
		if( i2P && (!i0P || !i1P) ) {
			throw new InvalidUsage(
			"If I2 is in equation then so must be I0 and I1");
		}
		if( i1P && !i0P ) {
			throw new InvalidUsage( "If I1 is in equation then so must be I0");
		}
		// reverse the ordering so the first token is on top
		infixOrdering = new Stack();
		while(!opStack.empty()) {
			infixOrdering.push(opStack.pop());
		}
	}
	
	/**
	 * The Shunting yard algorithm
	 * Output ordered in postfix notation
	 * and stored in the variable postfixOrdering
	 */
	private void infix2postfix() {
		// outputQueue is a stack, so the first output ends at the bottom; the final loop reverses
		// it so postfixOrdering has the first postfix token on top.
		Stack outputQueue = new Stack();
		Stack operatorStack = new Stack();
		operatorStack.push(new xToken(NULL));
		try {
			while(!infixOrdering.empty()) {
				// Pop a token from infixOrdering
				xToken op = (xToken)infixOrdering.pop();
				// INV is held like an open parenthesis until its operand has been output, then
				// popped by the next binary operator, a close parenthesis or the end; "~I0*I1"
				// gives I0 ~ I1 *.
				if((op.getType()==OPEN_PAREN)||(op.getType()==INV)) {
					operatorStack.push(op);
				}
				/*****************************************************************
				 * If the token is a pin, then add it to the output queue. *
				 * *****************************************************************/
				else if(op.getType() == PIN) {
					outputQueue.push(op);
				}
				/*****************************************************************
				 * If the token is an operator, op1, then: *
				 * * while there is an operator token, op2, at the top of the*
				 * operator stack, and * op1 is left associative and its
				 *precedence is less than or equal to that of op2, * or op1 is
				 *right associative and its precedence is less than that of op2,
				 * then:
				 * * pop op2 off the operator stack, onto the output queue; * *
				 * push op1 onto the operator stack. *
				 * *****************************************************************
				 *          OPERATOR  ASSOCIATIVITY
				 *          +          LEFT
				 *          @          LEFT
				 *          *          LEFT
				 *          INV        RIGHT
				 ****************************************************************/
				else if(op.getType() == AND) {
					xToken op2 = (xToken)operatorStack.peek();
					// AND pops only INV and AND, so it binds tighter than + and @, which pop all
					// four; OPEN_PAREN is never popped here, which keeps parenthesised groups
					// intact.
					while((op2.getType() == INV) || (op2.getType() == AND)) {
						outputQueue.push(operatorStack.pop());
						op2 = (xToken)operatorStack.peek();
					}
					operatorStack.push(op);
				}
				else if((op.getType() == XOR)||(op.getType() == OR)) {
					// + and @ share one level and associate left: "I0+I1@I2" gives I0 I1 + I2 @.
					xToken op2 = (xToken)operatorStack.peek();
					while((op2.getType() == INV) || (op2.getType() == AND)
						|| (op2.getType() == OR) || (op2.getType() == XOR)) {
						outputQueue.push(operatorStack.pop());
						op2 = (xToken)operatorStack.peek();
					}
					operatorStack.push(op);
				}
				/*****************************************************************
				 * If the token is a right parenthesis then: *
				 * * Until the token at the top of the stack is a left parenthesis,
				 * pop
				 * operators off the stack onto the output queue. * Pop the left
				 * parenthesis from the stack, but not onto the output queue. * If
				 * this stack runs out without finding a left parenthesis, then *
				 * there are * mismatched parentheses. *
				 * *****************************************************************/
				else if(op.getType()==CLOSE_PAREN) {
					xToken opFromStack = (xToken)operatorStack.pop();
					while(opFromStack.getType()!=OPEN_PAREN) {
						outputQueue.push(opFromStack);
						opFromStack = (xToken)operatorStack.pop();
					}
				}
				else {
					System.out.println("Unrecognised token in equation");
				}
			}
			/*****************************************************************
			 * When there are no more tokens to read: *
			 * * While there are still operator tokens in the stack: *
			 * * Pop the operator onto the output queue. *
			 * *****************************************************************/
			while(!(operatorStack.empty())&&
			(((xToken)operatorStack.peek()).getType()!=NULL)) {
				outputQueue.push(operatorStack.pop());
			}
			postfixOrdering = new Stack();
			while(!outputQueue.empty()) {
				postfixOrdering.push(outputQueue.pop());
			}
		}
		catch(EmptyStackException e) {
			System.err.println("Exception caught: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/* ********************************************************
	 * Inner Class xToken
	 * the data type of elements on Stack includes
	 *   - an instance of a Sim, thus can query the name
	 *   - boolean value
	 *   - operator type: AND, INV, BUF, OR, XOR, IOPin
	 ******************************************************* */
	private class xToken implements Serializable {
		private int type;
		String id;
		boolean bool = false;
		Sim sim;
		
		xToken(int type) {
			this.type = type;
		}
		
		xToken(Sim simComp, String id) {
			this.sim  = simComp;
			this.id   = id;
			type      = PIN;
		}
		
		xToken(Sim simComp) {
			this.sim  = simComp;
			// id is O so gateConnector wires the producing gate's output pin.
			this.id   = P_O;
			type      = TEMP_OUTPUT;
		}
		
		xToken(int Type, int b) {
			if(b==1) {
				bool = true;
			}
			else {
				bool = false;
			}
			int type = BOOL;
		}
		
		xToken(int Type, boolean b) {
			bool = b;
			int type = BOOL;
		}
		
		public int getType() {
			return(type);
		}
		
		public String getId() {
			return(id);
		}
		
		public Sim getSim() {
			return(sim);
		}
		
		public boolean getBool() {
			return(bool);
		}
		
		/**
		 * Returns null for any type other than AND, OR, XOR and INV; implementAsGates calls it
		 * only for those four.
		 */
		public Sim create() {
			Sim g = null;
			if(type == AND) {
				g = new AND2(Family.X4K);
			}
			else if(type == OR) {
				g = new OR2(Family.X4K);
			}
			else if(type == XOR) {
				g = new XOR2(Family.X4K);
			}
			else if(type == INV) {
				g = new INV(Family.X4K);
			}
			return(g);
		}
	}
	
	public static void main(String[] args) {
		// This equation uses all four pins, so on Virtex it becomes a LUT4 before being written as
		// EDIF.
		XLUT x1 = new XLUT(Family.VIRTEX, "(((I0*~I2)*I3)+((I1*I2)*I3))");
		x1.setName("HelloMom");
		TestPrim.testEDIF(x1, "xlut.edif");
	}
	
}
