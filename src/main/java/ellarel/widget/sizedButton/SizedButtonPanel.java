/*
 * Lays SizedButtons and spacers out in a GridBagLayout, in the order they are added: in one row
 * for HORIZONTAL, and in one column for any other direction. Each button is mapped to the name
 * given with it. count is the next grid cell. Every button except the first gets gap pixels before
 * it, and spacers get none. One constraints object is reused for every component, because
 * setConstraints copies it.
 */
package ellarel.widget.sizedButton;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Hashtable;

import ellarel.widget.toolkit.Orientation;

/**
 * A row or column of SizedButtons, each known by a name, with spacers between them.
 */
public class SizedButtonPanel extends Panel {

  private Orientation direction;
  private int gap;
  private int count = 0;
  private GridBagConstraints constraints = new GridBagConstraints();
  private Hashtable names = new Hashtable();

  public SizedButtonPanel(Orientation direction, Orientation hAlign, Orientation vAlign, int gap) {
    this.direction = direction;
    this.gap = gap;
    setLayout(new GridBagLayout());
    if (direction == Orientation.HORIZONTAL) {
      // In a row, CENTER vertical alignment anchors components WEST, at mid-height; any other
      // alignment anchors them at the top-left.
      constraints.anchor = (vAlign == Orientation.CENTER) ? GridBagConstraints.WEST
                                                            : GridBagConstraints.NORTHWEST;
    } else {
      constraints.anchor = (hAlign == Orientation.CENTER) ? GridBagConstraints.NORTH
                                                            : GridBagConstraints.NORTHWEST;
    }
  }

  public SizedButton add(Image image, String name) {
    SizedButton button = new SizedButton(image);
    names.put(button, name);
    // count includes spacers, so a button that follows a leading spacer still gets the gap.
    place(button, count == 0 ? 0 : gap);
    return button;
  }

  public void addSpacer(final int size) {
    place(new Canvas() {
      public Dimension getPreferredSize() {
        return new Dimension(size, size);
      }
    }, 0);
  }

  public String getButtonName(SizedButton button) {
    return (String) names.get(button);
  }

  private void place(Component c, int before) {
    if (direction == Orientation.HORIZONTAL) {
      // In a row only the column changes, and the gap goes in the left inset; in a column it goes
      // in the top inset.
      constraints.gridx = count;
      constraints.gridy = 0;
      constraints.insets = new Insets(0, before, 0, 0);
    } else {
      constraints.gridx = 0;
      constraints.gridy = count;
      constraints.insets = new Insets(before, 0, 0, 0);
    }
    count++;
    ((GridBagLayout) getLayout()).setConstraints(c, constraints);
    super.add(c);
  }
}
