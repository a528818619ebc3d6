package ellarel.varmult.lib;

import ellarel.ulfuncs.ULUtils;
import ellarel.util.MessageManager;

//
// This is a library of utility classes used by other software in 
// this package.
//
public class at_utils {

	//Recursive Doubling AdderTree Related Utilities
	//
	// A level of an AdderTree is counted from the top down, so that
	// level 1 is the LSB of a recursive doubling AdderTree, and as the
	// levels increase, you are eventually working with the highest order
	// bits. In a 16 bit RDAT, this means level 5 has a single register
	// and driver, which is located all by itself, with no other drivers
	// or flip flops. The highest order Adder/Subtractor is located at
	// level ceil(log2(BitsPerAdder)). 
	//
	// The first level which has one more flip flop than Adder has an
	// extra shift left by one that does not require an additional Adder.
	//
	// A level which has a single always enabled driver and flip flop is
	// referred to as a "skipped" Adder (since the adder is entirely
	// -unneccesary). Once we reach a skipped Adder we no longer need
	// actual Adders. All unneccesary resources are skipped from this
	// point on, and the levels above it are simple registers. 

	//
    // Func: num_levels 
	// Descr: Returns the number of levels for a chip, based on the
	//        number of bits per unsigned Adder
	// Args: int ubw
	// Ret: int levels	
	//
	static int num_levels(int ubw)
	{
		int levels; //computed
		
		// Equals ceil(log2(ubw)), except that 1 also maps to 1; anything outside 1 to 16,
		// including zero and negatives, is logged and throws.
		switch (ubw)
		{
			case 1:
			case 2:            levels = 1; break;
			case 3:
			case 4:            levels = 2; break;
			case 5:
			case 6:
			case 7:
			case 8:            levels = 3; break;
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:           levels = 4; break;
			default:  MessageManager.errorMsg("The function num_levels " +
				 						 	  "recd an invalid param " + ULUtils.
											  int_2_StringBuffer(ubw)); 
							  throw new RuntimeException();
		}	
	
		return levels;				
	}							 		
	

	//
    // Func: num_addsubs 
	// Descr: Returns the number of Adders at a particular level
	//        
	// Args: int level, int bits
	// Ret: int addsubs
	//
	static int num_addsubs(int level, int bits)
	{
		int addsubs; //computed
		
		int spots = bits;
		// Halve, rounding up, once for each level below this one, then pair the spots; bits=7
		// gives 3, 2, 1 add/subs at levels 1, 2, 3.
		for (int i=1; i <= level - 1; i++)
			spots = (spots + 1)/2;

		addsubs = spots/2;			
	
		return addsubs;				
	}								


	//
    // Func: num_spots 
	// Descr: Returns the number of Adders+Registers at a particular
	//        level
	// Args: int level, int bits
	// Ret: int spots
	//
	static int num_spots(int level, int bits)
	{
		int spots; //computed
		
		spots = bits;
		// Halve, rounding up, once per level; bits=7 gives 4, 2, 1 spots at levels 1, 2, 3.
		for (int i=1; i <= level; i++)
			spots = (spots + 1)/2;
	
		return spots;				
	}							 		
	
	
	//
    // Func: num_adders 
	// Descr: Returns the number of Adders at a particular level
	//        
	// Args: int level, int bits
	// Ret: int adders
	//
	static int num_adders(int level, int bits)
	{
		int addsubs;	//computed
		int adders;		//computed
		
		addsubs = num_addsubs(level, bits);
		
		adders = addsubs;
		
		// The subtractor is one of the add/subs at that level, so it is taken out of the adder
		// count.
		if (has_subtractor(level, bits))
			adders--;					
	
		return adders;				
	}


	//
    // Func: has_register 
	// Descr: Returns whether a level has a single register
	//        
	// Args: int level, int bits
	// Ret: boolean has_register
	//
	static boolean has_register(int level, int bits)
	{
		boolean has_register;	//computed
		
		int spots = num_spots(level, bits);
		int addsubs = num_addsubs(level, bits);
		
		// num_spots halves the previous count rounding up and num_addsubs halves it rounding down,
		// so this holds exactly when the previous level had an odd number of spots; bits=7 gives 4
		// spots and 3 add/subs at level 1.
		if (spots > addsubs)
			has_register = true;
		else
			has_register = false;	
				
		return has_register;				
	}


