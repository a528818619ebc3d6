package ellarel.sim.simphysical;

import java.awt.Dimension;
import java.awt.Point;

/**
 * This class is the spatial representation of a single rectangular region.
 */
public class Region 
{
    public Point loc;           //!< The position of the top left.
    public Dimension dim;       //!< This is the width and height.
    
    
    /**
     * Creates a new instance of Region using two points.
     */
    public Region(Point p1, Point p2) 
    {
		// Corners may come in any order; the smaller x and y give the top left. Example: (5,1) and
		// (2,4) give loc (2,1) and a size of 3 by 3.
		int left,right,top,bot;
		
		if (p1.x>p2.x) 
		{
	    	left=p2.x;
	    	right=p1.x;
		}
		else 
		{
	    	left=p1.x;
	    	right=p2.x;
		}
		if (p1.y>p2.y)
	    {
			top=p2.y;
			bot=p1.y;
	    } 
		else 
	    {
			top=p1.y;
			bot=p2.y;
	    }
	
		loc=new Point(left,top);
		dim=new Dimension(right-left,bot-top);
    }
    
    
    /**
     * Returns the region name.
     */
    public String getName() 
    {
		// Example: "W:3 H:3 @2,1".
		StringBuffer sb=new StringBuffer(10);
		sb.append("W:").append(dim.width).append(" H:").append(dim.height);
		sb.append(" @");
		sb.append(loc.x).append(",").append(loc.y);
		return(new String(sb));
    }
    
    
    public String toString()
    {
		return(getName());
    }
    
}
