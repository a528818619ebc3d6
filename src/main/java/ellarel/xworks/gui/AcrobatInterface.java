package ellarel.xworks.gui;

import java.io.File;
import java.io.IOException;

import ellarel.util.MessageManager;
import ellarel.xworks.builder.FileNameManager;
import ellarel.xworks.builder.Xworks;

/**
 * Interface to Acrobat.
 */
class AcrobatInterface {


    //============================================================
    //CLASS METHODS
    //============================================================


    /**
       Bring up Acrobat on fileName.
       */
    static void open(String fileName) {

        // Despite its name, os holds the file separator used to join AcrobatPath and AcrobatName,
        // e.g. "C:\Acrobat" + "\" + "Acroread.exe".
        String os = System.getProperty("file.separator");
        File docFile = new File(fileName);

        //Ensure the document exists and can be read.
        if (!docFile.canRead()) {
            // A missing or unreadable document stops here, before any command is built or the
            // viewer path is checked.
            MessageManager.errorMsg("Can't open document " + fileName);
            return;
        }


        //Prepare the acrobat command args.
        String acrobatName =
            Xworks.xworksProps.getProperty("AcrobatName", "Acroread.exe");

        String acrobatCmd = Xworks.xworksProps.getProperty("AcrobatPath") + os +
                    acrobatName;

        //Validate that the acrobat path exists
        FileNameManager.validateFileExistance(acrobatCmd);
        String[] acrobatArgs = { acrobatCmd, fileName };


        acrobatCmd += " ";
        acrobatCmd += fileName;

        //Start Acrobat on the document.
        try {

            MessageManager.debugMsg("Executing: " + acrobatCmd);
            // exec returns without waiting for the viewer, so only a failure to launch is
            // reported.
            Runtime.getRuntime().exec(acrobatArgs);
        } catch (IOException e) {
            MessageManager.errorMsg("Could not start Acrobat " + acrobatCmd + " " +
                                    e);
        }
    }



}
