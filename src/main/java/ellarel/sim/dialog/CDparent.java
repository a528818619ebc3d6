/*
 * Test frame with one button per simulator. A button press creates the sim, shows the customizer,
 * and on confirmation builds the sim and writes XNF output. actionPerformed stores the new sim in
 * theSim and a code in selection. selection then picks the follow-up: 0 shows AddParamDialog on a
 * new DesignSim before the customizer, 12 only shows a file dialog, and every other code goes
 * straight to CustomizerDialog. doFinal uses selection again to wire the adder's nets. Exceptions
 * raised on the way are printed, not propagated.
 */
package ellarel.sim.dialog;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ellarel.sim.base.DesignSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.SchematicSim;
import ellarel.sim.base.Sim;
import ellarel.sim.netlisters.Output;

public class CDparent extends Frame implements ActionListener {
    /**
     * Replaced on each sim button press; doFinal acts on whatever sim was created last.
     */
    Sim theSim;
    Button BQuit, BAdder, BFir, BDFF, BEQN, BIPad, BOPad, BBufPad, BRAM16, 
            BROM16, Bschem, BMult, BAddParam, BFileD;
    /**
     * Code of the last button pressed: 0 AddParamTest, 1 Adder through 11 FirNxW, 12 FileDialog.
     */
    int selection;
 	
    public static void main(String[] args) {
        CDparent cd = new CDparent();

        cd.pack();
        cd.setVisible(true);
    }

    public CDparent(){
        super("CDparent");

        BQuit = new Button("Quit");
        BQuit.addActionListener(this);
        BAdder = new Button("Adder"); 
        BAdder.addActionListener(this);
        BMult = new Button("Multiplier"); 
        BMult.addActionListener(this);
        BDFF = new Button("DFF");
        BDFF.addActionListener(this);
        BEQN = new Button("EQN");
        BEQN.addActionListener(this);
        BFir = new Button("FirNxW");
        BFir.addActionListener(this);
        BIPad = new Button("IPad"); 
        BIPad.addActionListener(this);
        BOPad = new Button("OPad");
        BOPad.addActionListener(this);
        BBufPad = new Button("BufPad");  BBufPad.addActionListener(this);
        BRAM16 = new Button("RAM16");
        BRAM16.addActionListener(this);
        BROM16 = new Button("ROM16");
        BROM16.addActionListener(this);
        Bschem = new Button("schem");
        Bschem.addActionListener(this);
        BAddParam = new Button("AddParamTest");
        BAddParam.addActionListener(this);
        BFileD = new Button("FileDialog");
        BFileD.addActionListener(this);

        Panel center = new Panel();
        center.setLayout(new FlowLayout());
        center.add(BAdder); center.add(BMult);
        center.add(BDFF);
	center.add(BEQN); center.add(BFir);
        center.add(BIPad); center.add(BOPad); center.add(BBufPad);
        center.add(BRAM16); center.add(BROM16);
        center.add(Bschem);
        center.add(BAddParam);
        center.add(BFileD);

        add("Center", center);
        
 	add("South", BQuit);
    }


 
    public void actionPerformed(ActionEvent ae){
		
        // Any exception here, such as a class that cannot be found, instantiated or cast to Sim,
        // is printed and the press is ignored.
        try{
            if (ae.getSource() == BQuit){
                System.exit(0); 
            } else if	(ae.getSource() == BAddParam) {
                theSim = new DesignSim();
                selection = 0;
            } else if (ae.getSource() == BAdder) {
                // Sims are created by class name through reflection, which needs a public
                // no-argument constructor.
                theSim = (Sim)Class.forName("ellarel.ip.smallsims.adder.Adder").newInstance();
                selection = 1;
            } else if (ae.getSource() == BMult) {
                theSim = (Sim)Class.forName("ellarel.ip.bigsims.mult.Mult").newInstance();
                selection = 2;
            } else if (ae.getSource() == BDFF) {
                theSim = (Sim)Class.forName("ellarel.ip.smallsims.DFF").newInstance(); 
                selection = 3;
            } else if (ae.getSource() == BEQN) {
                theSim = (Sim)Class.forName("ellarel.ip.smallsims.EQN").newInstance(); 
                selection = 4;
            } else if (ae.getSource() == BIPad) {
                theSim = (Sim)Class.forName("ellarel.ip.smallsims.ipad.IPad").newInstance();
                selection = 5;
            } else if (ae.getSource() == BOPad) {
                theSim = (Sim)Class.forName("ellarel.ip.smallsims.opad.OPad").newInstance();
                selection = 6;
            } else if (ae.getSource() == BBufPad) {
                theSim = (Sim)Class.forName("ellarel.ip.smallsims.BufPad").newInstance();
                selection = 7;
            } else if (ae.getSource() == BRAM16) {
                theSim = (Sim)Class.forName("ellarel.ip.smallsims.RAM16").newInstance();
                selection = 8;
            } else if (ae.getSource() == BROM16) {
                theSim = (Sim)Class.forName("ellarel.ip.smallsims.ROM16").newInstance();
                selection = 9;
            } else if (ae.getSource() == Bschem) {
                theSim = (Sim)Class.forName("ellarel.ip.bigsims.schemtest.schemtestSim").newInstance();
                selection = 10;
            } else if (ae.getSource() == BFir) {
                theSim = (Sim)Class.forName("ellarel.ip.bigsims.sdafir.FirNxW").newInstance();
                selection = 11;
            } else {
                FileDialog t = new FileDialog(this);
                // FileDialog is modal, so this blocks; if the user cancels, directory and file are
                // null and "null/null" is printed.
                t.show();
                System.out.println(t.getDirectory() + "/" + t.getFile()); 
                selection = 12;
            } // if ae.getSource()
 
            if (selection == 0){
                // The add-parameter dialog's own done result is not checked; the customizer opens
                // whatever the user chose there.
                new AddParamDialog(this, (SchematicSim)theSim).show();
                CustomizerDialog cd = new CustomizerDialog(this, theSim);
                cd.show();
                doFinal(cd.done);
                return;
            }			

            // The file dialog creates no sim, so there is nothing to customize.
            if (selection == 12)	
            return;

            CustomizerDialog cd = new CustomizerDialog(this, theSim);
            // Modal show blocks, so cd.done already holds the user's choice when doFinal runs.
            cd.show();
            doFinal(cd.done);
            return;
	}	
	catch(Exception e) {System.out.println(e.toString());}
		
   } //actionPerformed

    /**
     * Does nothing unless the customizer finished with Generate.
     */
    private void doFinal(boolean done){
        if (done) {
            System.out.println("Dialog Done");
            // For the adder, each port is connected to a new Net of the same name: a, b and sum
            // are given width 8, the others use the constructor without a width.
            if (selection == 1) {
 				theSim.connectNet("ci", new Net("ci",null)); 
				theSim.connectNet("co", new Net("co",null));
				theSim.connectNet("a", new Net("a",8,null));
				theSim.connectNet("b", new Net("b",8,null));
				theSim.connectNet("sum", new Net("sum",8,null));
				theSim.connectNet("ofl", new Net("ofl",null));
				theSim.connectNet("addsub", new Net("addsub",null));
			} 
            // Builds the sim and writes it out as XNF, in that order.
            theSim.implement("x4ke", 3, 2, null);
            new Output().doXNF(theSim, true);
        }
    }
}