	//
    // Func: has_subtractor 
	// Descr: Returns whether a level has a hi level sub
	//        
	// Args: int level, int bits
	// Ret: boolean has_subtractor
	//
	static boolean has_subtractor(int level, int bits)
	{
		boolean has_subtractor; //computed
		
		//first make sure no previous level has sub
		for (int i=1; i <= level - 1; i++)
		{
			boolean has_registers = (num_spots(i, bits) >
			 					     num_addsubs(i, bits));	

			if(!has_registers)
				return false;
		}			 				     								  				
		
		boolean has_registers = (num_spots(level, bits) >
			 					 num_addsubs(level, bits));	
			

		if(has_registers)
			has_subtractor = false;
		else
			has_subtractor = true;	
							
		return has_subtractor;				
	}
								 		
	
	//
    // Func: current_colm 
	// Descr: Returns the current 0-index colm at the specified level
	//        
	// Args: int level, int curr_colm
	// Ret: int current_colm
	//
	static int current_colm(int level, int curr_colm)
	{
		int current_colm = 0; //computed
		
		int i;
		// Sums the spots of every lower level, so level 1 starts at column 0; with 7 bits, level 3
		// starts at 4+2=6. curr_colm is used as the bit count here.
		for (i = 1; i <= level - 1; i++)
			current_colm += num_spots(i, curr_colm);

		return current_colm;				
	}


	//
    // Func: b_width 
	// Descr: Returns the width of the b input of a spot at the
	//        specified level, limited by the bounds of the previous
	//        level and by max_width
	// Args: int level, int spot, int bits, int aw, int max_width
	// Ret: int width
	//
	static int b_width(int level, int spot, int bits, int aw, int max_width)
	{
		int a_bits = aw;
		int b_bits = aw;
		int width; //computed

		// Growth per level is a fixed table; only levels 1 to 5 are accepted, others throw.
		switch (level)
		{
			case 1:            width = aw; break;
			case 2:            width = aw + 3; break;
			case 3:            width = aw + 8; break;
			case 4:            width = aw + 17; break;
			case 5:            width = aw + 34; break;
			default:  MessageManager.errorMsg("Invalid level supplied to function b_width");
							  throw new RuntimeException();
		}

		if (level > 1)
		{
			// Spot s is fed by spots 2s-1 and 2s one level down, so it is capped at the useful
			// width of spot 2s-1.
			int bounds = bounds_width(level - 1, spot*2 - 1, bits, aw, max_width);
			if (width > bounds)
				width = bounds;
		}

		if (width > max_width)
			return max_width;

		return width;
	}


	//
    // Func: a_width 
	// Descr: Returns the width of the a input of a spot at the
	//        specified level
	// Args: int level, int spot, int bits, int aw, int max_width
	// Ret: int width
	//
	static int a_width(int level, int spot, int bits, int aw, int max_width)
	{
		int width = aw - 1; //computed

		// For level 1 this asks for the bounds at level 0, whose last spot is bits itself.
		int bounds = bounds_width(level - 1, num_spots(level - 1, bits),
								  bits, aw, max_width);

		//the last spot of a level grows with every level without a register
		if (spot == num_spots(level, bits))
		{
			// Each lower level without a register widens the last spot's a input by pow2(i)+1.
			for (int i=1; i <= level - 1; i++)
			{
				boolean has_registers = (num_spots(i, bits) >
										 num_addsubs(i, bits));

				if(!has_registers)
					width = width + ULUtils.pow2(i) + 1;
			}

			if (width > bounds)
				width = bounds;
		}
		else
			width = b_width(level, spot, bits, aw, max_width);

		if (width > max_width)
			return max_width;

		return width;
	}


	//
    // Func: reg_width 
	// Descr: Returns the width of the register of a spot at the
	//        specified level
	// Args: int level, int spot, int bits, int aw, int max_width
	// Ret: int width
	//
	static int reg_width(int level, int spot, int bits, int aw, int max_width)
	{
		int width = a_width(level, spot, bits, aw, max_width);

		// The register is one bit wider than the a input only while every lower level has had a
		// register.
		for (int i=1; i <= level - 1; i++)
		{
			boolean has_registers = (num_spots(i, bits) >
									 num_addsubs(i, bits));

			if(!has_registers)
				return width;
		}

		return width + 1;
	}


