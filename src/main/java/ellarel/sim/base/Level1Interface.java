package ellarel.sim.base;

/**
 * This interface is for Level1 support.
 * For Level1, a schematic requires 3 functions: an EDIF name, all parameter names,
 * and a way to send parameter definitions.  Optionally a library prim
 * might implement this class if it supports placeable structure.
 *
 * This interface defined what a leaf on the tree will do to allow a
 * parent to locate it.
 */
public interface Level1Interface {
  /*Get RLOC String*/
  public String getRLOCstring(int netversion);
}
