/*
 * Orders parameters by display name for the inherited quicksort; a failed cast or a null name
 * compares as equal.
 */
package ellarel.sim.dialog;

import ellarel.sim.parameters.ParamParam;
import ellarel.util.Sort;

class SortParam extends Sort  {
   protected int compare(Object x, Object y) {
       try {
           ParamParam p1 = (ParamParam)x;
           ParamParam p2 = (ParamParam)y;
           return p1.getDisplayName().compareTo(p2.getDisplayName());
       } catch (Exception e) {
           return 0;
        }
    }
}
