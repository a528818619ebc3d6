package ellarel.widget.dialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import ellarel.util.AWTToolbox;
import ellarel.util.Assert;
import ellarel.util.ImageDump;

/**
 * A generic acknowledgement popup with a single OK button.  The acknowledgement
 * message is automatically word-wrapped.
 * The AcknowledgeDialog is a modal dialog (i.e. it blocks, awaiting user
 * intervention).
 * Dialog response can be obtained by a call to selection().
 */
public class AcknowledgeDialog extends Dialog 
				implements ActionListener, KeyListener {

/**
  * constants representing different severities of the acknowledge
  * dialog.
  */
  public static final int SEVERITY_WARNING = 0;
  public static final int SEVERITY_ERROR = 1;
  public static final int SEVERITY_INFO = 2;

  /**
   * constants representing user response.
   */
  public static final int NONE = 0;
  public static final int OK = 1;

  private Button okButton;
  private Panel messagePanel;
  private Panel actionPanel;
  private int selection = NONE;

  private String acknowledgeMessage;
  private int severity;

/**
 * Constructs a new AcknowledgeDialog instance.
 * 
 * @param parent the parent window.
 * @param severity the severity of the thing to acknowledge.
 * @param acknowledgeMessage the message to acknowledge.
 */
  public AcknowledgeDialog(Frame parent, 
			   int severity,
			   String acknowledgeMessage) {
    // A blank two-space title satisfies the non-null title assertion.
    this(parent, "  ", severity, acknowledgeMessage);
  }

/**
 * Constructs a new AcknowledgeDialog instance with the specified title.
 * 
 * @param parent the parent window.
 * @param title the title of this dialog window.
 * @param severity the severity of the thing to acknowlege.
 * @param acknowledgeMessage the message to acknowledge.
 */
  public AcknowledgeDialog(Frame parent, 
			   String title, 
			   int severity,
			   String acknowledgeMessage) {
    // Modal, so showing the dialog blocks the caller until it is disposed.
    super(parent, title, true); // modal dialog

    Assert.notNull(title);
    Assert.notNull(acknowledgeMessage);
    // Severity must be one of the three SEVERITY_ constants; no icon exists for any other value.
    Assert.notFalse((severity == SEVERITY_WARNING)||
		    (severity == SEVERITY_ERROR)||
		    (severity == SEVERITY_INFO));

    // These fields must be set before initializeMessagePanel(), which reads both severity and
    // acknowledgeMessage.
    this.acknowledgeMessage = acknowledgeMessage;
    this.severity = severity;

    // initialize the message panel
    initializeMessagePanel();
    
    // initialize the action panel
    initializeActionPanel();

    setLayout(new BorderLayout());
    add("Center", messagePanel);
    add("South", actionPanel);

    // pack the dialog
    pack();

    // close the dialog when the window is closed
    addWindowListener(
      new WindowAdapter() {
	public void windowClosing(WindowEvent e) {
	  // Closing the window disposes the dialog without setting a selection, so selection() remains
	  // NONE.
	  dispose();
	}
      }
    );

  }

  private void initializeActionPanel() {
    // construct the action panel
    actionPanel = new Panel();
    
    okButton = new Button("  OK  ");
    okButton.addActionListener(this);
    okButton.addKeyListener(this);
    // The listener is added to both the button and the dialog, so Enter or Escape works whichever
    // of them has focus.
    addKeyListener(this);
    actionPanel.add(okButton);

    okButton.requestFocus();
  }


  private void initializeMessagePanel() {
    // create the icon
    Image icon = null;
    Image gifImage = null;
    messagePanel = new Panel();

    if (severity == SEVERITY_WARNING) {
      gifImage = Toolkit.getDefaultToolkit().createImage(exclamationBytes);
    }
    else if (severity == SEVERITY_ERROR) {
      gifImage = Toolkit.getDefaultToolkit().createImage(criticalBytes);
    } else if (severity == SEVERITY_INFO) {
      gifImage = Toolkit.getDefaultToolkit().createImage(infoBytes);
    }
    icon = gifImage;
    // Only the three severity constants select an image, so this fails if the constructor's
    // severity check was bypassed.
    Assert.notNull(icon);
    
    // The icon is loaded here, before pack() runs in the constructor.
    AWTToolbox.waitForImage(this, icon);
    ImageCanvas image = new ImageCanvas(icon);
    messagePanel.add(image);
    
    // construct the message panel.
    // It is either a simple label (in case the message length is less than
    // 80 characters, or a bunch of words wrapped (at 80 characters).
    if (acknowledgeMessage.length() < 80) {
      Label message = new Label(acknowledgeMessage);
      messagePanel.add(message);
    } else {
      Container multiLineLabel = new Panel();
      // Zero rows means any number of rows in one column, one Label per wrapped line.
      multiLineLabel.setLayout(new GridLayout(0, 1));
      do {
	// put words on a line until no more fit; break at the last
	// space within 80 characters, or hard at 80 if there is none
	String thisline = acknowledgeMessage;
	int end = -1;
	if (acknowledgeMessage.length() > 80) {
	  // Each line keeps its trailing space. For a 100-character message whose last space within 80
	  // is at index 75, end is 76. The line is characters 0..75, and the remaining 24 characters
	  // form the final line.
	  end = 
	    acknowledgeMessage.substring(0, 80).lastIndexOf(' ')+1;
	  // No space in the first 80 characters makes lastIndexOf return -1, so end is 0. A space only
	  // at index 0 gives end 1. Both cases break hard at 80 instead.
	  if (end <= 1)
	    end = 80;

	  thisline = acknowledgeMessage.substring(0, end);
	  acknowledgeMessage = 
	    acknowledgeMessage.substring(end);
	}
	else 
	  acknowledgeMessage = null;

	multiLineLabel.add(new Label(thisline));
      } while (acknowledgeMessage != null);

      messagePanel.add(multiLineLabel);
    }
  }

/**
 * Returns the selection (i.e. OK) made by the user.
 *
 * @return the user selection.
 */
  int selection() {
    // Fails unless OK was chosen by button or key, so call this only after the dialog has been
    // dismissed that way.
    Assert.notFalse(this.selection != NONE);
    return this.selection;
  }
    
  /**
   * implements ActionListener
   * We get here when the user pressed the OK button.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == this.okButton) {
      doOk();
    }
  }
  /**
   * Button, Enter and Escape all end up here, so every accepted response is recorded as OK.
   */
  private void doOk() {
    this.selection = OK;
    this.dispose();
  }

  public void dialogDismissed(Dialog d) {
  }

  public void processKeyEvent(KeyEvent e) {
    super.processKeyEvent(e);
    // Typed characters arrive with an undefined key code, so this matches a typed linefeed or
    // carriage return rather than a key press.
    if ((e.getKeyCode() == KeyEvent.VK_UNDEFINED) &&
	(e.getKeyChar() == '\012' /* linefeed */ ||
	 e.getKeyChar() == '\015' /* carriage return */)) {
      doOk();
    }
  }

  public void keyPressed(KeyEvent e) {
  }
  public void keyReleased(KeyEvent e) {
  }
  public void keyTyped(KeyEvent e) {
    // Escape is accepted along with linefeed and carriage return, and it also confirms OK because
    // the dialog has no cancel choice.
    if ((e.getKeyChar() == '\012') || 
	(e.getKeyChar() == '\015') || 
	(e.getKeyChar() == '\033')) {
      doOk();
    }
  }

  /**
   * Each call decodes the embedded bytes into a new Image.
   */
  public static Image getCriticalImage() {
    return Toolkit.getDefaultToolkit().createImage(criticalBytes);
  }

  /**
   * The result is whatever ImageDump.writeImage reports for writing the embedded bytes under the
   * given file.
   */
  public static boolean writeCriticalImage(File criticalFile) {
    return ImageDump.writeImage(criticalFile, "critical.gif", criticalBytes);
  }

  public static Image getExclamationImage() {
    return Toolkit.getDefaultToolkit().createImage(exclamationBytes);
  }

  public static boolean writeExclamationImage(File exclamationFile) {
    return ImageDump.writeImage(exclamationFile,"exclamation.gif",exclamationBytes);
  }

  public static Image getInfoImage() {
    return Toolkit.getDefaultToolkit().createImage(infoBytes);
  }

  public static boolean writeInfoImage(File infoFile) {
    return ImageDump.writeImage(infoFile, "info.gif", infoBytes);
  }

  private static byte[] criticalBytes =
  {
        71, 73, 70, 56, 57, 97, 34, 0, 34, 0, -77, 0, 0, 123, 0, 0, 123, 123, 123,
        -67, -67, -67, -1, 0, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 33, -7, 4, 1, 0, 0, 2, 0, 44, 0, 0, 0, 0, 34, 0,
        34, 0, 64, 4, -71, 80, -56, 73, -85, -67, 88, -128, -63, -5, -21, -96, 23, 14, 64, 80, 109, 35, -8, -84,
        108, 10, -106, 38, -123, -70, 116, 7, 7, 113, 86, -31, 60, -81, 99, -128, 89, -51, 6, -56, 8, 85, -84, -49,
        32, -87, 28, -107, 100, 35, 38, -78, 21, -70, 97, 2, 71, -38, 13, -9, -101, 4, -77, -100, 111, -41, 59, 28,
        22, 47, 71, 105, 72, 109, -53, 105, 106, 76, -86, 11, 38, 1, 115, -30, 73, 45, -73, 30, 93, -71, -28, 109,
        110, 100, 101, 41, 86, 99, 56, 95, -119, 91, 123, 99, 39, -118, 65, -115, 64, -124, 36, -111, 118, 101, 103,
        70, -109, 115, -126, 124, 107, 126, 41, -128, 97, 22, 89, 108, 75, 121, 85, -116, -106, 120, -95, 47, 57,
        -106, 119, -91, -123, 123, -81, -85, 53, 116, 111, -96, -89, -79, -127, -125, 30, -89, 83, -97, -127, 110,
        -92, 112, 78, 62, 39, -102, -78, -116, -93, -81, 78, 91, 93, 88, 65, 115, 65, 61, -100, 63, -43, -40, -57,
        -111, -37, 58, 17, 0, 0, 59
  };

  private static byte[] exclamationBytes =
  {
        71, 73, 70, 56, 57, 97, 35, 0, 34, 0, -77, 0, 0, 0, 0, 0, 123, 123, 0,
        123, 123, 123, -67, -67, -67, -1, -1, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 33, -7, 4, 1, 0, 0, 3, 0, 44, 0, 0, 0, 0,
        35, 0, 34, 0, 64, 4, -81, 112, -56, 73, -85, -67, 56, 7, -62, 123, 7, -126, -112, 105, 30, 23, 0, -24, 86,
        -126, 34, 89, -82, 40, -16, 122, -20, 24, -34, 120, -82, -25, -93, -91, 126, -95, 94, -17, 71, -120, -95,
        104, 65, -31, -128, 88, 26, 0, 6, 51, 78, -51, 23, -83, 86, -99, 55, -91, 68, -27, -44, 106, -103, -46, -92,
        -73, -14, 115, -94, -96, -31, -42, -104, 105, -108, 33, -43, -61, 104, 76, 46, -66, -128, -83, -77, 41, -27,
        -34, 60, -29, -11, 19, 39, 109, -125, -124, 109, 60, 94, 1, -119, 99, 95, 30, 88, -117, 46, -115, -128,
        -113, 75, 81, 88, 112, -117, 124, 28, -106, -109, 68, 109, 29, -101, 107, 48, 115, -97, -110, 35, 96, -98,
        -111, 117, -112, -111, 126, 125, -86, 84, 81, 39, 124, -96, 118, 127, 86, -76, 123, 120, 102, 104, 51, -72,
        -108, 127, -93, -107, -128, -103, 120, 121, 89, -127, -59, -59, -106, -81, 3, 59, -50, -49, -57, -109, -117,
        17, 0, 0, 59
  };

  private static byte[] infoBytes =
  {
        71, 73, 70, 56, 57, 97, 35, 0, 34, 0, -77, 0, 0, 0, 0, 0, 123, 123, 0, 123, 123,
        123, -67, -67, -67, -1, -1, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 33, -7, 4, 1, 0, 0, 3, 0, 44, 0, 0, 0, 0, 35, 0, 34,
        0, 64, 4, -81, 112, -56, 73, -85, -67, 56, 7, -62, 123, 7, -126, -112, 105, 30, 23, 0, -24, 86, -126, 34,
        89, -82, 40, -16, 122, -20, 24, -34, 120, -82, -25, -93, -91, 126, -95, 94, -17, 71, -120, -95, 104, 65,
        -31, -128, 88, 26, 0, 6, 51, 78, -51, 23, -83, 86, -99, 55, -91, 68, -27, -44, 106, -103, -46, -92, -73,
        -14, 115, -94, -96, -31, -42, -104, 105, -108, 33, -43, -61, 104, 76, 46, -66, -128, -83, -77, 41, -27, -34,
        60, -29, -11, 19, 39, 109, -125, -124, 109, 60, 94, 1, -119, 99, 95, 30, 88, -117, 46, -115, -128, -113, 75,
        81, 88, 112, -117, 124, 28, -106, -109, 68, 109, 29, -101, 107, 48, 115, -97, -110, 35, 96, -98, -111, 117,
        -112, -111, 126, 125, -86, 84, 81, 39, 124, -96, 118, 127, 86, -76, 123, 120, 102, 104, 51, -72, -108, 127,
        -93, -107, -128, -103, 120, 121, 89, -127, -59, -59, -106, -81, 3, 59, -50, -49, -57, -109, -117, 17, 0, 0,
        59
  };
}
