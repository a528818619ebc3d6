/*
 * Static helpers for building a multiplier by a fixed constant out of 16-entry ROMs and a tree of
 * up to eight ROM outputs summed by adders. The ROM generators store address × rom_data at each
 * address and return one packed value per output bit, while the table and switch helpers size,
 * number and place the tree's adders. Adder numbers 1 to 7 from adder_number are the row indexes
 * of the adder_width and x_posn tables. No state is shared between calls.
 */
package ellarel.kcm.lib;

import ellarel.sim.parameters.IntVector;
import ellarel.ulfuncs.ULUtils;

public class kcm_pack
{


/**
 * Bank selector passed as rom_num: lower covers addresses 0 to 15, higher covers 16 to 31.
 */
static public final int lower = 0 ;
static public final int higher = 1 ;

/**
 * Gives 1 to 4 for positive input: 10 bits gives 10 % 4 = 2, while 8 bits gives 4 rather than 0.
 */
static int
num_high_rom_addr_pins(int numAddrBits)
{

	if(numAddrBits % 4 != 0)
	{
		return (numAddrBits % 4) ;
	}
	else
	{
		return(4) ;
	}


}

/**
 * Only a multiple of 4 with use_both_banks false yields lower; 10 bits gives higher whatever the
 * flag.
 */
static int
high_bank_rqrd(int numAddrBits, boolean use_both_banks)
{
	if((numAddrBits % 4 == 0) && (! use_both_banks))
	{
		return(lower) ;
	}
	else
	{
		return(higher) ;
	}
}



/**
 * Both tables need adder_num 1 to 7 and num_addends 1 to 8, since other values throw
 * ArrayIndexOutOfBoundsException at the lookup.
 */
static int
adder_width(int adder_num, int num_addends, int scale_bits, int width_of_b)
  {


	// Base width of each adder, indexed by [adder_num-1][num_addends-1]; -1 means no adder
	int adder_base[][] =
	{
		{0, 0, 4, 4, 4, 4, 4, 4},
		{-1, -1, 0, 4, 8, 8, 8, 8},
		{-1, -1, 0, 0, 4, 4, 4, 4},
		{-1, -1, -1, -1, 0, 4, 8, 12},
		{-1, -1, -1, -1, 0, 0, 4, 4},
		{-1, -1, -1, -1, 0, 4, 0, 4},
		{-1, -1, -1, -1, -1, -1, 0, 0}
	} ;


	// 1 where the adder also takes the width of the ROM output
	int adder_carry[][] =
	{
		{1, 1, 0, 0, 0, 0, 0, 0},
		{0, 0, 1, 1, 0, 0, 0, 0},
		{0, 0, 1, 1, 0, 0, 0, 0},
		{0, 0, 0, 0, 1, 1, 1, 1},
		{0, 0, 0, 0, 1, 1, 0, 0},
		{0, 0, 0, 0, 1, 1, 1, 1},
		{0, 0, 0, 0, 0, 0, 1, 1}
	} ;

       int temp,width, inc_rom_output ;


       
     temp = adder_base[adder_num-1][num_addends-1] ;
     if(temp < 0)
	     {width = 0 ;}
     else
	     {
		     // For (2, 5, 4, 8) the base is 8, so width is 12 and the flag is 0, giving 12; for
		     // (1, 1, 4, 0) the base gives 4, the flag is 1, and a zero width_of_b adds 4 more,
		     // giving 8.
		     width = temp + scale_bits ;
		     inc_rom_output = adder_carry[adder_num-1][num_addends-1] ;
		     if(inc_rom_output == 1)
		     {
			     width = width + width_of_b ;
			     if(width_of_b == 0)
			     {width = width+4 ;}
		     }
	     }
     return(width) ;

  }




/**
 * Odd operands are pipe_prod_bits plus 4, or plus width_of_b when opnd_in equals adder_loc; 2, 4
 * and 6 take adder_width of adders 1, 2 and 5 with adder_loc as addend count, plus 4, 8 and 4
 * bits; e.g. b_width(2, 5, 4, 8) = adder_width(1, 5, 4, 8) + 4 = 8 + 4 = 12.
 */
static int
b_width(int opnd_in, int adder_loc, int pipe_prod_bits, int width_of_b)
  {
    int width ;


    switch(opnd_in)
	   {
	   case 1 :
	   case 3 :
	   case 5 :
	   case 7 :
		   {
			   if(opnd_in == adder_loc)
			   {
				   width = pipe_prod_bits + width_of_b ;
				   if(width_of_b == 0)
				   { width = width + 4 ;}
			   }
			   else
			   {width = pipe_prod_bits + 4 ;}
		   }
		   break;

	   case 2 :
		   {
			   
			   width = adder_width(1, adder_loc, pipe_prod_bits,
					       width_of_b)  +  4 ;
			   break;
		   }

	   case 4 :
		   {
			   
			   width = adder_width(2, adder_loc, pipe_prod_bits,
					       width_of_b)  +  8 ;
			   break;
		   }

	   case 6 :
		   {
			   
			   width = adder_width(5, adder_loc, pipe_prod_bits,
					       width_of_b)  +  4 ;
			   break;
		   }

	   default :
		   {
			   

			   ellarel.util.MessageManager.errorMsg ("The function b_width recd an invalid param "+ULUtils.int_2_StringBuffer(opnd_in));
			   throw new RuntimeException();
		 }
	     }

    return(width) ;
  }



/**
 * For example adder 2 with 5 addends sits at 2, or at 3 from the aux table.
 */
static int
x_posn(int adder_num, int num_addends, boolean use_aux)
  {
    int posn ;
    final int posn_x[][] =
	{
		{-1, 0, 0, 0, 0, 0, 0, 0},
		{-1, -1, 1, 2, 2, 3, 3, 4},
		{-1, -1, -1, 1, 1, 1, 1, 1},
		{-1, -1, -1, -1, 3, 4, 5, 6},
		{-1, -1, -1, -1, -1, 2, 2, 2},
		{-1, -1, -1, -1, -1, -1, 4, 5},
		{-1, -1, -1, -1, -1, -1, -1, 3}
	} ;


    final int posn_x_aux[][] =
	{
		{-1, 0, 0, 0, 0, 0, 0, 0},
		{-1, -1, 2, 2, 3, 3, 4, 4},
		{-1, -1, 1, 1, 1, 1, 1, 1},
		{-1, -1, -1, -1, 5, 5, 6, 6},
		{-1, -1, -1, -1, 2, 2, 2, 2},
		{-1, -1, -1, -1, 4, 4, 5, 5},
		{-1, -1, -1, -1, -1, -1, 3, 3}
	} ;

  if(use_aux)
  {posn = posn_x_aux[adder_num-1][num_addends-1] ;}
  else
  {posn = posn_x[adder_num-1][num_addends-1] ;}


  // A negative entry marks an adder that a tree of this size lacks, such as adder 1 with one
  // addend, and is raised as an error instead of returned.
  if(posn < 0)
  {
    ellarel.util.MessageManager.errorMsg ("Trying to generate an unnecessary adder.") ;
    ellarel.util.MessageManager.errorMsg ("adder_num = "+adder_num+" num_addends = "+num_addends) ;
    throw new RuntimeException();
  }
  else
  {return(posn) ;}
  }




/**
 * Like the low half of a 32-entry ROM, this covers addresses 0 to 15; num_data_bits matters only
 * on the signed path.
 */
static IntVector
calculate_rom16_contents(int rom_data, int num_addr_bits, int num_data_bits, boolean sign)
  {

    if( sign )
    {
      return(calculate_signed_rom_contents(rom_data, num_addr_bits, num_data_bits,
		    lower)) ;
    }
    else
    {
      return(calculate_rom_contents(rom_data, num_addr_bits, lower)) ;
    }
  }





static IntVector
calculate_low_rom32_contents(int rom_data, int num_addr_bits, int num_data_bits, boolean sign)
  {

    if( sign )
    {
      return(calculate_signed_rom_contents(rom_data, num_addr_bits, num_data_bits,
					   lower)) ;
    }
    else
    {
      return(calculate_rom_contents(rom_data, num_addr_bits, lower)) ;
    }
  }






static IntVector
calculate_high_rom32_contents(int rom_data, int num_addr_bits, int num_data_bits, boolean sign)
  {

    if( sign )
    {
      return(calculate_signed_rom_contents(rom_data, num_addr_bits, num_data_bits,
		    higher)) ;
    }
    else
    {
      return(calculate_rom_contents(rom_data, num_addr_bits, higher)) ;
    }
  }




/**
 * num_addr_bits serves as the output bit count, so the result holds one value per product bit.
 */
static IntVector
calculate_rom_contents(int rom_data, int num_addr_bits, int rom_num)
  {

    StringBuffer rom_data_string,product_string[];
    StringBuffer maxWidth = new StringBuffer(num_addr_bits);
    int rom_depth, width;
    int index ;
    int i,j, loc_extension ;



    
    rom_depth = 16 ;
    width = num_addr_bits ;


    // One 16-character bit string per output bit
    product_string = new StringBuffer[num_addr_bits-1+1];
    for(i = 0; i <= width - 1; i++)
    {
      product_string[i] = new StringBuffer(rom_depth);
      product_string[i].setLength(rom_depth);

    }
    maxWidth.setLength(num_addr_bits);

    if(rom_num == lower)
    {loc_extension = 0 ;}
    else
    {loc_extension = rom_depth ;}


    // Character j of each address's product goes to position i - loc_extension of column j,
    // turning 16 row strings into per-bit column strings; e.g. the high ROM puts address 16 at
    // position 0.
    for(i = loc_extension; i<=rom_depth - 1+loc_extension; i++)
    {

      

      rom_data_string = ULUtils.int_2_StringBuffer(i*rom_data, width) ;


      for(j = 0; j <= width-1; j++)
      {
	index = i-loc_extension ;

	product_string[j].setCharAt(index,rom_data_string.charAt(j));

      }

    }


    int[] produces = new int[num_addr_bits-1+1];
    for(i = 0; i <= width-1; i++)
    {
      
      
      // Each 16-character column becomes one int, so the IntVector lists the columns in bit order.
      produces[i] = ULUtils.StringBuffer_2_posint(product_string[i]) ;

    }

    return(new ellarel.sim.parameters.IntVector(produces));
  }





/**
 * Same column layout as calculate_rom_contents, but addresses from mid_depth up store (i - width)
 * × rom_data and addresses from width on are zero-filled.
 */
static IntVector
calculate_signed_rom_contents(int rom_data, int num_addr_bits, int num_data_bits,
			      int rom_num)
{

    StringBuffer rom_data_string,product_string[];
    StringBuffer maxWidth = new StringBuffer(num_addr_bits);

    int rom_depth, mid_depth ;
    int width ;
    int index;
    int i,j,k,loc_extension ;
    int last_non_zero_loc;
    int[] produces = new int[num_addr_bits-1+1];


    
    rom_depth = 16 ;
    mid_depth =  (ULUtils.pow2(num_data_bits - 1)) ;
    width = (ULUtils.pow2(num_data_bits)) ;


    product_string = new StringBuffer[num_addr_bits - 1 + 1] ;
    for(i = 0; i <= num_addr_bits-1; i++)
    {
      product_string[i] = new StringBuffer(rom_depth);
      product_string[i].setLength(rom_depth);

    }
    maxWidth.setLength(num_addr_bits);

    if(rom_num == lower)
    {loc_extension = 0 ;}
    else
    {loc_extension = rom_depth ;}


    // last_non_zero_loc caps the filled range at both the ROM's top address and width - 1; with
    // width 8 the low ROM fills 0 to 7 and zeros 8 to 15.
    int maxLocation = rom_depth - 1 + loc_extension;
    if(width - 1 < rom_depth - 1 + loc_extension)
       last_non_zero_loc = width - 1; 
    else
      last_non_zero_loc = rom_depth - 1 + loc_extension;


    // Addresses in the upper half are negative two's-complement values
    for (i = loc_extension; i <= last_non_zero_loc; i++) {
      // With mid_depth 8 and width 16, address 12 holds (12 - 16) × rom_data = -4 × rom_data,
      // while address 7 holds 7 × rom_data.
      if (!(i<mid_depth)) {
        rom_data_string = ULUtils.int_2_StringBuffer(
              (i-width) * rom_data, num_addr_bits);
        }
      else
        rom_data_string = ULUtils.int_2_StringBuffer(i*rom_data, num_addr_bits);

      for(j = 0; j <= num_addr_bits-1; j++)
      {
	index = i-loc_extension ;
	product_string[j].setCharAt(index,rom_data_string.charAt(j));
      }


    }

    

    // Locations beyond the input range are zero
    for(k = Math.max(last_non_zero_loc+1, loc_extension); k<=maxLocation; k++)
    {
	    // Starting at loc_extension or above keeps k - loc_extension non-negative; when width - 1
	    // is below loc_extension, the fill loop does nothing and all 16 positions are zeroed here.
	    for(j=0 ; j<= num_addr_bits-1; j++)
	    {
		    product_string[j].setCharAt(k-loc_extension,'0');
	    }
    }
   
    for (i=0; i<=num_addr_bits-1; i++) {
      
      produces[i] = ULUtils.StringBuffer_2_posint(product_string[i]);
    }

    return(new ellarel.sim.parameters.IntVector(produces));

  }


/**
 * Gives ceil(log2 num) for 1 to 8 inputs; other counts throw.
 */
static int
	num_levels(int num)
{
	switch(num)
	{
		case 1 :
			{ return(0) ;
			}


		case 2 :
			{ return(1) ;
			}


		case 3 :
		case 4 :
			{ return(2) ;
			}


		case 5 :
		case 6 :
		case 7 :
		case 8 :
			{ return(3) ;
			}


		default :
			{
				ellarel.util.MessageManager.errorMsg ("The function num_levels recd an invalid param "+ULUtils.int_2_StringBuffer(num));
				throw new RuntimeException();
			}

	}

}


/**
 * Slots are rounded-up divisions, so 5 inputs give (5 + 1) / 2 = 3 slots at level 1, (5 + 3) / 4 =
 * 2 at level 2 and (5 - 1) / 4 = 1 at level 3.
 */
static int
	num_spots(int level, int num_ops)
{

	switch(level)
	{
		case 1 :

			{ if(num_ops < 2)
			   { return(0) ;
			   }
			  else
			  {   int num=num_ops+1;
				return((num)/2) ;
			   }
			}


		case 2 :
			{ if(num_ops < 3)
			   { return(0) ;
			   }
			  else
			   {
				int num=num_ops+3;
				return(((num)/4)) ;
			  }
			}


		case 3 :
			{ return(((num_ops-1)/4 )) ;
			}


		default :
			{
				ellarel.util.MessageManager.errorMsg ("The function num_spots recd an invalid param "+ULUtils.int_2_StringBuffer(level));
				throw new RuntimeException();
			}

	}

}


/**
 * A slot lacks an adder only as the last level-1 slot with an odd count, e.g. slot 3 of 5, or as
 * level-2 slot 2 with 5 or 6 inputs.
 */
static boolean
	is_adder(int level, int adder_num, int num_ops)
{

	switch(level)
	{
		case 1 :
			{
				if(num_ops % 2 == 1)
				{
					if(adder_num == num_spots(level, num_ops))
					{ return(false) ;
					}
					else
					{  return(true) ;
					}


				}
				else
				{ return(true) ;
				}


			}

		case 2 :
			{
				if(adder_num == 1)
				{ return(true) ;
				}
				else
				{
					if((num_ops == 5) || (num_ops == 6))
					{ return(false) ;
					}
					else
					{ return(true) ;
					}


				}


			}

		case 3 :
			{ return(true) ;
			}


		default :
			{
				ellarel.util.MessageManager.errorMsg ("The function is_adder recd an invalid param "+ULUtils.int_2_StringBuffer(level));
				throw new RuntimeException();
			}

	}

}


/**
 * Level 1 slots map to the odd adders 1, 3, 5, 7, level 2 to 2 and 6, level 3 to 4; any other pair
 * throws.
 */
static int
	adder_number(int level, int i)
{

	switch(level)
	{
		case 1 :
			{
				switch(i)
				{
					case 1 :
						{ return(1) ;
						}


					case 2 :
						{ return(3) ;
						}


					case 3 :
						{ return(5) ;
						}


					case 4 :
						{ return(7) ;
						}


					default :
						{
							ellarel.util.MessageManager.errorMsg ("The function adder_number recd an invalid param "+ULUtils.int_2_StringBuffer(i));
							throw new RuntimeException();
						}

				}


			}

		case 2 :
			{
				switch(i)
				{
					case 1 :
						{ return(2) ;
						}


					case 2 :
						{ return(6) ;
						}


					default :
						{
							ellarel.util.MessageManager.errorMsg ("The function adder_number recd an invalid param "+ULUtils.int_2_StringBuffer(i));
							throw new RuntimeException();
						}

				}


			}

		case 3 :
			{
				switch(i)
				{
					case 1 :
						{ return(4) ;
						}


					default :
						{
							ellarel.util.MessageManager.errorMsg ("The function adder_number recd an invalid param "+ULUtils.int_2_StringBuffer(i));
							throw new RuntimeException();
						}

				}


			}

		default :
			{
				ellarel.util.MessageManager.errorMsg ("The function adder_number recd an invalid param "+ULUtils.int_2_StringBuffer(level));
				throw new RuntimeException();
			}

	}

}

static int min(int a, int b)
{
	if (a<b) return(a);
	else return(b);
}

/**
 * Logs every argument as its own errorMsg line and returns 1 whatever the input.
 */
static int print_stuff(int i, int j, boolean need_adder, int scale_bits, int add_number, int add_width, int width_of_b)
{

 
 ellarel.util.MessageManager.errorMsg ("i  == new StringBuffer().append("+ULUtils.int_2_StringBuffer(i)+"), j  ==  "+ULUtils.int_2_StringBuffer(j));
 ellarel.util.MessageManager.errorMsg ("need_adder  ==  "+ULUtils.int_2_StringBuffer(ULUtils.eval(need_adder)));
 ellarel.util.MessageManager.errorMsg ("scale_bits  ==  "+ULUtils.int_2_StringBuffer(scale_bits));
 ellarel.util.MessageManager.errorMsg ("add_number  ==  "+ULUtils.int_2_StringBuffer(add_number));
 ellarel.util.MessageManager.errorMsg ("add_width  ==  "+ULUtils.int_2_StringBuffer(add_width));
 ellarel.util.MessageManager.errorMsg ("width_of_b  ==  "+ULUtils.int_2_StringBuffer(width_of_b));


 return(1) ;

}
}
