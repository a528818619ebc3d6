/*
 * Computes lookup-table contents and bit widths for a structure that adds integer coefficients
 * through one or two banks of tables and then a tree of nodes. construction_map splits a
 * coefficient count into bank sizes, and log2rup gives the ceiling of log2 for small counts. The
 * LUT methods go through every address of a bank, add the coefficients whose address bit is '1',
 * and pack one chosen bit of each sum into an int mask. getParallelMaxOutputWidth feeds
 * coefficient widths into calculate_bank_width and then node_width to get the widest output. All
 * members are static and share only the two tables filled in the static initializers.
 */
package ellarel.pdafir.lib;

import java.util.Vector;

import ellarel.firsubmods.lib.firsubmods_pack;
import ellarel.ulfuncs.ULUtils;

public class pdafir_pack
{
	/**
	 * Upper bound on the count used to index construction_map, so valid counts run from 1 to 20.
	 */
	final static int max_number_of_coeficients = 20;
	
	/**
	 * Row n gives the first bank size in column 0 and the second bank size in column 1, and the
	 * two always add to n/2 rounded up (for example 13 gives 4 and 3, 10 gives 5 and 0); counts up
	 * to 10 use one bank, row 0 stays all zero, and no bank is larger than 5.
	 */
	final static int [][] construction_map = new int [max_number_of_coeficients+1][2];	
	static 
	{
		construction_map[20][1]=5;
		construction_map[20][0]=5;
		construction_map[19][1]=5;
		construction_map[19][0]=5;
		construction_map[18][1]=4;
		construction_map[18][0]=5;
		construction_map[17][1]=4;
		construction_map[17][0]=5;
		construction_map[16][1]=4;
		construction_map[16][0]=4;
		construction_map[15][1]=4;
		construction_map[15][0]=4;
		construction_map[14][1]=3;
		construction_map[14][0]=4;
		construction_map[13][1]=3;
		construction_map[13][0]=4;
		construction_map[12][1]=3;
		construction_map[12][0]=3;
		construction_map[11][1]=3;
		construction_map[11][0]=3;
		construction_map[10][1]=0;
		construction_map[10][0]=5;
		construction_map[9][1]=0;
		construction_map[9][0]=5;
		construction_map[8][1]=0;
		construction_map[8][0]=4;
		construction_map[7][1]=0;
		construction_map[7][0]=4;
		construction_map[6][1]=0;
		construction_map[6][0]=3;
		construction_map[5][1]=0;
		construction_map[5][0]=3;
		construction_map[4][1]=0;
		construction_map[4][0]=2;
		construction_map[3][1]=0;
		construction_map[3][0]=2;
		construction_map[2][1]=0;
		construction_map[2][0]=1;
		construction_map[1][1]=0;
		construction_map[1][0]=1;		
	}

	/**
	 * log2rup[n] is log2 of n rounded up for n from 1 to 17 (5 gives 3, 9 gives 4, 17 gives 5),
	 * with entry 0 set to 0; larger indexes throw.
	 */
	static int[] log2rup=new int[18];
	static 
	{
		log2rup[0] = 0;
		log2rup[1] = 0;
		log2rup[2] = 1;
		log2rup[3] = 2;
		log2rup[4] = 2;
		log2rup[5] = 3;
		log2rup[6] = 3;
		log2rup[7] = 3;	
		log2rup[8] = 3;
		log2rup[9] = 4;
		log2rup[10] = 4;
		log2rup[11] = 4;
		log2rup[12] = 4;
		log2rup[13] = 4;
		log2rup[14] = 4;
		log2rup[15] = 4;
		log2rup[16] = 4;
		log2rup[17] = 5;		
	}
	
