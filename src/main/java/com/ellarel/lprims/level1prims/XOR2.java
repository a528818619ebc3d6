/*
 * Defines a two-input XOR primitive with inputs I0 and I1 and output O.
 */
package com.ellarel.lprims.level1prims;

import ellarel.sim.base.Family;

class XOR2 extends x4kPrim {

  static final String P_I0 = "I0";             
  static final String P_I1 = "I1";             
  static final String P_O  = "O";              
  

  XOR2(String family) {
    super(family);
    // Ports are added before makeArrays, which comes last.
    this.setPrimitive(true);
    addPort(P_I0, 0, 1);
    addPort(P_I1, 0, 1);
    addPort(P_O,  1, 1);
    makeArrays();
  }
 
  public static void main(String[] args) {
    XOR2 x;
    x = new XOR2(Family.X4K);
  }
}
