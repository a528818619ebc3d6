package ellarel.ulprimitives.lib;

import ellarel.ip.primitives.x4ke.TestChip;

//
// class AND is derived from primitive CombLogic
//
public class AND extends CombLogic
{
  /**
   * Builds one instance with CombLogic's five inputs and mask, and passes it to TestChip.testXNF.
   */
  public static void main( String args[] )
  {
    TestChip.testXNF( new AND() );
  }
};
