/*
 * Converts a StringBuffer of '1'/'0' characters into integer bits: one method fills an IntVector
 * of output_width positions from the first output_width characters, the other returns a single
 * bit. Any character other than '1' yields 0.
 */
package ellarel.toolbox.lib;

import ellarel.sim.parameters.IntVector;

// Helpers converting '1'/'0' character strings to integer bit values
//----------------------------------------------------------------------

class Funcs
{

static IntVector cnt_vec_to_int(
    StringBuffer in, 
    int output_width)
{
    int ii;
    IntVector vector = new IntVector(output_width);

    // Reads only indices 0..output_width-1, so the buffer needs at least output_width characters.
    for (ii=0; ii<=output_width-1; ii++)
    {   
      if (in.charAt(ii) == '1')
     vector.setIntAt(1,ii);
      else 
     	 vector.setIntAt(0,ii);
    }
   return vector;  
}

//----------------------------------------------------------------------

static int count_to_intval_for_bit(
                 int i, 
                 StringBuffer in)
{
  if (in.charAt(i) == '1')  return 1;
  else                      return 0;
}

}
