/*
 * Pairs a left-aligned label with a ten-column text field in a two-column grid. The preferred size
 * comes from the title's length, not from the children. The title is fixed at construction, while
 * the field's text can be read and replaced.
 */
package ellarel.xworks.gui;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

class TextFieldPanel extends Panel
{
  String title;
  TextField textField;
  Label label;

  TextFieldPanel( String title, String initialValue )
  { 
    this .title = title;
    // Zero rows lets GridLayout add rows as needed, so the two components share a single row.
    setLayout (new GridLayout (0, 2));
    label = new Label (this .title, Label.LEFT);
    add (label); 
    textField = new TextField (initialValue, 10);
    add (textField);
  }
                                                                                
  /**
   * A 10-character title gives 170 by 40 pixels.
   */
  public Dimension getPreferredSize ()
  { 
                                                                                
    // 17 is just a good estimate of the average char width in the
    // current font
    int width  = 17*title.length();
    // 40 is our idea of how high this should be
    int height = 40;
                                                                                
    return new Dimension (width, height);
  }

  public Insets insets ()
  {
    return new Insets (7, 5, 5, 5);
  }

  public String getTitle()
  {
    return( title );
  }

  public void setText(String text)
  {
    textField.setText( text );
  }

  public String getText()
  {
    return( textField.getText() );
  }
}
