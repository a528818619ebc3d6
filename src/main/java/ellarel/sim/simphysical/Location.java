/*
 * Holds one placement as public fields: an optional sim, a row, a column, a site and an hset name.
 * toString gives r<row>c<col>; with a sim it puts the sim name first, adds .site when a site is
 * set and then hset=, and it always ends in a newline.
 */
package ellarel.sim.simphysical;

import ellarel.sim.base.Sim;

public class Location
{
    public static final Location zero=new Location(null,0,0,null,null);
    public Sim       sim;
    public int       row;
    public int       col;
    public String    site;
    public String    hset;

    public Location(Sim s,int r,int c,String loc,String hsetname)
    {
	sim=s;
	row=r;
	col=c;
	site=loc;
	hset=hsetname;
    }

    public String toString()
    {
	StringBuffer sb = new StringBuffer();
	if(sim!=null) {
	    sb.append(sim.getName());
	    sb.append(new StringBuffer(" r").append(row).append("c").append(col).toString());
	    if(site!=null) {
		sb.append(new StringBuffer(".").append(site).toString());
	    }
	    sb.append(new StringBuffer(" hset=").append(hset).toString());
	} else {
	    sb.append(new StringBuffer("r").append(row).append("c").append(col).toString());
	}
	sb.append("\n");
	return sb.toString();
    }
}