	//
    // Func: bounds_width 
	// Descr: Returns the maximum useful width of a spot at the
	//        specified level
	// Args: int level, int spot, int bits, int aw, int max_width
	// Ret: int width
	//
	static int bounds_width(int level, int spot, int bits, int aw, int max_width)
	{
		int upper_spot = spot * ULUtils.pow2(level);
		if (upper_spot > bits)
			upper_spot = bits;

		// lsb reduces to 2*(spot-1)*pow2(level), so spot 1 always starts at bit 0; spots are
		// counted from 1.
		int lsb = (spot * ULUtils.pow2(level) - (ULUtils.pow2(level) - 1) - 1) * 2;

		int msb = aw + (upper_spot - 1) * 2;
		if (msb > max_width - 1)
			msb = max_width - 1;

		return msb - lsb + 1;
	}


	//
    // Func: o_width 
	// Descr: Returns the width of the output of a spot at the
	//        specified level
	// Args: int level, int spot, int bits, int aw, int top_level,
	//       int max_width
	// Ret: int width
	//
	static int o_width(int level, int spot, int bits, int aw, int top_level, int max_width)
	{
		int bounds = bounds_width(level, spot, bits, aw, max_width);
		int width; //computed

		if (spot == num_spots(level, bits))
		{
			// The last spot of the top level holds the whole product, aw-2+2*bits bits, before the
			// clamps below.
			if (level == top_level)
				width = aw - 2 + bits*2;
			else
			{
				int a = a_width(level, spot, bits, aw, max_width) + ULUtils.pow2(level) + 1;
				int b = b_width(level, spot, bits, aw, max_width) + 1;

				if (a > b)
					width = a;
				else
					width = b;
			}
		}
		else
			width = b_width(level + 1, (spot + 1)/2, bits, aw, max_width);

		if (width > bounds)
			width = bounds;

		if (width > max_width)
			return max_width;

		return width;
	}


	//
    // Func: b_width_us 
	// Descr: Returns the width of the b input at the specified
	//        level for unsigned operands
	// Args: int level, int aw, int max_width
	// Ret: int width
	//
	static int b_width_us(int level, int aw, int max_width)
	{
		int width = aw; //computed

		// Level 1 returns aw without the max_width clamp; only levels above 5 throw.
		if (level == 1)
			return aw;

		if (level <= 5)
		{
			for (int i=1; i <= level - 1; i++)
				width += ULUtils.pow2(i);

			if (width > max_width)
				return max_width;

			return width;
		}

		MessageManager.errorMsg("Invalid level supplied to function b_width_us");
		throw new RuntimeException();
	}


	//
    // Func: a_width_us 
	// Descr: Returns the width of the a input of a spot at the
	//        specified level for unsigned operands
	// Args: int level, int spot, int bits, int aw, int max_width
	// Ret: int width
	//
	static int a_width_us(int level, int spot, int bits, int aw, int max_width)
	{
		int width = aw; //computed

		if (spot == num_spots(level, bits))
		{
			for (int i=1; i <= level - 1; i++)
			{
				boolean has_registers = (num_spots(i, bits) >
										 num_addsubs(i, bits));

				// Unsigned growth is pow2(i) per lower level without a register, one bit less than
				// the signed a_width.
				if(!has_registers)
					width += ULUtils.pow2(i);
			}
		}
		else
			width = b_width_us(level, aw, max_width);

		if (width > max_width)
			return max_width;

		return width;
	}


	//
    // Func: reg_width_us 
	// Descr: Returns the width of the register of a spot at the
	//        specified level for unsigned operands
	// Args: int level, int spot, int bits, int aw, int max_width
	// Ret: int width
	//
	static int reg_width_us(int level, int spot, int bits, int aw, int max_width)
	{
		// Unsigned registers carry no extra bit, unlike reg_width.
		return a_width_us(level, spot, bits, aw, max_width);
	}


	//
    // Func: o_width_us 
	// Descr: Returns the width of the output of a spot at the
	//        specified level for unsigned operands
	// Args: int level, int spot, int bits, int aw, int top_level,
	//       int max_width
	// Ret: int width
	//
	static int o_width_us(int level, int spot, int bits, int aw, int top_level, int max_width)
	{
		int width; //computed

		// Unlike o_width, the unsigned output is clamped only to max_width, not to bounds_width.
		if (spot == num_spots(level, bits))
		{
			if (level == top_level)
				width = aw - 2 + bits*2;
			else
			{
				int a = a_width_us(level, spot, bits, aw, max_width) + ULUtils.pow2(level);
				int b = b_width_us(level, aw, max_width);

				if (a > b)
					width = a;
				else
					width = b;
			}
		}
		else
			width = b_width_us(level + 1, aw, max_width);

		if (width > max_width)
			return max_width;

		return width;
	}
}
