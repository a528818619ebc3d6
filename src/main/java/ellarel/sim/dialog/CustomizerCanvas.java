/*
 * Canvas that draws a sim's schematic symbol. The constructor walks the sim's ports, places ports
 * of type 0 down the left edge and all others down the right, and works out the height needed.
 * Each side starts at y 40 and steps 20 pixels per pin. paint then draws the box, the pins and the
 * labels from the stored SymbolPort array and height.
 */
package ellarel.sim.dialog;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import ellarel.sim.base.Port;
import ellarel.sim.base.PortEnumerator;
import ellarel.sim.base.Sim;

class CustomizerCanvas extends Canvas {
    SymbolPort[] pins;
    String  simname;
    /**
     * Canvas height in pixels, set in the constructor from the longer pin column.
     */
    int height;

    static final int SYMBOLWIDTH = 120;
    static final int BUSWIDTH = 4;
    static final int HALFBUSWIDTH = BUSWIDTH/2;
    static final int PINSEPARATION = 20;
    static final int PINLENGTH = 20;
    /**
     * The first pin on each side sits at y 40, one pin spacing below the box top at y 20.
     */
    static final int PINOFFSETY = PINSEPARATION * 2;
    static final int LEFTPINX = PINLENGTH;
    static final int RIGHTPINX = LEFTPINX + SYMBOLWIDTH;
    static final int TOTALWIDTH = 200;


    public CustomizerCanvas(Sim theSim) {
        simname = theSim.getClass().getName();

        int lefty, righty;
        lefty = righty = PINOFFSETY ;
        Port port;

        // Initialize the symbol pins
        PortEnumerator portEnum = new PortEnumerator(theSim);
        // The array is sized by getNumPorts and filled by position, so the enumerator must yield
        // exactly that many ports.
        pins = new SymbolPort[portEnum.getNumPorts()];

        for (int i = 0; portEnum.hasMoreElements(); i++){
            port = (Port)portEnum.nextElement();
            boolean multibit = false;
            // Any port whose width is not 1 is drawn as a bus.
            if (port.getWidth() != 1) multibit = true; 
            // port type 0: input pin on the left side
            if ( port.getPortType() == 0){
                pins[i] = new SymbolPort(LEFTPINX, lefty, port.getName(), true, multibit);
                lefty += PINSEPARATION;
            }	else {
                pins[i] = new SymbolPort(RIGHTPINX, righty, port.getName(), false, multibit);
                righty += PINSEPARATION;
            }
		}

        // Height is the next unused pin y on the longer side plus one spacing. For example, 3
        // inputs and 1 output give lefty 100 and righty 60, so height 120; the box then spans y 20
        // to 100 around pins at 40, 60 and 80.
        if ( lefty > righty) {
            height = lefty + PINSEPARATION;
        } else {
            height = righty + PINSEPARATION;
        }

	}


	public void paint(Graphics og) {
        FontMetrics fm = og.getFontMetrics();

        // Clear the canvas
        og.setColor(getBackground());
        // Only the TOTALWIDTH by height area is cleared.
        og.fillRect(0, 0, TOTALWIDTH, height);

        og.setColor(Color.blue);
        // Draw the symbol bounding rectangle
        og.drawRect(LEFTPINX, PINSEPARATION, SYMBOLWIDTH, height - 2 * PINSEPARATION);
			
        // Draw the pins
        og.setColor(Color.red);
        for (int i = 0; i < pins.length; i++){
            if (pins[i].left) {
                if (pins[i].isBus){
                    // A bus is a filled bar BUSWIDTH pixels tall, centered on the pin's y; a
                    // single-bit pin is a one-pixel line.
                    og.fillRect(0 , pins[i].y - HALFBUSWIDTH, LEFTPINX , BUSWIDTH);
                } else {
                    og.drawLine(0 , pins[i].y, PINLENGTH, pins[i].y);
                }
            } else {
                if (pins[i].isBus){
                    og.fillRect(RIGHTPINX, pins[i].y - HALFBUSWIDTH , PINLENGTH, BUSWIDTH);
                } else {
                    og.drawLine(RIGHTPINX + PINLENGTH, pins[i].y, RIGHTPINX, pins[i].y);
                }
            }
        }

        og.setColor(Color.red);
        //Write Labels on the symbol
        for (int i = 0; i < pins.length; i++){
            if (pins[i].left) {
                // Left labels start 2 pixels inside the box and right labels end 2 pixels inside
                // it; both are shifted down by half the font height.
                og.drawString(pins[i].text, PINLENGTH + 2, pins[i].y + fm.getHeight()/2);
            } else {
                og.drawString(pins[i].text, RIGHTPINX - fm.stringWidth(pins[i].text) - 2, pins[i].y + fm.getHeight()/2);
            }

        }

    } //paint

} //class
