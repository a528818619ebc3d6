package ellarel.widget.gob;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
  * A MorphableGob is a kind of Gob whose bounds can be updated,
  * keeping track of its previous viewport bounds and whether its
  * current bounds are valid.
  */
public abstract class MorphableGob extends Gob
{
    /**
     * Each subclass decides when its bounds are valid and what its previous viewport bounds were.
     */
    public abstract boolean validBounds();
    public abstract void updateBounds(Graphics g);
    /**
     * This form also receives a grid coordinate to base the new bounds on.
     */
    public abstract void updateBounds(Graphics g, Point gridCoord);
    public abstract Rectangle getOldViewportBounds();
}