	/**
	 * Builds the truth table for one output bit of one bank: address bit jj selects the
	 * coefficient at starting_index+jj, the selected values are added, and if bit
	 * current_lut_number of that sum is '1' then bit current_lut_address of the returned int is
	 * set; a bank of size 5 has 32 addresses, one per bit of the int.
	 */
	static int calculate_lut_contents(int[] coeficient_widths,int current_bank_number,int current_lut_number,int tap_output_width,int how_many_banks,int [][]construction_map)
	{
		final int bank_size=construction_map[how_many_banks][current_bank_number];
		final int first_bank_size=construction_map[how_many_banks][0];
	
		final int lut_content_count= ULUtils.pow2(bank_size);
		int	local_lut_contents=0;
		int jj;
		int current_lut_address;
		StringBuffer	addressbits;
		int lut_current_address_accumulator;
		// The second bank starts right after the first bank's coefficients, since bank 1 is offset
		// by the size of bank 0 and bank 0 by zero.
		final int starting_index=current_bank_number*first_bank_size;
	
		for (current_lut_address=0;current_lut_address<=lut_content_count-1;current_lut_address++) {
			lut_current_address_accumulator=0;
			for (jj=0;jj<=bank_size-1;jj++) {
				addressbits=ULUtils.int_2_StringBuffer(current_lut_address,bank_size);		
				if (addressbits.charAt(jj)=='1') {
					lut_current_address_accumulator=lut_current_address_accumulator+coeficient_widths[jj+starting_index];
				}
			}
			
			// The sum is written out at tap_output_width characters, so current_lut_number must be
			// below that width.
			StringBuffer coef_output_bits=ULUtils.int_2_StringBuffer(lut_current_address_accumulator,tap_output_width);	
			if (coef_output_bits.charAt(current_lut_number)== '1') {
				local_lut_contents=local_lut_contents+ULUtils.pow2(current_lut_address);	
			}
		}
		return local_lut_contents;
	}
	
	/**
	 * Same procedure as calculate_lut_contents but fixed to 16 addresses over the bank's first
	 * four coefficients, giving the half of a five-input table where the fifth coefficient is left
	 * out.
	 */
	static int calculatelowslut5data(int[] coeficient_widths,int current_bank_number,int current_lut_number,int tap_output_width,int how_many_banks,int [][]construction_map)
	{
		final int size_of_this_bank=4;// low half uses only the first four coefficients of the bank
		int	local_lut_contents=0;
		int jj;
		int current_lut_address;
		StringBuffer	addressbits=new StringBuffer(size_of_this_bank);
		int lut_current_address_accumulator;
		
		int starting_index=current_bank_number*construction_map[how_many_banks][0];
		
		for (current_lut_address=0;current_lut_address<=15;current_lut_address++) {
			lut_current_address_accumulator=0;                
			addressbits=ULUtils.int_2_StringBuffer(current_lut_address,size_of_this_bank);
			for (jj=0;jj<=size_of_this_bank-1;jj++) {
				if (addressbits.charAt(jj)=='1') {								
					lut_current_address_accumulator=lut_current_address_accumulator+coeficient_widths[jj+starting_index];                                    		
				} 
			}
		    StringBuffer coef_output_bits=ULUtils.int_2_StringBuffer(lut_current_address_accumulator,tap_output_width);				
			if (coef_output_bits.charAt(current_lut_number)== '1') {
				local_lut_contents=local_lut_contents+ULUtils.pow2(current_lut_address);	
			}
		}
		return local_lut_contents;
	}
	
	/**
	 * The other 16-entry half: each sum starts from the bank's fifth coefficient and then adds the
	 * first four as the address selects, so each entry equals the matching low-half entry plus
	 * that coefficient.
	 */
	static int calculatehighslut5data(int[] coeficient_widths,int current_bank_number,int current_lut_number,int tap_output_width,int how_many_banks,int [][]construction_map)
	{
		final int size_of_this_bank=5;// high half adds the fifth coefficient to every entry
		int	local_lut_contents=0;
		int jj;
		int current_lut_address;
		StringBuffer	addressbits=new StringBuffer(size_of_this_bank);
		int lut_current_address_accumulator;
		
		int starting_index=current_bank_number*construction_map[how_many_banks][0];
		
		for (current_lut_address=0;current_lut_address<=15;current_lut_address++) {
			lut_current_address_accumulator=coeficient_widths[4+starting_index]; // Add on MSB for calculating highs		
		    // The string is five characters wide but only characters 0 to 3 are tested below.
		    addressbits=ULUtils.int_2_StringBuffer(current_lut_address,size_of_this_bank);
		    for (jj=0;jj<=3;jj++) {
		    	if (addressbits.charAt(jj)=='1') {
			        lut_current_address_accumulator=lut_current_address_accumulator+coeficient_widths[jj+starting_index];
		    	} 
		    }
		
			StringBuffer coef_output_bits=ULUtils.int_2_StringBuffer(lut_current_address_accumulator,tap_output_width);
			if (coef_output_bits.charAt(current_lut_number)== '1') {
				local_lut_contents=local_lut_contents+ULUtils.pow2(current_lut_address);				
			}
		}
		
		return local_lut_contents;
	}
	
