package ellarel.sim.base;

/**
 * This interface is for Level2 support.
 * It gives access to the RLOC mode of a block, which tells
 * whether relative placement is used for it.
 */
public interface Level2Interface {

  /** get Level2: asks whether RLOC mode is in effect for this block. */
  public boolean getRLOCmode();

  /** set Level2: sets whether RLOC mode is in effect for this block. */
  public void setRLOCmode(boolean b);
  
}
