/*
 * Plain holder for a position, a text and two flags, all set by the constructor.
 */
package ellarel.sim.dialog;

class SymbolPort {

    int x,y;
    String text;
    boolean left;
    boolean isBus;

    SymbolPort(int x, int y, String text, boolean left, boolean isBus) {

	this.x = x;
	this.y = y;
	this.text = text;
	this.left = left;
	this.isBus = isBus;
    }

}
