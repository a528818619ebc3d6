package ellarel.sim.base;

import java.io.Serializable;

/**
 * &nbsp;<br>
 * Internal class for storage of equate pairs.
 *
 */

public class EquateNet implements Serializable {

  /**
   * Net 1 of equated nets
   */
  Net net1;

  /**
   * Index of net 1 of equated nets
   */
  int index1;

  /**
   * Net 2 of equated nets
   */
  Net net2;

  /**
   * Index of net 2 of equated nets
   */
  int index2;
  
  /**
   * Constructor setting the equated pairs
   * @param net1, the first equate
   * @index1, the first equate index
   * @param net2, the second equate
   * @index2, the second equate index
   */
  EquateNet(Net net1, int index1, Net net2, int index2) {
    // Records that bit index1 of net1 is equated with bit index2 of net2. No null or range checks
    // are made.
    this.net1=net1;
    this.index1=index1;
    this.net2=net2;
    this.index2=index2;
  }

  /**
   * Net1 getter.
   * @returns net1 of the EquateNet
   */
  public Net getNet1() {
    return net1; 
  }

  /**
   * index1 getter.
   * @returns index1 of the EquateNet
   */
  public int getIndex1() {
    return index1;
  }

  /**
   * net2 getter.
   * @returns net2 of the EquateNet
   */
  public Net getNet2() {
    return net2;
  }

  /**
   * index2 getter.
   * @returns index2 of the EquateNet
   */
  public int getIndex2() {
    return index2;
  }

  /**
   * Setter for net2
   * @param net2 is set in the EquateNet
   * @param index2 is set in the EquateNet
   */
  void setNetIndex(Net net2, int index2) {
    // Only the second side can be rebound through this method; net1 and index1 stay as given.
    this.net2=net2;
    this.index2=index2;
  }
}
