/*
 * A CY4 variant that sets its "cymode" parameter to "SUB-G-F3" when constructed and reports the
 * inherited core properties plus a "cy4" entry of the same value; main passes a new instance to
 * TestChip.testXNF.
 */
package ellarel.ulprimitives.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.CoreProperties;

public class sub_g_f3 extends CY4
{
    //------------------------------------------------------------------------
    //	Companions
    //------------------------------------------------------------------------
	
	private static CoreProperties staticCoreProperties = null;
	
    //------------------------------------------------------------------------
    //	Construction
    //------------------------------------------------------------------------
	
	public sub_g_f3()
	{
		try
		{
			setParam("cymode", "SUB-G-F3");
		}
		catch (Exception e)
		{
		}
	}
	
    //------------------------------------------------------------------------
    //	Overrides
    //------------------------------------------------------------------------
	
	public CoreProperties getCoreProperties()
	{
		// Built once per class from the first caller's inherited properties, then the same object
		// is returned to every instance.
		if (staticCoreProperties == null)
		{
			staticCoreProperties = new CoreProperties(super.getCoreProperties());
			
			staticCoreProperties.addProperty("cy4", "SUB-G-F3");
		}
		
		return(staticCoreProperties);
	}
	
	public static void main(String[] args)
	{
		TestChip.testXNF(new sub_g_f3());
	}
};
