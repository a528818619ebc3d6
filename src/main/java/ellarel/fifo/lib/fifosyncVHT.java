/*
 * Describes a synchronous FIFO as a parametric HDL component that wraps one of two child FIFO
 * implementations. The constructor registers the parameters and the ten ports, and setPortWidths
 * sizes the data ports d and q from Port_Width. architectureBody copies the parameters and port
 * nets into fields, then builds the netlist from either a single-port RAM FIFO (fifosyns) or a
 * dual-port one (fifosynd), chosen by Dual_Port. An editor panel is loaded by class name, and main
 * runs a default instance through TestChip.testXNF.
 */
package ellarel.fifo.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;

public class fifosyncVHT extends HDLSim
{
    /**
     * Working copies of the parameters, filled at the start of architectureBody; the initial
     * values matter only if reading the parameters throws partway.
     */
    int            Port_Width;
    int            Depth;
    int            Address_Width;
    boolean        Dual_Port = false;
    boolean        Create_RLOCs_for_TBUFs = false;

    /**
     * Port nets looked up in architectureBody and passed to the child FIFO; any net after a
     * failing lookup stays null.
     */
    Net            d;
    Net            we;
    Net            re;
    Net            reset;
    Net            c;
    Net            full;
    Net            empty;
    Net            bufctr_ce;
    Net            bufctr_updn;
    Net            q;

    /**
     * Port_Width is limited to 4..80, and Create_RLOCs_for_TBUFs is registered but hidden from
     * display. A failure is only printed, so parameters after the failing call are not added.
     */
    public void addAllParams() {
        try {
      	    addParam("Port_Width",8);
            setParamRange("Port_Width",4,80);
            setParamDisplayable("Port_Width", true);

            addParam("Depth",16);
            setParamDisplayable("Depth",true);

            addParam("Address_Width",4);
            setParamDisplayable("Address_Width",true);

            addParam("Dual_Port",false);
            setParamDisplayable("Dual_Port",true);

            addParam("Create_RLOCs_for_TBUFs",false);
            setParamDisplayable("Create_RLOCs_for_TBUFs", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parameters are added before ports because setPortWidths reads Port_Width. The second addPort
     * argument is 0 for d, we, re, reset and c and 1 for the other five; d and q get 0 as their
     * third argument and are sized later.
     */
    public fifosyncVHT() {
        addAllParams();
        addPort("d",0,0);
        addPort("we",0,1);
        addPort("re",0,1);
        addPort("reset",0,1);
        addPort("c",0,1);
        addPort("full",1,1);
        addPort("empty",1,1);
        addPort("bufctr_ce",1,1);
        addPort("bufctr_updn",1,1);
        addPort("q",1,0);
    }

    /**
     * Both data ports take the same width, so Port_Width 8 gives an 8-bit d and an 8-bit q.
     */
    public void setPortWidths() {
	try
        {
	    setPortWidth("d", getParamInt("Port_Width"));
	    setPortWidth("q", getParamInt("Port_Width"));
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Dual_Port is a boolean, so exactly one of the two branches below runs. Both set the same
     * parameters, place the child at relative location 0,0 with userpm true, and wire reset to
     * sync_clr and the bufctr nets to counter_ce and counter_up_dn.
     */
    public void architectureBody(String name) {
	try
        {
            Port_Width = getParamInt("Port_Width");
            Depth = getParamInt("Depth");
            Address_Width = getParamInt("Address_Width");
            Dual_Port = getParamBoolean("Dual_Port");
            Create_RLOCs_for_TBUFs = getParamBoolean("Create_RLOCs_for_TBUFs");

	    //getting HDLSim ports
            d = getPortNet("d");
            we = getPortNet("we");
            re = getPortNet("re");
            reset = getPortNet("reset");
            c = getPortNet("c");
            full = getPortNet("full");
            empty = getPortNet("empty");
            bufctr_ce = getPortNet("bufctr_ce");
            bufctr_updn = getPortNet("bufctr_updn");
            q = getPortNet("q");
        } catch(Exception elistas) {
            elistas.printStackTrace();
        }

        // Sram FIFO
        if (Dual_Port == false) {
            fifosyns sramfifo = new fifosyns();
            sramfifo.setName("sramfifo_sync_ram_fifo");
            try {
	        sramfifo.setParam("width",Port_Width);
	        sramfifo.setParam("depth",Depth);
	        sramfifo.setParam("adrwid",Address_Width);
                sramfifo.setParam("usetbufrlocs",Create_RLOCs_for_TBUFs);
                sramfifo.setParam("rloc_x",0);
                sramfifo.setParam("rloc_y",0);
                sramfifo.setParam("userpm",true);
	    } catch(Exception elistas) {
	        elistas.printStackTrace();
	    }
    	    this.addHDLSim(sramfifo);
            sramfifo.connectNet("din",d);
            sramfifo.connectNet("c",c);
            sramfifo.connectNet("we",we);
            sramfifo.connectNet("re",re);
            sramfifo.connectNet("sync_clr",reset);
            sramfifo.connectNet("full",full);
            sramfifo.connectNet("empty",empty);
            sramfifo.connectNet("counter_ce",bufctr_ce);
            sramfifo.connectNet("counter_up_dn",bufctr_updn);
            sramfifo.connectNet("dout",q);
        }
        // Dram FIFO
        if (Dual_Port == true) {
            fifosynd dramfifo = new fifosynd();
            dramfifo.setName("dramfifo_dual_ram_fifo");
            try {
	        dramfifo.setParam("width",Port_Width);
	        dramfifo.setParam("depth",Depth);
	        dramfifo.setParam("adrwid",Address_Width);
                dramfifo.setParam("usetbufrlocs",Create_RLOCs_for_TBUFs);
                dramfifo.setParam("rloc_x",0);
                dramfifo.setParam("rloc_y",0);
                dramfifo.setParam("userpm",true);
	    } catch(Exception elistas) {
	        elistas.printStackTrace();
	    }
    	    this.addHDLSim(dramfifo);
            dramfifo.connectNet("din",d);
            dramfifo.connectNet("c",c);
            dramfifo.connectNet("we",we);
            dramfifo.connectNet("re",re);
            dramfifo.connectNet("sync_clr",reset);
            dramfifo.connectNet("full",full);
            dramfifo.connectNet("empty",empty);
            dramfifo.connectNet("counter_ce",bufctr_ce);
            dramfifo.connectNet("counter_up_dn",bufctr_updn);
            dramfifo.connectNet("dout",q);
        }
    }

    /**
     * Any failure, such as a missing class or one that is not a SimCustomizerPanel, yields null
     * instead of an exception.
     */
    public java.awt.Panel getCustomizerPanel() {
	java.awt.Panel panel = null;
        try
        {
	 panel = (SimCustomizerPanel)Class.forName("ellarel.fifo.lib.fifosyncVHTGUI").newInstance();
         ((SimCustomizerPanel)panel).setSim( this );
	}
	catch( Exception e )
	{
	 panel = null;
	}
	return panel;
    }

    public static void main(String[] args) {
        TestChip.testXNF( new fifosyncVHT(), args );
    }
}
