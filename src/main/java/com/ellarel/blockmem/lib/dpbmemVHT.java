/*
 * Wraps a dual-port block memory as a parameterized sim component with separate A and B address,
 * data, clock, write-enable, enable and reset ports. The constructor registers the parameters and
 * ports, and setPortWidths sizes the address and data buses from those parameters.
 * architectureBody reads the parameters and port nets, then writes an .mif init file through
 * spbmemVHT.write_meminit_file into the static working directory. When both depths are at most
 * 4096 it also creates a dp_only_block_memory and connects every outer net to it unchanged, so
 * setWorkingDirectory should be called before architectureBody.
 */
package com.ellarel.blockmem.lib;

import java.awt.Panel;
import java.io.File;

import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimInfoInterface;
import ellarel.sim.dialog.SimCustomizerPanel;

public class dpbmemVHT extends HDLSim implements SimInfoInterface {
        /**
         * Static, so one directory is shared by every instance of this class; until
         * setWorkingDirectory runs it is empty and the .mif path is just the component name.
         */
        static String workingDir="";
        /**
         * These fields are copied from parameters at the start of architectureBody; if a lookup
         * throws, the later ones keep their previous values.
         */
        int Data_Width_A;
        int Data_Width_B;
        int Depth_A;
        int Depth_B;
        int Address_Width_A;
        int Address_Width_B;
        String Default_Data="";
        String Component_Name="";
        String Memory_Initialization_Vector="";

        Net addra, addrb, dia, dib;
        Net clka, clkb, wea, web, ena, enb, rsta, rstb;
        Net doa, dob;

        /**
         * Each side defaults to 16 bits wide, 256 deep and 8 address bits (2^8 = 256, so the
         * default address covers the whole depth); if any call throws, the remaining parameters
         * are not registered.
         */
        public void addAllParams() {
        try {
                addParam("Data_Width_A", 16);
                setParamDisplayable("Data_Width_A",true);

                addParam("Data_Width_B", 16);
                setParamDisplayable("Data_Width_B",true);

                addParam("Depth_A", 256);
                setParamDisplayable("Depth_A",true);

                addParam("Depth_B", 256);
                setParamDisplayable("Depth_B",true);

                addParam("Address_Width_A", 8);
                setParamDisplayable("Address_Width_A",true);

                addParam("Address_Width_B", 8);
                setParamDisplayable("Address_Width_B",true);

                addParam("Default_Data", "");
                setParamDisplayable("Default_Data", true);

                addParam("Memory_Initialization_Vector", "");
                setParamDisplayable("Memory_Initialization_Vector", true);

        }catch(Exception exc){
                exc.printStackTrace();
        }
        }

        /**
         * Port names here must match the names used by setPortWidths and architectureBody, which
         * look ports up by string.
         */
        public dpbmemVHT(){
        addAllParams();

        addPort("addra",0,0);
        addPort("addrb",0,0);
        addBusPort("dia",0,0);
        addBusPort("dib",0,0);
        addPort("clka",0,1);
        addPort("clkb",0,1);
        addPort("wea",0,1);
        addPort("web",0,1);
        addPort("ena",0,1);
        addPort("enb",0,1);
        addPort("rsta",0,1);
        addPort("rstb",0,1);
        addBusPort("doa",1,0);
        addBusPort("dob",1,0);

        }

        /**
         * Each data output takes the same width parameter as the input on its side, so doa always
         * matches dia and dob matches dib; clock, enable and reset ports are not resized.
         */
        public void setPortWidths(){
        try {
                setPortWidth("addra",getParamInt("Address_Width_A"));
                setPortWidth("addrb",getParamInt("Address_Width_B"));
                setPortWidth("dia",getParamInt("Data_Width_A"));
                setPortWidth("dib",getParamInt("Data_Width_B"));
                setPortWidth("doa",getParamInt("Data_Width_A"));
                setPortWidth("dob",getParamInt("Data_Width_B"));

        }catch(Exception exc){
                exc.printStackTrace();
        }
        }

