/*
 * Base applet with do-nothing defaults: an empty actuals map, showMe and doGenerate that report
 * success, and no OK or Cancel buttons. Subclasses override what they need.
 */
package ellarel.xworks.gui;

import java.applet.Applet;
import java.awt.Button;
import java.util.Properties;

public class XworksGUIApplet extends Applet {
    protected Properties actuals = new Properties();

    public Properties getActuals() {
        return actuals;
    }

    public boolean showMe() {
        return true;
    }

    public boolean doGenerate() {
        return true;
    }

    public Button getOkButton() {
        return null;
    }

    public Button getCancelButton() {
        return null;
    }

}
