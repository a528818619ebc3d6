/*
 * Base for the block RAM primitives, accepting only the Virtex family. Each instance keeps sixteen
 * INIT strings, which callers read and replace through the MultipleInitStrings methods. Subclasses
 * get two helpers: addressBusWidth maps a data width to its address width, and addWidePort splits
 * a bus into one-bit ports. Its cached property set adds rlocnever on top of the set from
 * Level0Prim.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.Family;
import ellarel.sim.base.MultipleInitStrings;
import ellarel.util.exception.InvalidUsage;

abstract class RAMB4
    extends Level0Prim
    implements MultipleInitStrings
{
    // we assume max widths
    public static final int maxWidthA = 12;
    public static final int maxWidthD = 16;

    /**
     * One 64-character string per bank, sixteen in all, matching INIT_LENGTH and NUM_BANKS. The
     * initializer gives each instance its own array, so setInitString on one instance leaves the
     * others unchanged.
     */
    protected String init[] = {
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000000000000000000000000000000"
    };

    /**
     * This is separate from the Level0Prim field of the same name, so all RAMB4 subclasses share
     * this set while the other primitives share theirs.
     */
    private static CoreProperties staticCoreProperties = null;

    public final int NUM_BANKS = 16;
    public final int INIT_LENGTH = 64;

   /**
    * throws InvalidUsage if the family is not Virtex.
    */
    public RAMB4(String family)
    throws InvalidUsage
    {
        super(family);
        if (!family.equalsIgnoreCase(Family.VIRTEX)) {
            throw(new InvalidUsage("Cannot create "+getClass().getName()+" for "+family));
        }
        setPrimitive(true);
        makeArrays();
    }

    public CoreProperties getCoreProperties()
    {
        // Built once by wrapping the Level0Prim set, which already carries ulprimitive, so RAMB4
        // subclasses report both properties.
        if (staticCoreProperties == null)
        {
            staticCoreProperties = new CoreProperties(super.getCoreProperties());
            // NB we use rlocnever(true) here rather than unprunable(true).
            staticCoreProperties.addProperty("rlocnever",true);
        }
        return(staticCoreProperties);
    }

    /** for MultipleInitStrings interface always sixteen. */
    public int getMaxNumInitStrings()
    {
        return(init.length);
    }

    /**
     * get INIT strings for MultipleInitStrings interface.
     */
    public String getInitString(int number)
    {
        // A number outside 0 to 15 fails with ArrayIndexOutOfBoundsException from the array
        // access.
        return(init[number]);
    }

    public void setInitString(int number, String title)
    throws InvalidUsage
    {
        // The checks run in the order length, bank, characters, so a bad string for a bad bank
        // reports the length error. A null title throws NullPointerException here.
        if (title.length() != INIT_LENGTH) {
            throw(new InvalidUsage("INIT string not "+INIT_LENGTH+" characters - "+title));
        }
        if ((number < 0) || (number >= NUM_BANKS)) {
            throw(new InvalidUsage(number+" is not a valid RAM bank"));
        }
        else {
            // Each character must be a hex digit in either case, so a string containing a G or a
            // space is rejected. The bank is replaced only after all 64 characters pass.
            for (int i=0;i<title.length(); i++)
            {
                if ("0123456789ABCDEFabcdef".indexOf(title.charAt(i)) == -1)
                {
                    throw(new InvalidUsage(title.charAt(i)+" in INIT is not a legal character"));
                }
            }
            init[number] = title;
        }
    }

    protected int addressBusWidth(int dataBusWidth)
    throws InvalidUsage
    {
        // Every case keeps the data width times two to the power of the address width at 4096
        // bits: 1 x 2^12, 2 x 2^11, and so on down to 16 x 2^8. Any other width throws
        // InvalidUsage.
        switch (dataBusWidth)
        {
        case 1:
            return(12);
        case 2:
            return(11);
        case 4:
            return(10);
        case 8:
            return(9);
        case 16:
            return(8);
        default:
            throw(new InvalidUsage(dataBusWidth+" is not a valid data bus width"));
        }
    }

    /**
     * Here we take what looks like a single port and
     * break it into a series of single-bit ports.
     */
    protected void addWidePort(String portName, int direction, int portWidth)
    throws InvalidUsage
    {
        // check ranges
        if (portWidth < 0) {
            throw(new InvalidUsage(portWidth+" is not a valid port width"));
        }
        // Only the first letter is checked. A name starting with uppercase A is capped at 12 bits,
        // the largest result of addressBusWidth, and a name starting with D is capped at 16. An
        // empty name throws StringIndexOutOfBoundsException.
        if (portName.charAt(0) == 'A') {
            if (portWidth > maxWidthA) {
                throw(new InvalidUsage(portWidth+" is not a valid address port width"));
            }
        }
        else if (portName.charAt(0) == 'D') {
            if (portWidth > maxWidthD) {
                throw(new InvalidUsage(portWidth+" is not a valid data port width"));
            }
        }
        else {
            throw(new InvalidUsage(portName.charAt(0)+" is not A or D"));
        }

        // one port per bit, named portName_bit_
        for (int l=0; l<portWidth; l++) {
            // For example, DI with width 4 adds DI_0_, DI_1_, DI_2_ and DI_3_, all with the given
            // direction, and width 0 adds no ports.
            addPort(portName+"_"+l+"_", direction, 1);
        }
    }
}
