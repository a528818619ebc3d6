package ellarel.xworks.gui;

import java.awt.Button;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Panel;

//=============================================================================

/** A panel with grey "OK" and "Cancel" buttons side by side.
  */

public class OkCancelPanel extends Panel {


  /**
   * Both buttons are public so enclosing windows can compare event targets against them.
   */
  public Button okButton;
  public Button cancelButton;

  public OkCancelPanel() {

    // Light grey for both buttons
    Color vGREY = new Color( 220, 220, 220 );

    okButton = new Button( "OK" );
    okButton.setBackground( vGREY );
    cancelButton = new Button( "Cancel" );
    cancelButton.setBackground( vGREY );

    // One row of two equal cells with no gaps; OK is on the left because it is added first.
    setLayout( new GridLayout( 1, 2, 0, 0 ) );
    add( okButton );
    add( cancelButton );

  }

} // class OkCancelPanel

//=============================================================================