        public void architectureBody(String filename){
        //
        // write_meminit_file is in spbmemVHT
        //

        try {
                Data_Width_A = getParamInt("Data_Width_A");
                Data_Width_B = getParamInt("Data_Width_B");
                Depth_A = getParamInt("Depth_A");
                Depth_B = getParamInt("Depth_B");
                Address_Width_A = getParamInt("Address_Width_A");
                Address_Width_B = getParamInt("Address_Width_B");
                Default_Data =getParamString("Default_Data");
                // InstanceName is not added by addAllParams, yet it is read here and becomes the
                // base name of the .mif file.
                Component_Name =getParamString("InstanceName");
                Memory_Initialization_Vector = getParamString("Memory_Initialization_Vector");

                addra=getPortNet("addra");
                addrb=getPortNet("addrb");
                dia=getPortNet("dia");
                dib=getPortNet("dib");
                clka=getPortNet("clka");
                clkb=getPortNet("clkb");
                wea=getPortNet("wea");
                web=getPortNet("web");
                ena=getPortNet("ena");
                enb=getPortNet("enb");
                rsta=getPortNet("rsta");
                rstb=getPortNet("rstb");
                doa=getPortNet("doa");
                dob=getPortNet("dob");

        } catch(Exception exc) { exc.printStackTrace(); }
        // Only side A's depth and width shape the init file, and this call runs even after the
        // catch above has fired.
        spbmemVHT.write_meminit_file(Component_Name, workingDir, Depth_A, Data_Width_A,
                             Default_Data, Memory_Initialization_Vector);

        // If either depth exceeds 4096, no inner memory is created and the port nets stay
        // unconnected.
        if (Depth_A <= 4096 && Depth_B <= 4096) {
                dp_only_block_memory dp1 = new dp_only_block_memory();
                dp1.setName("depth_le_4096_a1");
                try {
                        dp1.setParam("width_a", Data_Width_A);
                        dp1.setParam("width_b", Data_Width_B);
                        dp1.setParam("depth_a", Depth_A);
                        dp1.setParam("depth_b", Depth_B);
                        dp1.setParam("address_width_a",Address_Width_A);
                        dp1.setParam("address_width_b",Address_Width_B);
                        dp1.setParam("default_data", Default_Data);

                        // Set meminitdata to be passed in as a param only if it is not null.
                        if( Memory_Initialization_Vector != null )
                        dp1.setParam("meminitdata", Memory_Initialization_Vector);

                } catch(Exception exc) {
                        exc.printStackTrace();
                }
                // The inner sim is added before its ports are connected, and each outer net is
                // passed through unchanged under the same port name.
                addHDLSim(dp1);
                dp1.connectNet("addra",addra);
                dp1.connectNet("addrb",addrb);
                dp1.connectNet("dia",dia);
                dp1.connectNet("dib",dib);
                dp1.connectNet("clka",clka);
                dp1.connectNet("clkb",clkb);
                dp1.connectNet("wea",wea);
                dp1.connectNet("web",web);
                dp1.connectNet("ena",ena);
                dp1.connectNet("enb",enb);
                dp1.connectNet("rsta",rsta);
                dp1.connectNet("rstb",rstb);
                dp1.connectNet("doa",doa);
                dp1.connectNet("dob",dob);
        }
        }

        public Panel getCustomizerPanel(){
                try{
                        // The GUI class is loaded reflectively by name; any failure, such as a
                        // missing class or a failed cast, makes this return null.
                        SimCustomizerPanel panel = (SimCustomizerPanel)Class.forName("com.ellarel.blockmem.lib.dpbmemVHTGUI").newInstance();
                        panel.setSim(this);
                        return panel;
                }catch(Exception exc){return null;}
        }

        /**
         * Builds an instance with default parameters and hands it to ParametricSim.testEDIF with
         * the output name "dpbmem.edn" and the command-line arguments.
         */
        public static void main(String[] args){
        dpbmemVHT mem = new dpbmemVHT();
        System.out.println("Instantiated Dual Port Memory");
        ParametricSim.testEDIF(mem,"dpbmem.edn",false,args);
        }

        public void setWorkingDirectory(String directory) {
        // The trailing separator is needed because write_meminit_file joins this string directly
        // with the file name.
        workingDir = directory + File.separator;
        }
}
