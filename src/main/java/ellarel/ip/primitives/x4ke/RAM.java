/*
 * Extends the ROM primitive with data and write-enable ports. It comes in a 16-entry form with
 * address lines A0 to A3 and a 32-entry form that adds A4. Each step reads the address lines and
 * drives O from the stored initial contents, and the port count, seven or eight, tells the two
 * forms apart.
 */
package ellarel.ip.primitives.x4ke;

import ellarel.sim.base.Net;
import ellarel.sim.base.Sim;

public class RAM extends ROM
{
    public RAM(String aname, int aiRowOffset, int aiColOffset,
               String alocstr, String aninitval,
               Net anA0, Net anA1, Net anA2, Net anA3,
               Net anD, Net anWE, Net anO)
    {
        super(aname,aiRowOffset,aiColOffset,alocstr,aninitval,
              anA0,anA1,anA2,anA3,anO);
        addPort("D",0,1,anD);
        addPort("WE",0,1,anWE);
        makeArrays();
    }
    
    public RAM(String aname, int aiRowOffset, int aiColOffset,
               String alocstr, String aninitval,
               Net anA0, Net anA1, Net anA2, Net anA3,Net anA4,
               Net anD, Net anWE, Net anO)
    {
        // The five-address form discards the placement string it is given and passes null to ROM.
        super(aname,aiRowOffset,aiColOffset,null,aninitval,
              anA0,anA1,anA2,anA3,anA4,anO);
        addPort("D",0,1,anD);
        addPort("WE",0,1,anWE);
        makeArrays();
    }    
    public Sim simClone(Net nets[])
    {
        Sim sim=null;
        // For seven ports, nets 0 to 3 are A0 to A3, nets[4] is O, and nets[5] and nets[6] are D
        // and WE; for eight ports, nets[5] is O and nets[6] and nets[7] are D and WE. Any other
        // count returns null.
        if(getNumPorts() == 7)
            sim=new RAM(getName(),getPlaceInfo().getRowOffset(),
                        getPlaceInfo().getColOffset(),
                        getPlaceInfo().getLocstr(),initValHex,nets[0],nets[1],
                        nets[2],nets[3],nets[5],nets[6],nets[4]);
        else if(getNumPorts() == 8)
            sim=new RAM(getName(),getPlaceInfo().getRowOffset(),
                        getPlaceInfo().getColOffset(),
                        null,initValHex,nets[0],nets[1],
                        nets[2],nets[3],nets[4],nets[6],nets[7],nets[5]);
        return sim;
    }
    public void singleStep(int delay)
    {
        readInputSignals();
        // signal value 3 is HI, 0 is LO
        int addrval;
        // A4, when present, is the top address bit and A0 is the lowest; any value other than 3
        // counts as 0. For example, A3 and A0 HI with the others LO gives address 9 in the
        // four-line form.
        if(getNumPorts() == 8)
        {
            addrval=getPortNet("A4").getSignalBitVal() == 3 ? 1:0;
            addrval=(addrval << 1) | (getPortNet("A3").getSignalBitVal()
                                      == 3 ? 1:0);
        }
        else
            addrval=getPortNet("A3").getSignalBitVal() == 3 ? 1:0;

        addrval=(addrval << 1) | (getPortNet("A2").getSignalBitVal()
            == 3 ? 1:0);
        addrval=(addrval << 1) | (getPortNet("A1").getSignalBitVal()
            == 3 ? 1:0);
        addrval=(addrval << 1) | (getPortNet("A0").getSignalBitVal()
            == 3 ? 1:0);
        // The output is HI when initVal holds '1' at that address and LO otherwise.
        getPortNet("O").setSignalBitVal(
            initVal[addrval] == '1' ? 3 : 0);
        getPortNet("O").propagateSignal();
        writeOutputSignals();
    }
}
