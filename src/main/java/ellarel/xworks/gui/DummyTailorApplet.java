package ellarel.xworks.gui;

import java.awt.Button;
import java.awt.Event;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import ellarel.util.MessageManager;
import ellarel.xworks.builder.Xworks;

public class DummyTailorApplet extends XworksGUIApplet
{

	public boolean showMe()
		{
		// Never shown. The results are read from COREARGS.DAT instead.
		return false;
		}


    public Button generateButton;


	//Read the GUI results and simulate pressing Generate or Cancel
	public void simulateGenerateButtonEvent()
		{
		//put results into properties
		readResultsIntoActuals();

		if (actuals == null)
		 	  {
	    	  MessageManager.errorMsg("GUI failed to produce args file.");
		      }

		String s;
	// Only CANCELLED equal to "1" cancels. A missing key takes the default and counts as Generate.
	if (actuals != null && !(new String(actuals.getProperty("CANCELLED", "dummy default")).equals("1")))
	   {
		   s = new String("Generate");
	   }
	else
	   {
	   	   s = new String("Cancel");
	   	   // Cleared so that a cancel leaves no actuals behind.
	   	   actuals = null;
	   	   }
   		Button eventButton = new Button(s);
		// The target is a new button carrying only the label, so handlers must match on "Generate"
		// or "Cancel" and not on the generateButton field.
		deliverEvent(new Event (eventButton, Event.ACTION_EVENT, null));

		}

	private void readResultsIntoActuals() {
	// Read the actuals from the properties file.

	String filePath = Xworks.xworksProps.getProperty("ProjectPath");

	// Create the complete file path for the properties.
	String propertyFilePath = filePath + System.getProperty("file.separator")
        + "COREARGS.DAT";

	// Load the actuals from the file.
	FileInputStream
		propertyFileStream = null;
	try {
	    propertyFileStream
            = new FileInputStream(propertyFilePath);
	    // Each run reads into a fresh table, so an earlier cancel or failed read, which left
	    // actuals null, does not carry over.
	    actuals = new Properties();
	    actuals.load(propertyFileStream);
	} catch (Exception e) {
	    MessageManager.errorPrintln("Reading GUI dump file " + propertyFilePath + " " + e);
	    // Any read failure leaves actuals null, which the caller treats as Cancel.
	    actuals = null;
	} finally {
	    if (propertyFileStream != null) {
	        try {
	            propertyFileStream.close();
	        } catch (IOException e) {
	        }
	    }
	}

    }


}
