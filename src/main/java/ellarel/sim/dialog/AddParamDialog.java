/*
 * Modal dialog that collects a parameter name, type and value in an AddParamPanel and adds that
 * parameter to a SchematicSim. Ok, by click or by Enter on the button, first checks the fields
 * with readVals and then calls addParam, in that order. Any non-null error string is shown in a
 * message dialog and the dialog stays open for another try. On success done becomes true and the
 * dialog is disposed; Cancel disposes it with done false. Callers read done after show returns.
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

import ellarel.sim.base.SchematicSim;

public class AddParamDialog extends Dialog implements ActionListener, KeyListener{
	Button BOk, BCancel;
	SchematicSim theSim;
	AddParamPanel infoPanel;
	String errMsg;
	/**
	 * Starts false; only a successful doOK sets it true.
	 */
	public boolean done;

	public AddParamDialog(Frame parent, SchematicSim theSim) {
		// Modal, so show blocks the caller until dispose; the title is the sim's class name.
		super(parent, theSim.getClass().getName(), true);
		Cursor saveCursor = parent.getCursor();
		// Wait cursor covers panel construction and pack, and is restored on the parent at the
		// end.
		parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		this.theSim = theSim;    

		infoPanel = new AddParamPanel();
		Panel p = new Panel();

		BOk = new Button("Ok");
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
		parent.setCursor(saveCursor);
	}

	public void keyPressed(KeyEvent ke){
		if (ke.getKeyCode() == KeyEvent.VK_ENTER){
			// Enter pressed while a button has focus acts like clicking it.
			if (ke.getSource() == BOk){
				doOK();
				return;
			}
			if (ke.getSource() == BCancel) {
				doCancel();
			}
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
		errMsg = infoPanel.readVals();
		if (errMsg != null) {
			MyMessageDialog myMessageDialog 
                            = new MyMessageDialog(getFrame(this), "Message", errMsg);
			myMessageDialog.setVisible(true);
			return;
		}

		// Runs only after readVals succeeded, because addParam works on the values readVals
		// cached.
		errMsg = infoPanel.addParam(theSim);
		if (errMsg != null) {
			MyMessageDialog myMessageDialog 
                            = new MyMessageDialog(getFrame(this), "Message", errMsg);
			myMessageDialog.setVisible(true);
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
	 * Walks up the parent chain from c and returns the first Frame, or null if none is found; the
	 * message dialogs use it as their owner.
	 */
	Frame getFrame(Component c) {
		while(c != null) {
			if (c instanceof Frame) {
				return (Frame)c;
			}
			c = c.getParent();
		}
		return null;
	}






}
