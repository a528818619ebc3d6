/*
 * Passes a non-null actuals table to CommandInterpreter under the "GSET" keyword, then runs the
 * GENERATE command; null actuals do nothing.
 */
package ellarel.xworks.gui;

import java.util.Properties;

import ellarel.xworks.builder.CommandInterpreter;

/**
 * Output files from GUI actuals.
 */
public class ActualsToGenerate {


    //============================================================
    //CLASS METHODS
    //============================================================

    public static void convertActualsToBatch(Properties actuals) {

        if (actuals != null) {
            try {


                CommandInterpreter.convertPropsToText(actuals, "GSET");

                //
                // Invoke GENERATE.
                //
                CommandInterpreter.execute("GENERATE");
            } catch (Exception generateCmdException) {

                // Any failure ends the method silently, and a failed conversion means GENERATE is
                // never run.
                return;
            }
        }
    }


}
