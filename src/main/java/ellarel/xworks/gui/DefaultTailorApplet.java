package ellarel.xworks.gui;

import java.awt.Button;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Panel;
import java.io.FileNotFoundException;
import java.util.Properties;

import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.xworks.builder.ModuleTailor;
import ellarel.xworks.taxonomy.TaxonomyModule;

public class DefaultTailorApplet extends XworksGUIApplet {

    private TextFieldPanel [] moduleOptionsArray;
    private ModuleTailor moduleTailor;

	/**
	 * Reports that an empty DefaultTailorApplet was constructed.
	 */
    public DefaultTailorApplet() {
	// Builds no options or buttons.
	MessageManager.errorMsg("Illegal construction of DefaultTailorApplet");
    }


    public DefaultTailorApplet(TaxonomyModule module) {

        try {
            moduleTailor = new ModuleTailor(module);
	    } catch (FileNotFoundException e) {
	        MessageManager.errorMsg("Reading .fom file. CORE Generator installation is corrupt." +
        				"  You will not be able to generate " + module.getName());
	        return;
    	}

	// A positive result from readform reports a problem, but construction still continues.
	if (moduleTailor.readform() > 0) {
	  MessageManager.errorMsg("Reading .fom file. CORE Generator installation is corrupt." +
        				"  You will not be able to generate " + module.getName());
	}

	Assert.notNull(moduleTailor);

	int i = 0;
        // The array is sized by getnumparams, but the loop below stops at the first null name. i
        // counts the slots actually filled.
        moduleOptionsArray = new TextFieldPanel[moduleTailor.getnumparams()];
    	    moduleTailor.startiter();
            String p_name = null;
        String p_val = null;

          // startiter positions the tailor, getname and getval read the current entry, and
          // nextiter advances. A null name ends the loop.
          p_name = moduleTailor.getname();
            p_val = moduleTailor.getval();

        while (p_name != null) {

 	    moduleOptionsArray[i] = new TextFieldPanel(p_name, p_val);
	    moduleTailor.nextiter();

            p_name = moduleTailor.getname();
            p_val = moduleTailor.getval();
	    i++;
	}

	//
	// i is number of actual items that have been added
	//
	this.setLayout(new GridLayout(i+1, 1));

	//
	// Each option panel is added at the top, so they appear in reverse order.
	//
	int j;
	// The grid has i option rows plus one for the buttons, e.g. 3 options give 4 rows.
	for (j=0; j<i; j++) {
	      add(moduleOptionsArray[j], 0);
	}

	final Button generateButton, cancelButton;
	generateButton = new Button("Generate");
	cancelButton = new Button("Cancel");

	Container buttonContainer = new Panel();
	buttonContainer.add(generateButton);
	buttonContainer.add(cancelButton);

	//
	// The buttons go in the bottom of the grid.
	//
	add(buttonContainer);

     }



   /**
    * Collect the option values, keyed by title with spaces replaced by underscores.
    */
    public Properties getActuals() {
	Properties returnActuals = new Properties();

	//
	// Construct the actuals from the textlines.
	//
	int index;
	for (index = 0; index < moduleOptionsArray.length && moduleOptionsArray[index] != null; index++) {
	    // When two titles give the same key after the replacement, the later one wins.
	    returnActuals.put(moduleOptionsArray[index].getTitle().replace(' ', '_'), moduleOptionsArray[index].getText());
	}
	return returnActuals;
    }




}