	/**
	 * For any bit below the top level this is almost_node_width as is; at the top level it takes
	 * the larger of the top two levels at node 0, so the final width covers both.
	 */
	static int node_width(int current_bit, int current_node_address, int input_bit_width, int number_of_lut_modules)
	{
		int ndwth=0;	
		// Example: 4 modules give log2rup 2, so the top bit is 1.
		int last_bit=log2rup[number_of_lut_modules] - 1;	
		
		if (current_bit != last_bit) 
			ndwth=almost_node_width(current_bit,current_node_address,input_bit_width,number_of_lut_modules);
		else {
	      ndwth=almost_node_width(last_bit,0,input_bit_width,number_of_lut_modules);
	      int ndwth_1= almost_node_width(last_bit-1,0,input_bit_width,number_of_lut_modules);
	      if (ndwth<ndwth_1) ndwth=ndwth_1;
		}     		
		return ndwth;
	}

	/**
	 * The default width is input_bit_width plus pow2(current_bit+1)-1 plus current_bit+1; odd last
	 * nodes and last nodes take off pow2(ax)+1 for each lower level ax whose rounded-up division
	 * is odd. Example: input 11 with 4 entries at bit 1 gives 11+3+2 = 16, because neither level 1
	 * (2) nor level 0 (4) is odd and nothing is taken off.
	 */
	static int almost_node_width(int current_bit, int current_node_address, int input_bit_width, int number_of_lut_modules)
	{
		int last_bit=current_bit-1;
		// Entry count divided by 2 to the current_bit, rounded up.
		int div2=div2thepowerofroundup(number_of_lut_modules,current_bit);
		int last_node_address=(ULUtils.div2roundup(div2)- 1);
		int next_bit=current_bit + 1;
		int cnd_x=ULUtils.pow2(current_bit+1) - 1;
		
		boolean next_node_is_odd_row;
		// A node counts as an odd row only when that rounded-up count is odd and this is the last
		// node address.
		if (div2%2==1 && current_node_address==last_node_address) {
			next_node_is_odd_row=true;}
		else {
			next_node_is_odd_row=false;
	    }
		
	    int ndwth=input_bit_width + cnd_x + next_bit;		
	    int cnd_y=0;
		
	    // Level -1 is the raw input width, and at level 0 only an odd-row node keeps the input
	    // width; other level-0 nodes stay at input+2.
	    if (current_bit==-1) 
	    	ndwth=input_bit_width;
	    else if (current_bit==0) {
	      if (next_node_is_odd_row) ndwth=input_bit_width;    
	    } 
	    else {
	    //The rest have  similar behavior         
	      if (next_node_is_odd_row) {
				// An odd-row node takes off the terms from the current level down; the last node
				// below takes them off only from the level below.
				for (int ax=current_bit;ax>=0;ax--) {
					if (div2thepowerofroundup(number_of_lut_modules,ax) % 2 == 1) {
						cnd_y=cnd_y+ULUtils.pow2(ax)+1;                  
					} 
				}                    
				ndwth=input_bit_width + cnd_x + next_bit - cnd_y;
	      } else			if (current_node_address == last_node_address) {
	    		 for (int ax=last_bit;ax>=0;ax--) {
	    			if (div2thepowerofroundup(number_of_lut_modules,ax) % 2 == 1) {
	    				cnd_y=cnd_y+ULUtils.pow2(ax)+1;                  
					} 
	    		 }               
	    		 ndwth=input_bit_width + cnd_x + next_bit - cnd_y; 
	      }
	    }				
		return ndwth;
	}

	/**
	 * Returns the bit position moved up by log2 of the bank size rounded up, or 0 when the bank is
	 * empty, as the second bank is for counts of 10 or less.
	 */
	static int how_many_lut_bank_bits(int current_input_bit_position,int current_lut_bank,int how_many_lut_modules,int [][] construction_map)
	{
		int result_how_many_lut_bank_bits;

		if (construction_map[how_many_lut_modules][current_lut_bank]>0) {
			result_how_many_lut_bank_bits=current_input_bit_position+log2rup[construction_map[how_many_lut_modules][current_lut_bank]];
		} else result_how_many_lut_bank_bits=0;
		
		return result_how_many_lut_bank_bits;
	}
	
	/**
	 * Gives the top address bit of a bank inside the combined address: for 13 coefficients bank 0
	 * takes bits 3 down to 0 and bank 1 bits 6 down to 4; current_bank must be 0 or 1 because each
	 * map row has two entries.
	 */
	static int address_msb(int[][] construction_map, int coef_address, int current_bank) {
		int address_msb;
		if (current_bank==0)
			address_msb = construction_map[coef_address][current_bank]-1;
		else
			address_msb = construction_map[coef_address][current_bank] + construction_map[coef_address][current_bank-1] -1;
		return address_msb;
	}

