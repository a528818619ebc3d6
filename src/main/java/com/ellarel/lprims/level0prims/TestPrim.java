/*
 * Wraps a primitive in a generated top-level cell that exposes the primitive's single-bit ports,
 * then writes that cell out through the Output netlister as EDIF. The parameter hooks are empty,
 * so this wrapper carries no parameters of its own.
 */
package com.ellarel.lprims.level0prims;

import java.util.Enumeration;

import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Port;
import ellarel.sim.base.Sim;
import ellarel.sim.netlisters.Output;

public class TestPrim
    extends ParametricSim
{
	public TestPrim( ImplementedSim prim )
	{
		buildChip( prim );
	}

	/**
	 * The wrapper is named after the primitive plus "Test" and contains the primitive as a
	 * sub-cell. Each 1-bit primitive port gets a top-level port with the same name and port type,
	 * and the primitive port is connected to that top-level port's net.
	 */
	void buildChip( Sim prim )
	{
		setName( prim.getName() + "Test" );
		addSim( prim );
		for ( Enumeration pe = prim.portElements(); pe.hasMoreElements(); )
		{
			Port p = (Port) pe.nextElement();
			// Ports wider than one bit only produce a printed message and are left unconnected. No
			// top-level port is created for them.
			if ( p.getWidth() == 1 )
			{
				Port nNet = addPort( p.getName(), p.getPortType(), 1 );
				Net topNet = getPortNet( nNet.getName() );
				prim.connectNet( p.getName(), topNet );
			} else
			{
				System.out.println( "ERROR - port: "+p.getName()+
						" No BUS support yet!" );
			}
		}
	}

	public TestPrim()
	{}

	public void implement( String text, int value, int otherValue, String otherText )
	{
	}

	public void addAllParams()
	{}

	public String checkParams()
	{
		return null;
	}

	/**
	 * Wraps the primitive in a test top level and writes it as EDIF.
	 * 
	 * @param prim primitive to wrap
	 * @param fileName output file name
	 */
	public static void testEDIF( ImplementedSim prim, String fileName )
	{
		// The file is opened by the Output constructor, and closefiles is called only after doEDIF
		// has finished writing.
		TestPrim test = new TestPrim( prim );
		Output output = new Output( fileName );
		output.setOutputFamily( 1 );
		output.doEDIF( test, true );
		output.closefiles();
	}
}
