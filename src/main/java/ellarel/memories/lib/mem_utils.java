package ellarel.memories.lib;

/**
 * Helpers for the memory cores.
 */
class mem_utils {

  /** the elements from..to of a, both included */
  static int[] substring(int[] a, int from, int to) {
    int[] slice = new int[to - from + 1];
    System.arraycopy(a, from, slice, 0, slice.length);
    return slice;
  }

  /** the flip-flop beside a LUT: X (0) beside F (0), Y (1) beside G (1) */
  static int ff_x_or_y(int f_or_g) {
    return f_or_g;
  }
}