	/**
	 * Bank 1 starts just above bank 0, at bit position equal to bank 0's size.
	 */
	static int address_lsb(int[][] construction_map, int coef_address, int current_bank) {
		int address_lsb;
		if (current_bank==0)
			address_lsb = 0;
		else
			address_lsb = construction_map[coef_address][current_bank-1];
		return address_lsb;
	}
	
	/**
	 * Only counts from 0 to 17 are in the table.
	 */
	static int log2roundup(int number_of_coeficients)
	{
		return log2rup[number_of_coeficients];
	}
	
	
	/**
	 * Divides by 2 to the given power and rounds up, for example 13 at power 2 gives 3 plus 1 for
	 * the nonzero remainder, so 4; a negative power multiplies instead, so 3 at power -2 gives 12.
	 */
	static int div2thepowerofroundup(int number_of_coeficients, int which_power_of_two)
	{
		int div2thepowerofroundup;
		if (which_power_of_two<0) {
			div2thepowerofroundup = number_of_coeficients * ULUtils.pow2(-1*(which_power_of_two));
		}
		else {		
		div2thepowerofroundup = number_of_coeficients/ULUtils.pow2(which_power_of_two) + ULUtils.eval((number_of_coeficients % Math.pow(2,which_power_of_two) < Math.pow(2,which_power_of_two))) * ULUtils.eval((number_of_coeficients % Math.pow(2,which_power_of_two)) > 0);
		}
		return div2thepowerofroundup;
	}

	/**
	 * Returns a new buffer with num_bits '0' characters added at the end, leaving sb unchanged;
	 * zero or a negative count gives a plain copy.
	 */
	static StringBuffer grow(StringBuffer sb,int num_bits)
	{
		StringBuffer grown_string=new StringBuffer(sb.toString());
		for (int jj=0;jj<num_bits;jj++) {
			grown_string.append("0");
		}	
		return grown_string;
	}
	
	/**
	 * Treats the last character of the sign_ext-wide string as the sign and finds the highest
	 * other character that differs from it; its index plus 2 counts that character and one sign
	 * bit, so a highest differing bit at index 2 gives 4, and a value whose characters all match
	 * the sign gives 0.
	 */
	static int how_many_bits(int n,int sign_ext)
	{
		StringBuffer g = ULUtils.int_2_StringBuffer(n,sign_ext);
		if (g.charAt(g.length()-1) == '0') {
			for (int xxx=g.length()-1-1;xxx>=0;xxx--) {
				if  (g.charAt(xxx) == '1') {
					return xxx+2;
				}
			}
		}
		else {
			for (int xxx=g.length()-1-1;xxx>=0;xxx--) {
				if  (g.charAt(xxx) == '0') {
					return xxx+2;
				}
			}
		}
		return 0;
	}

	/**
	 * Reads only the first how_many_coeficients values; with auto_coef_bit_width off every width
	 * is just Xwls.
	 */
	static int[] calculate_coeficient_widths(int [] coeficient_values,int how_many_coeficients,int Xwls, boolean auto_coef_bit_width)
	{
		int [] coeficient_bit_widths=new int [how_many_coeficients];		
		for (int coefcount=0;coefcount<=how_many_coeficients-1;coefcount++) {
			if (auto_coef_bit_width) 
				coeficient_bit_widths[coefcount]=how_many_bits(coeficient_values[coefcount],Xwls);
			else
				coeficient_bit_widths[coefcount]=Xwls;
		}
		return coeficient_bit_widths;
	}

