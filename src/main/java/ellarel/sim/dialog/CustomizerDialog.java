/*
 * Modal dialog that hosts a sim's customization panel. The panel comes from the sim's
 * getCustomizerPanel, or is a DefaultCustomizerPanel when that returns null. Generate calls
 * readCustomVals and then customize on the panel, in that order. A non-null error is shown in a
 * popup and leaves the dialog open; success sets done and disposes it. Cancel, Escape, or Enter on
 * Cancel dispose it with done false; closing the window disposes it without changing done. Callers
 * read done after show returns.
 */
package ellarel.sim.dialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import ellarel.sim.base.CustomizerInterface;
import ellarel.sim.base.CustomizerPanelInterface;
import ellarel.sim.base.Sim;
import ellarel.util.MessageManager;

public class CustomizerDialog extends Dialog implements ActionListener, KeyListener{
    Button BOk, BCancel;
    public Sim theSim;
    Panel infoPanel;
    String errMsg;
    public boolean done;
    
    public CustomizerDialog(Frame parent, Sim s) {
        super(parent, s.getClass().getName(), true);
        Cursor saveCursor = parent.getCursor();
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        theSim = s;
        // The sim must implement CustomizerInterface, or this cast throws ClassCastException.
        infoPanel = ((CustomizerInterface)s).getCustomizerPanel();
        if (infoPanel == null){
            infoPanel = new DefaultCustomizerPanel(s);
        }
        infoPanel.requestFocus();
        
        addWindowListener(
            new WindowAdapter() {
        // Closing the window skips doCancel, so done keeps its value, which is false unless
        // Generate succeeded.
        public void windowClosing(WindowEvent we) {
           dispose();
        }
     }
        );

        Panel p = new Panel();
        BOk = new Button("Generate");
        BOk.addActionListener(this);
        BOk.addKeyListener(this);
        BCancel = new Button("Cancel");
        BCancel.addActionListener(this);
        BCancel.addKeyListener(this);
        p.add(BOk);
        p.add(BCancel);
        setLayout(new BorderLayout());
        add("Center", infoPanel);
        add("South", p);
        pack();
        setResizable(false);
        parent.setCursor(saveCursor);
    }
    
    /**
     * Has an effect only when the hosted panel is a SimCustomizerPanel; otherwise nothing happens.
     */
    public void setProjectDir(String projectDir){
        if (infoPanel != null && infoPanel instanceof SimCustomizerPanel){
           ((SimCustomizerPanel)infoPanel).setProjectDir(projectDir);
        }
    }
    
    public void keyPressed(KeyEvent ke){
        // Escape cancels no matter which button has focus.
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE){
            doCancel();
            return;
        }
        if ( ke.getKeyCode() == KeyEvent.VK_ENTER){
            if (ke.getSource() == BCancel) {
                doCancel();
                return;
            }
            // Enter on any button other than Cancel runs Generate.
            doOK();
        }
    }
    
    public void keyReleased(KeyEvent ke){
    }
    
    public void keyTyped(KeyEvent ke){
    }
    
    /********************
    Actions
    *********************/
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == BOk){
            doOK();
            return;
        }
        if (ae.getSource() == BCancel) {
            doCancel();
            return;
        }
    }
    
    void doOK(){
        // The panel must implement CustomizerPanelInterface; values are read first so that
        // customize works on checked input.
        errMsg = ((CustomizerPanelInterface)infoPanel).readCustomVals();
        if (errMsg != null) {
            MessageManager.popupErrorMsg(errMsg);
            return;
        }
        errMsg = ((CustomizerPanelInterface)infoPanel).customize();
        if (errMsg != null) {
            MessageManager.popupErrorMsg(errMsg);
            return;
        }
        done = true;
        dispose();
    }
    
    void doCancel(){
        done = false;
        dispose();
    }
    
    /**
     * Returns the nearest Frame found by walking up the parent chain from c, or null if there is
     * none.
     */
    static Frame getFrame(Component c) {
        while(c != null) {
            if (c instanceof Frame) {
                return (Frame)c;
            }
            c = c.getParent();
        }
        return null;
    }
}