	/**
	 * True when the rounded-up division of AA at mpbit is even and either mpbit is 0, or AA is odd
	 * and no lower level sss has an even count directly above an odd one. Example: AA 5, mpbit 2
	 * gives 2 (even), AA odd, level 1 gives 3, so true; AA 7 gives 4 at level 1 over 7 at level 0,
	 * so false.
	 */
	static boolean is_this_the_negative_input_column(int AA,int mpbit)
	{
		boolean last_column;
		boolean column_is_even_and_odd_in_input;
		boolean cnd_z;
		//A negative number will always be in the  last column
		if (div2thepowerofroundup(AA,mpbit) % 2 == 0)	
			column_is_even_and_odd_in_input=true;
		else
			column_is_even_and_odd_in_input=false;
		
		if  (column_is_even_and_odd_in_input) {
			if (mpbit==0) {
			//The 0 column is odd so it solely decides the presence of a negativenumber
				last_column=true; 
			} else {
				boolean cnd_YYY =false;
				if (AA%2==1) cnd_YYY=true;
				if (cnd_YYY) {
					cnd_z=true;  // If the last input leading bit is a '1' we hope for the best, and as soon as one even and odd are together we bail out.
					for ( int sss=1;sss<=mpbit-1;sss++) {
						boolean yyy1= (div2thepowerofroundup(AA,sss) % 2 == 0);
						boolean yyy2= (div2thepowerofroundup(AA,sss-1) % 2 == 1);
						if (yyy1 && yyy2) cnd_z=false;        //bail out
					}
				} else cnd_z=false;
				last_column=cnd_z;
			}
		} else	last_column=false; 
		return last_column;
	}
	
	
	/**
	 * Each bank's width is the widest coefficient in it plus log2 of the bank size rounded up, for
	 * example four 8-bit coefficients give 10. The bank count comes from the map, not from
	 * how_many_banks, so the returned array must have room for it.
	 */
	public static int[] calculate_bank_width(int[] coeficient_widths,int how_many_coeficients, int[][] construction_map, int how_many_banks)
	{
		int how_many_bits=0;		
		// One bank, plus a second only when the map's second column is nonzero.
		int max_valx=1 + ULUtils.eval(construction_map[how_many_coeficients][1]>0);
		int offset=0;
		int [] each_bank_width=new int [how_many_banks+1];

		for 	(int bankcounter=0;bankcounter<=max_valx-1;bankcounter++) {
			for (int ix=0;ix<=construction_map[how_many_coeficients][bankcounter]-1;ix++) {
				if (coeficient_widths[ix+offset]>how_many_bits)  how_many_bits=coeficient_widths[ix+offset];
			}		
			each_bank_width[bankcounter] = how_many_bits +log2rup[construction_map[how_many_coeficients][bankcounter]];
			how_many_bits=0;
			// Only the offset after bank 0 gets used, so bank 1 reads from index size-of-bank-0
			// onward.
			offset=construction_map[how_many_coeficients][bankcounter];		
		}	
		return each_bank_width;
	}

	
	/////////////////////////
	public static int getParallelMaxOutputWidth(int suggested, Vector coeficient_values,boolean auto_coef_bit_width, boolean register_input,int Xwls,int max_coeficient, int max_level) 
	{
		// Each Vector element must be an Integer. With register_input the table count is
		// max_coeficient, otherwise twice that, and it must stay within 1 to 20. Example: 13
		// tables of 8-bit coefficients make banks of 4 and 3, both 10 wide, so bankwide is 11.
		final int [] coeficient_List=new int[coeficient_values.size()];
		for (int j=0; j<coeficient_values.size();j++) {
			coeficient_List[j]=(Integer) coeficient_values.elementAt(j);
		}

		int res=0;	
		final int how_many_lut_modules= (1+ ULUtils.eval(!register_input)) * max_coeficient;	
		final int how_many_banks = 1 + ULUtils.eval(construction_map[how_many_lut_modules][1]>0);
		
		//calculates the coeficient bit widths, either dynamically or set to the xwls value		
		final int [] coeficient_bit_widths = calculate_coeficient_widths(coeficient_List,coeficient_List.length,Xwls,auto_coef_bit_width);
			
		//calculates the required lut module bit width
		// ####################################################
		final int [] each_bank_width;
		each_bank_width = calculate_bank_width(coeficient_bit_widths,how_many_lut_modules,construction_map,how_many_banks-1);
			
		//find out how large the output must be
		// ####################################################			
		int nodewidth;
		// With one bank, index 0 is compared with itself and nothing is added; with two, the wider
		// bank gets one extra bit for adding the two.
		final int bankwide = firsubmods_pack.greatest2(each_bank_width[0], each_bank_width[ULUtils.eval(how_many_banks==2)]) + ULUtils.eval(how_many_banks==2);
		// Registered input adds one level to max_level; the count must stay within the 0 to 17
		// log2rup range.
		final int number_of_levels = ULUtils.eval(register_input) * (max_level +1) + ULUtils.eval(!register_input) * max_level;
		final int last_bit=log2rup[number_of_levels]-1;
		// The tree is sized from the number of levels, not from the table count used above.
		nodewidth = node_width(last_bit,0,bankwide,number_of_levels);
		res = nodewidth;
	
		return res;
	}	
}
