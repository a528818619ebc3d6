/*
 * Holds fixed layout tables indexed by coefficient count and derives from them the sizes and table
 * contents used to spread a filter's taps over eight slice columns. A static block builds both
 * tables once at class load: slicemap gives the tap count of each column for 27 to 80
 * coefficients, and lutmapx gives a pair of LUT offsets per column. Most methods here read
 * slicemap, and none reads lutmapx. TSB and LUT heights come from a column's tap count and the
 * sample width. The top-group methods take the maximum over columns 1, 2, 5 and 6, and the
 * bottom-group methods take it over columns 0, 3, 4 and 7. calculateslutcoeficients and
 * slicetapoffset pick out a column's taps, which the slut data methods turn into table words, and
 * calcadderwidth chains adder widths from the same tap counts. A coefficient count outside 0 to 80
 * indexes past the tables.
 */
package ellarel.sdafir.lib;

import ellarel.firsubmods.lib.firsubmods_pack;
import ellarel.ulfuncs.ULUtils;

/**
 * All members are static and the tables are built once when the class loads, so callers use the
 * methods directly without creating an instance.
 */
public class sdafirsym2_pack {
	/**
	 * The first index is the number of coifficients, the second index
	 * is the column number while the third is the offset within the given
	 * column where 0 is the offset of the leftmost group and 1 is the offset
	 * of the rightmost group.
	 * The result is the offset within the entire set of LUTs for the given
	 * filer where 0 corresponds to the offset in the lowest row.
	 */
	final static int lutmapx[][][]= new int[81][8][2];
	/**
	 * Number of taps held by each slice column for a given number of coefficients
	 * (0 when the column is unused).
	 */
	final static int slicemap[][];
	
	/**
	 * The static block reads this at class load to size slicemap and to bound both fill loops, so
	 * a later change to it does not resize anything; lutmapx is sized with the literal 81 instead.
	 */
	public static int max_coeficients = 80;
	/**
	 * sixteenbits keeps Java's default 0 and thirtytwobits is 1, the same two values
	 * calculatebitclass returns for widths up to 16 and above 16.
	 */
	public static int sixteenbits;
	public static int thirtytwobits = 1;
	public static int accumulator = 7;
	
	static{
		// Build the map.
		for(int i= max_coeficients; i>=27; i--){
			// Presets every column and side of rows 27 to 80 to -1, while rows 0 to 26 keep Java's
			// default 0. The explicit assignments below then set all sixteen entries of each of
			// those rows, and keep -1 where slicemap gives the column no taps.
			for(int j=0; j<=7;j++){
				for(int k=0; k<=1; k++){
					lutmapx[i][j][k]= -1;
				}
			}
		}
		// In every row, columns 0-1, 2-3, 4-5 and 6-7 carry identical offset pairs, and each odd
		// count shares the row of the next even count. For example, rows 80 and 79 are equal, and
		// rows 72 down to 69 all use 11 and 13 in columns 6 and 7.
		lutmapx[80][0][0]= 2;
		lutmapx[80][0][1]= 1;
		lutmapx[80][1][0]= 2;
		lutmapx[80][1][1]= 1;
		lutmapx[80][2][0]= 5;
		lutmapx[80][2][1]= 6;
		lutmapx[80][3][0]= 5;
		lutmapx[80][3][1]= 6;
		lutmapx[80][4][0]= 9;
		lutmapx[80][4][1]= 9;
		lutmapx[80][5][0]= 9;
		lutmapx[80][5][1]= 9;
		lutmapx[80][6][0]= 12;
		lutmapx[80][6][1]= 14;
		lutmapx[80][7][0]= 12;
		lutmapx[80][7][1]= 14;
		
		lutmapx[79][0][0]= 2;
		lutmapx[79][0][1]= 1;
		lutmapx[79][1][0]= 2;
		lutmapx[79][1][1]= 1;
		lutmapx[79][2][0]= 5;
		lutmapx[79][2][1]= 6;
		lutmapx[79][3][0]= 5;
		lutmapx[79][3][1]= 6;
		lutmapx[79][4][0]= 9;
		lutmapx[79][4][1]= 9;
		lutmapx[79][5][0]= 9;
		lutmapx[79][5][1]= 9;
		lutmapx[79][6][0]= 12;
		lutmapx[79][6][1]= 14;
		lutmapx[79][7][0]= 12;
		lutmapx[79][7][1]= 14;
		
		lutmapx[78][0][0]= 2;
		lutmapx[78][0][1]= 1;
		lutmapx[78][1][0]= 2;
		lutmapx[78][1][1]= 1;
		lutmapx[78][2][0]= 5;
		lutmapx[78][2][1]= 6;
		lutmapx[78][3][0]= 5;
		lutmapx[78][3][1]= 6;
		lutmapx[78][4][0]= 9;
		lutmapx[78][4][1]= 9;
		lutmapx[78][5][0]= 9;
		lutmapx[78][5][1]= 9;
		lutmapx[78][6][0]= 12;
		lutmapx[78][6][1]= 14;
		lutmapx[78][7][0]= 12;
		lutmapx[78][7][1]= 14;
		
		lutmapx[77][0][0]= 2;
		lutmapx[77][0][1]= 1;
		lutmapx[77][1][0]= 2;
		lutmapx[77][1][1]= 1;
		lutmapx[77][2][0]= 5;
		lutmapx[77][2][1]= 6;
		lutmapx[77][3][0]= 5;
		lutmapx[77][3][1]= 6;
		lutmapx[77][4][0]= 9;
		lutmapx[77][4][1]= 9;
		lutmapx[77][5][0]= 9;
		lutmapx[77][5][1]= 9;
		lutmapx[77][6][0]= 12;
		lutmapx[77][6][1]= 14;
		lutmapx[77][7][0]= 12;
		lutmapx[77][7][1]= 14;
		
		lutmapx[76][0][0]= 2;
		lutmapx[76][0][1]= 1;
		lutmapx[76][1][0]= 2;
		lutmapx[76][1][1]= 1;
		lutmapx[76][2][0]= 5;
		lutmapx[76][2][1]= 6;
		lutmapx[76][3][0]= 5;
		lutmapx[76][3][1]= 6;
		lutmapx[76][4][0]= 9;
		lutmapx[76][4][1]= 9;
		lutmapx[76][5][0]= 9;
		lutmapx[76][5][1]= 9;
		lutmapx[76][6][0]= 12;
		lutmapx[76][6][1]= 14;
		lutmapx[76][7][0]= 12;
		lutmapx[76][7][1]= 14;
		
		lutmapx[75][0][0]= 2;
		lutmapx[75][0][1]= 1;
		lutmapx[75][1][0]= 2;
		lutmapx[75][1][1]= 1;
		lutmapx[75][2][0]= 5;
		lutmapx[75][2][1]= 6;
		lutmapx[75][3][0]= 5;
		lutmapx[75][3][1]= 6;
		lutmapx[75][4][0]= 9;
		lutmapx[75][4][1]= 9;
		lutmapx[75][5][0]= 9;
		lutmapx[75][5][1]= 9;
		lutmapx[75][6][0]= 12;
		lutmapx[75][6][1]= 14;
		lutmapx[75][7][0]= 12;
		lutmapx[75][7][1]= 14;
		
		lutmapx[74][0][0]= 2;
		lutmapx[74][0][1]= 1;
		lutmapx[74][1][0]= 2;
		lutmapx[74][1][1]= 1;
		lutmapx[74][2][0]= 5;
		lutmapx[74][2][1]= 6;
		lutmapx[74][3][0]= 5;
		lutmapx[74][3][1]= 6;
		lutmapx[74][4][0]= 9;
		lutmapx[74][4][1]= 9;
		lutmapx[74][5][0]= 9;
		lutmapx[74][5][1]= 9;
		lutmapx[74][6][0]= 12;
		lutmapx[74][6][1]= 14;
		lutmapx[74][7][0]= 12;
		lutmapx[74][7][1]= 14;
		
		lutmapx[73][0][0]= 2;
		lutmapx[73][0][1]= 1;
		lutmapx[73][1][0]= 2;
		lutmapx[73][1][1]= 1;
		lutmapx[73][2][0]= 5;
		lutmapx[73][2][1]= 6;
		lutmapx[73][3][0]= 5;
		lutmapx[73][3][1]= 6;
		lutmapx[73][4][0]= 9;
		lutmapx[73][4][1]= 9;
		lutmapx[73][5][0]= 9;
		lutmapx[73][5][1]= 9;
		lutmapx[73][6][0]= 12;
		lutmapx[73][6][1]= 14;
		lutmapx[73][7][0]= 12;
		lutmapx[73][7][1]= 14;
		
		lutmapx[72][0][0]= 2;
		lutmapx[72][0][1]= 1;
		lutmapx[72][1][0]= 2;
		lutmapx[72][1][1]= 1;
		lutmapx[72][2][0]= 5;
		lutmapx[72][2][1]= 6;
		lutmapx[72][3][0]= 5;
		lutmapx[72][3][1]= 6;
		lutmapx[72][4][0]= 9;
		lutmapx[72][4][1]= 9;
		lutmapx[72][5][0]= 9;
		lutmapx[72][5][1]= 9;
		// From 72 down to 69 only the last column pair changes against the rows above, dropping
		// from 12/14 to 11/13; 68 down to 65 also lower columns 4 to 7.
		lutmapx[72][6][0]= 11;
		lutmapx[72][6][1]= 13;
		lutmapx[72][7][0]= 11;
		lutmapx[72][7][1]= 13;
		
		lutmapx[71][0][0]= 2;
		lutmapx[71][0][1]= 1;
		lutmapx[71][1][0]= 2;
		lutmapx[71][1][1]= 1;
		lutmapx[71][2][0]= 5;
		lutmapx[71][2][1]= 6;
		lutmapx[71][3][0]= 5;
		lutmapx[71][3][1]= 6;
		lutmapx[71][4][0]= 9;
		lutmapx[71][4][1]= 9;
		lutmapx[71][5][0]= 9;
		lutmapx[71][5][1]= 9;
		lutmapx[71][6][0]= 11;
		lutmapx[71][6][1]= 13;
		lutmapx[71][7][0]= 11;
		lutmapx[71][7][1]= 13;
		
		lutmapx[70][0][0]= 2;
		lutmapx[70][0][1]= 1;
		lutmapx[70][1][0]= 2;
		lutmapx[70][1][1]= 1;
		lutmapx[70][2][0]= 5;
		lutmapx[70][2][1]= 6;
		lutmapx[70][3][0]= 5;
		lutmapx[70][3][1]= 6;
		lutmapx[70][4][0]= 9;
		lutmapx[70][4][1]= 9;
		lutmapx[70][5][0]= 9;
		lutmapx[70][5][1]= 9;
		lutmapx[70][6][0]= 11;
		lutmapx[70][6][1]= 13;
		lutmapx[70][7][0]= 11;
		lutmapx[70][7][1]= 13;
		
		lutmapx[69][0][0]= 2;
		lutmapx[69][0][1]= 1;
		lutmapx[69][1][0]= 2;
		lutmapx[69][1][1]= 1;
		lutmapx[69][2][0]= 5;
		lutmapx[69][2][1]= 6;
		lutmapx[69][3][0]= 5;
		lutmapx[69][3][1]= 6;
		lutmapx[69][4][0]= 9;
		lutmapx[69][4][1]= 9;
		lutmapx[69][5][0]= 9;
		lutmapx[69][5][1]= 9;
		lutmapx[69][6][0]= 11;
		lutmapx[69][6][1]= 13;
		lutmapx[69][7][0]= 11;
		lutmapx[69][7][1]= 13;
		
		lutmapx[68][0][0]= 2;
		lutmapx[68][0][1]= 1;
		lutmapx[68][1][0]= 2;
		lutmapx[68][1][1]= 1;
		lutmapx[68][2][0]= 5;
		lutmapx[68][2][1]= 6;
		lutmapx[68][3][0]= 5;
		lutmapx[68][3][1]= 6;
		lutmapx[68][4][0]= 8;
		lutmapx[68][4][1]= 8;
		lutmapx[68][5][0]= 8;
		lutmapx[68][5][1]= 8;
		lutmapx[68][6][0]= 10;
		lutmapx[68][6][1]= 12;
		lutmapx[68][7][0]= 10;
		lutmapx[68][7][1]= 12;
		
		lutmapx[67][0][0]= 2;
		lutmapx[67][0][1]= 1;
		lutmapx[67][1][0]= 2;
		lutmapx[67][1][1]= 1;
		lutmapx[67][2][0]= 5;
		lutmapx[67][2][1]= 6;
		lutmapx[67][3][0]= 5;
		lutmapx[67][3][1]= 6;
		lutmapx[67][4][0]= 8;
		lutmapx[67][4][1]= 8;
		lutmapx[67][5][0]= 8;
		lutmapx[67][5][1]= 8;
		lutmapx[67][6][0]= 10;
		lutmapx[67][6][1]= 12;
		lutmapx[67][7][0]= 10;
		lutmapx[67][7][1]= 12;
		
		lutmapx[66][0][0]= 2;
		lutmapx[66][0][1]= 1;
		lutmapx[66][1][0]= 2;
		lutmapx[66][1][1]= 1;
		lutmapx[66][2][0]= 5;
		lutmapx[66][2][1]= 6;
		lutmapx[66][3][0]= 5;
		lutmapx[66][3][1]= 6;
		lutmapx[66][4][0]= 8;
		lutmapx[66][4][1]= 8;
		lutmapx[66][5][0]= 8;
		lutmapx[66][5][1]= 8;
		lutmapx[66][6][0]= 10;
		lutmapx[66][6][1]= 12;
		lutmapx[66][7][0]= 10;
		lutmapx[66][7][1]= 12;
		
		lutmapx[65][0][0]= 2;
		lutmapx[65][0][1]= 1;
		lutmapx[65][1][0]= 2;
		lutmapx[65][1][1]= 1;
		lutmapx[65][2][0]= 5;
		lutmapx[65][2][1]= 6;
		lutmapx[65][3][0]= 5;
		lutmapx[65][3][1]= 6;
		lutmapx[65][4][0]= 8;
		lutmapx[65][4][1]= 8;
		lutmapx[65][5][0]= 8;
		lutmapx[65][5][1]= 8;
		lutmapx[65][6][0]= 10;
		lutmapx[65][6][1]= 12;
		lutmapx[65][7][0]= 10;
		lutmapx[65][7][1]= 12;
		
		lutmapx[64][0][0]= 2;
		lutmapx[64][0][1]= 1;
		lutmapx[64][1][0]= 2;
		lutmapx[64][1][1]= 1;
		lutmapx[64][2][0]= 4;
		lutmapx[64][2][1]= 5;
		lutmapx[64][3][0]= 4;
		lutmapx[64][3][1]= 5;
		lutmapx[64][4][0]= 7;
		lutmapx[64][4][1]= 7;
		lutmapx[64][5][0]= 7;
		lutmapx[64][5][1]= 7;
		lutmapx[64][6][0]= 9;
		lutmapx[64][6][1]= 11;
		lutmapx[64][7][0]= 9;
		lutmapx[64][7][1]= 11;
		
		lutmapx[63][0][0]= 2;
		lutmapx[63][0][1]= 1;
		lutmapx[63][1][0]= 2;
		lutmapx[63][1][1]= 1;
		lutmapx[63][2][0]= 4;
		lutmapx[63][2][1]= 5;
		lutmapx[63][3][0]= 4;
		lutmapx[63][3][1]= 5;
		lutmapx[63][4][0]= 7;
		lutmapx[63][4][1]= 7;
		lutmapx[63][5][0]= 7;
		lutmapx[63][5][1]= 7;
		lutmapx[63][6][0]= 9;
		lutmapx[63][6][1]= 11;
		lutmapx[63][7][0]= 9;
		lutmapx[63][7][1]= 11;
		
		lutmapx[62][0][0]= 2;
		lutmapx[62][0][1]= 1;
		lutmapx[62][1][0]= 2;
		lutmapx[62][1][1]= 1;
		lutmapx[62][2][0]= 4;
		lutmapx[62][2][1]= 5;
		lutmapx[62][3][0]= 4;
		lutmapx[62][3][1]= 5;
		lutmapx[62][4][0]= 7;
		lutmapx[62][4][1]= 7;
		lutmapx[62][5][0]= 7;
		lutmapx[62][5][1]= 7;
		lutmapx[62][6][0]= 9;
		lutmapx[62][6][1]= 11;
		lutmapx[62][7][0]= 9;
		lutmapx[62][7][1]= 11;
		
		lutmapx[61][0][0]= 2;
		lutmapx[61][0][1]= 1;
		lutmapx[61][1][0]= 2;
		lutmapx[61][1][1]= 1;
		lutmapx[61][2][0]= 4;
		lutmapx[61][2][1]= 5;
		lutmapx[61][3][0]= 4;
		lutmapx[61][3][1]= 5;
		lutmapx[61][4][0]= 7;
		lutmapx[61][4][1]= 7;
		lutmapx[61][5][0]= 7;
		lutmapx[61][5][1]= 7;
		lutmapx[61][6][0]= 9;
		lutmapx[61][6][1]= 11;
		lutmapx[61][7][0]= 9;
		lutmapx[61][7][1]= 11;
		
		lutmapx[60][0][0]= 2;
		lutmapx[60][0][1]= 1;
		lutmapx[60][1][0]= 2;
		lutmapx[60][1][1]= 1;
		lutmapx[60][2][0]= 5;
		lutmapx[60][2][1]= 6;
		lutmapx[60][3][0]= 5;
		lutmapx[60][3][1]= 6;
		lutmapx[60][4][0]= 9;
		lutmapx[60][4][1]= 9;
		lutmapx[60][5][0]= 9;
		lutmapx[60][5][1]= 9;
		// From 60 down to 41 coefficients, columns 6 and 7 are -1, matching the zero tap counts
		// slicemap gives those columns.
		lutmapx[60][6][0]= -1;
		lutmapx[60][6][1]= -1;
		lutmapx[60][7][0]= -1;
		lutmapx[60][7][1]= -1;
		
		lutmapx[59][0][0]= 2;
		lutmapx[59][0][1]= 1;
		lutmapx[59][1][0]= 2;
		lutmapx[59][1][1]= 1;
		lutmapx[59][2][0]= 5;
		lutmapx[59][2][1]= 6;
		lutmapx[59][3][0]= 5;
		lutmapx[59][3][1]= 6;
		lutmapx[59][4][0]= 9;
		lutmapx[59][4][1]= 9;
		lutmapx[59][5][0]= 9;
		lutmapx[59][5][1]= 9;
		lutmapx[59][6][0]= -1;
		lutmapx[59][6][1]= -1;
		lutmapx[59][7][0]= -1;
		lutmapx[59][7][1]= -1;
		
		lutmapx[58][0][0]= 2;
		lutmapx[58][0][1]= 1;
		lutmapx[58][1][0]= 2;
		lutmapx[58][1][1]= 1;
		lutmapx[58][2][0]= 4;
		lutmapx[58][2][1]= 5;
		lutmapx[58][3][0]= 4;
		lutmapx[58][3][1]= 5;
		lutmapx[58][4][0]= 7;
		lutmapx[58][4][1]= 7;
		lutmapx[58][5][0]= 7;
		lutmapx[58][5][1]= 7;
		lutmapx[58][6][0]= 9;
		lutmapx[58][6][1]= 11;
		lutmapx[58][7][0]= 9;
		lutmapx[58][7][1]= 11;
		
		lutmapx[57][0][0]= 2;
		lutmapx[57][0][1]= 1;
		lutmapx[57][1][0]= 2;
		lutmapx[57][1][1]= 1;
		lutmapx[57][2][0]= 4;
		lutmapx[57][2][1]= 5;
		lutmapx[57][3][0]= 4;
		lutmapx[57][3][1]= 5;
		lutmapx[57][4][0]= 7;
		lutmapx[57][4][1]= 7;
		lutmapx[57][5][0]= 7;
		lutmapx[57][5][1]= 7;
		lutmapx[57][6][0]= 9;
		lutmapx[57][6][1]= 11;
		lutmapx[57][7][0]= 9;
		lutmapx[57][7][1]= 11;
		
		lutmapx[56][0][0]= 2;
		lutmapx[56][0][1]= 1;
		lutmapx[56][1][0]= 2;
		lutmapx[56][1][1]= 1;
		lutmapx[56][2][0]= 5;
		lutmapx[56][2][1]= 6;
		lutmapx[56][3][0]= 5;
		lutmapx[56][3][1]= 6;
		lutmapx[56][4][0]= 9;
		lutmapx[56][4][1]= 9;
		lutmapx[56][5][0]= 9;
		lutmapx[56][5][1]= 9;
		lutmapx[56][6][0]= -1;
		lutmapx[56][6][1]= -1;
		lutmapx[56][7][0]= -1;
		lutmapx[56][7][1]= -1;
		
		lutmapx[55][0][0]= 2;
		lutmapx[55][0][1]= 1;
		lutmapx[55][1][0]= 2;
		lutmapx[55][1][1]= 1;
		lutmapx[55][2][0]= 5;
		lutmapx[55][2][1]= 6;
		lutmapx[55][3][0]= 5;
		lutmapx[55][3][1]= 6;
		lutmapx[55][4][0]= 9;
		lutmapx[55][4][1]= 9;
		lutmapx[55][5][0]= 9;
		lutmapx[55][5][1]= 9;
		lutmapx[55][6][0]= -1;
		lutmapx[55][6][1]= -1;
		lutmapx[55][7][0]= -1;
		lutmapx[55][7][1]= -1;
		
		lutmapx[54][0][0]= 2;
		lutmapx[54][0][1]= 1;
		lutmapx[54][1][0]= 2;
		lutmapx[54][1][1]= 1;
		lutmapx[54][2][0]= 5;
		lutmapx[54][2][1]= 6;
		lutmapx[54][3][0]= 5;
		lutmapx[54][3][1]= 6;
		lutmapx[54][4][0]= 9;
		lutmapx[54][4][1]= 9;
		lutmapx[54][5][0]= 9;
		lutmapx[54][5][1]= 9;
		lutmapx[54][6][0]= -1;
		lutmapx[54][6][1]= -1;
		lutmapx[54][7][0]= -1;
		lutmapx[54][7][1]= -1;
		
		lutmapx[53][0][0]= 2;
		lutmapx[53][0][1]= 1;
		lutmapx[53][1][0]= 2;
		lutmapx[53][1][1]= 1;
		lutmapx[53][2][0]= 5;
		lutmapx[53][2][1]= 6;
		lutmapx[53][3][0]= 5;
		lutmapx[53][3][1]= 6;
		lutmapx[53][4][0]= 9;
		lutmapx[53][4][1]= 9;
		lutmapx[53][5][0]= 9;
		lutmapx[53][5][1]= 9;
		lutmapx[53][6][0]= -1;
		lutmapx[53][6][1]= -1;
		lutmapx[53][7][0]= -1;
		lutmapx[53][7][1]= -1;
		
		lutmapx[52][0][0]= 2;
		lutmapx[52][0][1]= 1;
		lutmapx[52][1][0]= 2;
		lutmapx[52][1][1]= 1;
		lutmapx[52][2][0]= 5;
		lutmapx[52][2][1]= 6;
		lutmapx[52][3][0]= 5;
		lutmapx[52][3][1]= 6;
		lutmapx[52][4][0]= 8;
		lutmapx[52][4][1]= 8;
		lutmapx[52][5][0]= 8;
		lutmapx[52][5][1]= 8;
		lutmapx[52][6][0]= -1;
		lutmapx[52][6][1]= -1;
		lutmapx[52][7][0]= -1;
		lutmapx[52][7][1]= -1;
		
		lutmapx[51][0][0]= 2;
		lutmapx[51][0][1]= 1;
		lutmapx[51][1][0]= 2;
		lutmapx[51][1][1]= 1;
		lutmapx[51][2][0]= 5;
		lutmapx[51][2][1]= 6;
		lutmapx[51][3][0]= 5;
		lutmapx[51][3][1]= 6;
		lutmapx[51][4][0]= 8;
		lutmapx[51][4][1]= 8;
		lutmapx[51][5][0]= 8;
		lutmapx[51][5][1]= 8;
		lutmapx[51][6][0]= -1;
		lutmapx[51][6][1]= -1;
		lutmapx[51][7][0]= -1;
		lutmapx[51][7][1]= -1;
		
		lutmapx[50][0][0]= 2;
		lutmapx[50][0][1]= 1;
		lutmapx[50][1][0]= 2;
		lutmapx[50][1][1]= 1;
		lutmapx[50][2][0]= 5;
		lutmapx[50][2][1]= 6;
		lutmapx[50][3][0]= 5;
		lutmapx[50][3][1]= 6;
		lutmapx[50][4][0]= 8;
		lutmapx[50][4][1]= 8;
		lutmapx[50][5][0]= 8;
		lutmapx[50][5][1]= 8;
		lutmapx[50][6][0]= -1;
		lutmapx[50][6][1]= -1;
		lutmapx[50][7][0]= -1;
		lutmapx[50][7][1]= -1;
		
		lutmapx[49][0][0]= 2;
		lutmapx[49][0][1]= 1;
		lutmapx[49][1][0]= 2;
		lutmapx[49][1][1]= 1;
		lutmapx[49][2][0]= 5;
		lutmapx[49][2][1]= 6;
		lutmapx[49][3][0]= 5;
		lutmapx[49][3][1]= 6;
		lutmapx[49][4][0]= 8;
		lutmapx[49][4][1]= 8;
		lutmapx[49][5][0]= 8;
		lutmapx[49][5][1]= 8;
		lutmapx[49][6][0]= -1;
		lutmapx[49][6][1]= -1;
		lutmapx[49][7][0]= -1;
		lutmapx[49][7][1]= -1;
		
		lutmapx[48][0][0]= 2;
		lutmapx[48][0][1]= 1;
		lutmapx[48][1][0]= 2;
		lutmapx[48][1][1]= 1;
		lutmapx[48][2][0]= 4;
		lutmapx[48][2][1]= 5;
		lutmapx[48][3][0]= 4;
		lutmapx[48][3][1]= 5;
		lutmapx[48][4][0]= 7;
		lutmapx[48][4][1]= 7;
		lutmapx[48][5][0]= 7;
		lutmapx[48][5][1]= 7;
		lutmapx[48][6][0]= -1;
		lutmapx[48][6][1]= -1;
		lutmapx[48][7][0]= -1;
		lutmapx[48][7][1]= -1;
		
		lutmapx[47][0][0]= 2;
		lutmapx[47][0][1]= 1;
		lutmapx[47][1][0]= 2;
		lutmapx[47][1][1]= 1;
		lutmapx[47][2][0]= 4;
		lutmapx[47][2][1]= 5;
		lutmapx[47][3][0]= 4;
		lutmapx[47][3][1]= 5;
		lutmapx[47][4][0]= 7;
		lutmapx[47][4][1]= 7;
		lutmapx[47][5][0]= 7;
		lutmapx[47][5][1]= 7;
		lutmapx[47][6][0]= -1;
		lutmapx[47][6][1]= -1;
		lutmapx[47][7][0]= -1;
		lutmapx[47][7][1]= -1;
		
		lutmapx[46][0][0]= 2;
		lutmapx[46][0][1]= 1;
		lutmapx[46][1][0]= 2;
		lutmapx[46][1][1]= 1;
		lutmapx[46][2][0]= 4;
		lutmapx[46][2][1]= 5;
		lutmapx[46][3][0]= 4;
		lutmapx[46][3][1]= 5;
		lutmapx[46][4][0]= 7;
		lutmapx[46][4][1]= 7;
		lutmapx[46][5][0]= 7;
		lutmapx[46][5][1]= 7;
		lutmapx[46][6][0]= -1;
		lutmapx[46][6][1]= -1;
		lutmapx[46][7][0]= -1;
		lutmapx[46][7][1]= -1;
		
		lutmapx[45][0][0]= 2;
		lutmapx[45][0][1]= 1;
		lutmapx[45][1][0]= 2;
		lutmapx[45][1][1]= 1;
		lutmapx[45][2][0]= 4;
		lutmapx[45][2][1]= 5;
		lutmapx[45][3][0]= 4;
		lutmapx[45][3][1]= 5;
		lutmapx[45][4][0]= 7;
		lutmapx[45][4][1]= 7;
		lutmapx[45][5][0]= 7;
		lutmapx[45][5][1]= 7;
		lutmapx[45][6][0]= -1;
		lutmapx[45][6][1]= -1;
		lutmapx[45][7][0]= -1;
		lutmapx[45][7][1]= -1;
		
		lutmapx[44][0][0]= 2;
		lutmapx[44][0][1]= 1;
		lutmapx[44][1][0]= 2;
		lutmapx[44][1][1]= 1;
		lutmapx[44][2][0]= 4;
		lutmapx[44][2][1]= 5;
		lutmapx[44][3][0]= 4;
		lutmapx[44][3][1]= 5;
		lutmapx[44][4][0]= 7;
		lutmapx[44][4][1]= 7;
		lutmapx[44][5][0]= 7;
		lutmapx[44][5][1]= 7;
		lutmapx[44][6][0]= -1;
		lutmapx[44][6][1]= -1;
		lutmapx[44][7][0]= -1;
		lutmapx[44][7][1]= -1;
		
		lutmapx[43][0][0]= 2;
		lutmapx[43][0][1]= 1;
		lutmapx[43][1][0]= 2;
		lutmapx[43][1][1]= 1;
		lutmapx[43][2][0]= 4;
		lutmapx[43][2][1]= 5;
		lutmapx[43][3][0]= 4;
		lutmapx[43][3][1]= 5;
		lutmapx[43][4][0]= 7;
		lutmapx[43][4][1]= 7;
		lutmapx[43][5][0]= 7;
		lutmapx[43][5][1]= 7;
		lutmapx[43][6][0]= -1;
		lutmapx[43][6][1]= -1;
		lutmapx[43][7][0]= -1;
		lutmapx[43][7][1]= -1;
		
		lutmapx[42][0][0]= 2;
		lutmapx[42][0][1]= 1;
		lutmapx[42][1][0]= 2;
		lutmapx[42][1][1]= 1;
		lutmapx[42][2][0]= 4;
		lutmapx[42][2][1]= 5;
		lutmapx[42][3][0]= 4;
		lutmapx[42][3][1]= 5;
		lutmapx[42][4][0]= 7;
		lutmapx[42][4][1]= 7;
		lutmapx[42][5][0]= 7;
		lutmapx[42][5][1]= 7;
		lutmapx[42][6][0]= -1;
		lutmapx[42][6][1]= -1;
		lutmapx[42][7][0]= -1;
		lutmapx[42][7][1]= -1;
		
		lutmapx[41][0][0]= 2;
		lutmapx[41][0][1]= 1;
		lutmapx[41][1][0]= 2;
		lutmapx[41][1][1]= 1;
		lutmapx[41][2][0]= 4;
		lutmapx[41][2][1]= 5;
		lutmapx[41][3][0]= 4;
		lutmapx[41][3][1]= 5;
		lutmapx[41][4][0]= 7;
		lutmapx[41][4][1]= 7;
		lutmapx[41][5][0]= 7;
		lutmapx[41][5][1]= 7;
		lutmapx[41][6][0]= -1;
		lutmapx[41][6][1]= -1;
		lutmapx[41][7][0]= -1;
		lutmapx[41][7][1]= -1;
		
		lutmapx[40][0][0]= 2;
		lutmapx[40][0][1]= 1;
		lutmapx[40][1][0]= 2;
		lutmapx[40][1][1]= 1;
		lutmapx[40][2][0]= 5;
		lutmapx[40][2][1]= 6;
		lutmapx[40][3][0]= 5;
		lutmapx[40][3][1]= 6;
		// For 40, 39 and 36 down to 27, columns 4 to 7 are -1, while 38 and 37 keep offset 7 in
		// columns 4 and 5 because they use six columns.
		lutmapx[40][4][0]= -1;
		lutmapx[40][4][1]= -1;
		lutmapx[40][5][0]= -1;
		lutmapx[40][5][1]= -1;
		lutmapx[40][6][0]= -1;
		lutmapx[40][6][1]= -1;
		lutmapx[40][7][0]= -1;
		lutmapx[40][7][1]= -1;
		
		lutmapx[39][0][0]= 2;
		lutmapx[39][0][1]= 1;
		lutmapx[39][1][0]= 2;
		lutmapx[39][1][1]= 1;
		lutmapx[39][2][0]= 5;
		lutmapx[39][2][1]= 6;
		lutmapx[39][3][0]= 5;
		lutmapx[39][3][1]= 6;
		lutmapx[39][4][0]= -1;
		lutmapx[39][4][1]= -1;
		lutmapx[39][5][0]= -1;
		lutmapx[39][5][1]= -1;
		lutmapx[39][6][0]= -1;
		lutmapx[39][6][1]= -1;
		lutmapx[39][7][0]= -1;
		lutmapx[39][7][1]= -1;
		
		lutmapx[38][0][0]= 2;
		lutmapx[38][0][1]= 1;
		lutmapx[38][1][0]= 2;
		lutmapx[38][1][1]= 1;
		lutmapx[38][2][0]= 4;
		lutmapx[38][2][1]= 5;
		lutmapx[38][3][0]= 4;
		lutmapx[38][3][1]= 5;
		lutmapx[38][4][0]= 7;
		lutmapx[38][4][1]= 7;
		lutmapx[38][5][0]= 7;
		lutmapx[38][5][1]= 7;
		lutmapx[38][6][0]= -1;
		lutmapx[38][6][1]= -1;
		lutmapx[38][7][0]= -1;
		lutmapx[38][7][1]= -1;
		
		lutmapx[37][0][0]= 2;
		lutmapx[37][0][1]= 1;
		lutmapx[37][1][0]= 2;
		lutmapx[37][1][1]= 1;
		lutmapx[37][2][0]= 4;
		lutmapx[37][2][1]= 5;
		lutmapx[37][3][0]= 4;
		lutmapx[37][3][1]= 5;
		lutmapx[37][4][0]= 7;
		lutmapx[37][4][1]= 7;
		lutmapx[37][5][0]= 7;
		lutmapx[37][5][1]= 7;
		lutmapx[37][6][0]= -1;
		lutmapx[37][6][1]= -1;
		lutmapx[37][7][0]= -1;
		lutmapx[37][7][1]= -1;
		
		lutmapx[36][0][0]= 2;
		lutmapx[36][0][1]= 1;
		lutmapx[36][1][0]= 2;
		lutmapx[36][1][1]= 1;
		lutmapx[36][2][0]= 5;
		lutmapx[36][2][1]= 6;
		lutmapx[36][3][0]= 5;
		lutmapx[36][3][1]= 6;
		lutmapx[36][4][0]= -1;
		lutmapx[36][4][1]= -1;
		lutmapx[36][5][0]= -1;
		lutmapx[36][5][1]= -1;
		lutmapx[36][6][0]= -1;
		lutmapx[36][6][1]= -1;
		lutmapx[36][7][0]= -1;
		lutmapx[36][7][1]= -1;
		
		lutmapx[35][0][0]= 2;
		lutmapx[35][0][1]= 1;
		lutmapx[35][1][0]= 2;
		lutmapx[35][1][1]= 1;
		lutmapx[35][2][0]= 5;
		lutmapx[35][2][1]= 6;
		lutmapx[35][3][0]= 5;
		lutmapx[35][3][1]= 6;
		lutmapx[35][4][0]= -1;
		lutmapx[35][4][1]= -1;
		lutmapx[35][5][0]= -1;
		lutmapx[35][5][1]= -1;
		lutmapx[35][6][0]= -1;
		lutmapx[35][6][1]= -1;
		lutmapx[35][7][0]= -1;
		lutmapx[35][7][1]= -1;
		
		lutmapx[34][0][0]= 2;
		lutmapx[34][0][1]= 1;
		lutmapx[34][1][0]= 2;
		lutmapx[34][1][1]= 1;
		lutmapx[34][2][0]= 5;
		lutmapx[34][2][1]= 6;
		lutmapx[34][3][0]= 5;
		lutmapx[34][3][1]= 6;
		lutmapx[34][4][0]= -1;
		lutmapx[34][4][1]= -1;
		lutmapx[34][5][0]= -1;
		lutmapx[34][5][1]= -1;
		lutmapx[34][6][0]= -1;
		lutmapx[34][6][1]= -1;
		lutmapx[34][7][0]= -1;
		lutmapx[34][7][1]= -1;
		
		lutmapx[33][0][0]= 2;
		lutmapx[33][0][1]= 1;
		lutmapx[33][1][0]= 2;
		lutmapx[33][1][1]= 1;
		lutmapx[33][2][0]= 5;
		lutmapx[33][2][1]= 6;
		lutmapx[33][3][0]= 5;
		lutmapx[33][3][1]= 6;
		lutmapx[33][4][0]= -1;
		lutmapx[33][4][1]= -1;
		lutmapx[33][5][0]= -1;
		lutmapx[33][5][1]= -1;
		lutmapx[33][6][0]= -1;
		lutmapx[33][6][1]= -1;
		lutmapx[33][7][0]= -1;
		lutmapx[33][7][1]= -1;
		
		lutmapx[32][0][0]= 2;
		lutmapx[32][0][1]= 1;
		lutmapx[32][1][0]= 2;
		lutmapx[32][1][1]= 1;
		lutmapx[32][2][0]= 4;
		lutmapx[32][2][1]= 5;
		lutmapx[32][3][0]= 4;
		lutmapx[32][3][1]= 5;
		lutmapx[32][4][0]= -1;
		lutmapx[32][4][1]= -1;
		lutmapx[32][5][0]= -1;
		lutmapx[32][5][1]= -1;
		lutmapx[32][6][0]= -1;
		lutmapx[32][6][1]= -1;
		lutmapx[32][7][0]= -1;
		lutmapx[32][7][1]= -1;
		
		lutmapx[31][0][0]= 2;
		lutmapx[31][0][1]= 1;
		lutmapx[31][1][0]= 2;
		lutmapx[31][1][1]= 1;
		lutmapx[31][2][0]= 4;
		lutmapx[31][2][1]= 5;
		lutmapx[31][3][0]= 4;
		lutmapx[31][3][1]= 5;
		lutmapx[31][4][0]= -1;
		lutmapx[31][4][1]= -1;
		lutmapx[31][5][0]= -1;
		lutmapx[31][5][1]= -1;
		lutmapx[31][6][0]= -1;
		lutmapx[31][6][1]= -1;
		lutmapx[31][7][0]= -1;
		lutmapx[31][7][1]= -1;
		
		lutmapx[30][0][0]= 2;
		lutmapx[30][0][1]= 1;
		lutmapx[30][1][0]= 2;
		lutmapx[30][1][1]= 1;
		lutmapx[30][2][0]= 4;
		lutmapx[30][2][1]= 5;
		lutmapx[30][3][0]= 4;
		lutmapx[30][3][1]= 5;
		lutmapx[30][4][0]= -1;
		lutmapx[30][4][1]= -1;
		lutmapx[30][5][0]= -1;
		lutmapx[30][5][1]= -1;
		lutmapx[30][6][0]= -1;
		lutmapx[30][6][1]= -1;
		lutmapx[30][7][0]= -1;
		lutmapx[30][7][1]= -1;
		
		lutmapx[29][0][0]= 2;
		lutmapx[29][0][1]= 1;
		lutmapx[29][1][0]= 2;
		lutmapx[29][1][1]= 1;
		lutmapx[29][2][0]= 4;
		lutmapx[29][2][1]= 5;
		lutmapx[29][3][0]= 4;
		lutmapx[29][3][1]= 5;
		lutmapx[29][4][0]= -1;
		lutmapx[29][4][1]= -1;
		lutmapx[29][5][0]= -1;
		lutmapx[29][5][1]= -1;
		lutmapx[29][6][0]= -1;
		lutmapx[29][6][1]= -1;
		lutmapx[29][7][0]= -1;
		lutmapx[29][7][1]= -1;
		
		lutmapx[28][0][0]= 2;
		lutmapx[28][0][1]= 1;
		lutmapx[28][1][0]= 2;
		lutmapx[28][1][1]= 1;
		lutmapx[28][2][0]= 4;
		lutmapx[28][2][1]= 5;
		lutmapx[28][3][0]= 4;
		lutmapx[28][3][1]= 5;
		lutmapx[28][4][0]= -1;
		lutmapx[28][4][1]= -1;
		lutmapx[28][5][0]= -1;
		lutmapx[28][5][1]= -1;
		lutmapx[28][6][0]= -1;
		lutmapx[28][6][1]= -1;
		lutmapx[28][7][0]= -1;
		lutmapx[28][7][1]= -1;
		
		lutmapx[27][0][0]= 2;
		lutmapx[27][0][1]= 1;
		lutmapx[27][1][0]= 2;
		lutmapx[27][1][1]= 1;
		lutmapx[27][2][0]= 4;
		lutmapx[27][2][1]= 5;
		lutmapx[27][3][0]= 4;
		lutmapx[27][3][1]= 5;
		lutmapx[27][4][0]= -1;
		lutmapx[27][4][1]= -1;
		lutmapx[27][5][0]= -1;
		lutmapx[27][5][1]= -1;
		lutmapx[27][6][0]= -1;
		lutmapx[27][6][1]= -1;
		lutmapx[27][7][0]= -1;
		lutmapx[27][7][1]= -1;
		
	
		// Now build the slice map.
		slicemap = new int[max_coeficients+1][8];
		// Rows 27 to 80 already hold 0 from array creation, and every entry of them is overwritten
		// below, so this loop only restates the zero used for an unused column.
		for(int i= max_coeficients; i>=27; i--){
			for(int j=0; j<=7;j++){
				slicemap[i][j] = 0;
			}
		}	
		
		// Every row from 27 to 80 adds up to the coefficient count halved and rounded up, and odd
		// counts copy the row of the next even count. For example, 78 gives 7*5+4 = 39 and 50
		// gives 5+5+4+4+4+3 = 25. Used columns hold 3, 4 or 5 and run contiguously from column 0,
		// and any zeros come only after them.
		slicemap[80][0]= 5;
		slicemap[80][1]= 5;
		slicemap[80][2]= 5;
		slicemap[80][3]= 5;
		slicemap[80][4]= 5;
		slicemap[80][5]= 5;
		slicemap[80][6]= 5;
		slicemap[80][7]= 5;
		
		slicemap[79][0]= 5;
		slicemap[79][1]= 5;
		slicemap[79][2]= 5;
		slicemap[79][3]= 5;
		slicemap[79][4]= 5;
		slicemap[79][5]= 5;
		slicemap[79][6]= 5;
		slicemap[79][7]= 5;
		
		slicemap[78][0]= 5;
		slicemap[78][1]= 5;
		slicemap[78][2]= 5;
		slicemap[78][3]= 5;
		slicemap[78][4]= 5;
		slicemap[78][5]= 5;
		slicemap[78][6]= 5;
		slicemap[78][7]= 4;
		
		slicemap[77][0]= 5;
		slicemap[77][1]= 5;
		slicemap[77][2]= 5;
		slicemap[77][3]= 5;
		slicemap[77][4]= 5;
		slicemap[77][5]= 5;
		slicemap[77][6]= 5;
		slicemap[77][7]= 4;
		
		slicemap[76][0]= 5;
		slicemap[76][1]= 5;
		slicemap[76][2]= 5;
		slicemap[76][3]= 5;
		slicemap[76][4]= 5;
		slicemap[76][5]= 5;
		slicemap[76][6]= 4;
		slicemap[76][7]= 4;
		
		slicemap[75][0]= 5;
		slicemap[75][1]= 5;
		slicemap[75][2]= 5;
		slicemap[75][3]= 5;
		slicemap[75][4]= 5;
		slicemap[75][5]= 5;
		slicemap[75][6]= 4;
		slicemap[75][7]= 4;
		
		slicemap[74][0]= 5;
		slicemap[74][1]= 5;
		slicemap[74][2]= 5;
		slicemap[74][3]= 5;
		slicemap[74][4]= 5;
		slicemap[74][5]= 5;
		slicemap[74][6]= 4;
		slicemap[74][7]= 3;	
		
		slicemap[73][0]= 5;
		slicemap[73][1]= 5;
		slicemap[73][2]= 5;
		slicemap[73][3]= 5;
		slicemap[73][4]= 5;
		slicemap[73][5]= 5;
		slicemap[73][6]= 4;
		slicemap[73][7]= 3;	
		
		slicemap[72][0]= 5;
		slicemap[72][1]= 5;
		slicemap[72][2]= 5;
		slicemap[72][3]= 5;
		slicemap[72][4]= 4;
		slicemap[72][5]= 4;
		slicemap[72][6]= 4;
		slicemap[72][7]= 4;	
		
		slicemap[71][0]= 5;
		slicemap[71][1]= 5;
		slicemap[71][2]= 5;
		slicemap[71][3]= 5;
		slicemap[71][4]= 4;
		slicemap[71][5]= 4;
		slicemap[71][6]= 4;
		slicemap[71][7]= 4;
		
		slicemap[70][0]= 5;
		slicemap[70][1]= 5;
		slicemap[70][2]= 5;
		slicemap[70][3]= 5;
		slicemap[70][4]= 4;
		slicemap[70][5]= 4;
		slicemap[70][6]= 4;
		slicemap[70][7]= 3;
		
		slicemap[69][0]= 5;
		slicemap[69][1]= 5;
		slicemap[69][2]= 5;
		slicemap[69][3]= 5;
		slicemap[69][4]= 4;
		slicemap[69][5]= 4;
		slicemap[69][6]= 4;
		slicemap[69][7]= 3;
		
		slicemap[68][0]= 5;
		slicemap[68][1]= 5;
		slicemap[68][2]= 4;
		slicemap[68][3]= 4;
		slicemap[68][4]= 4;
		slicemap[68][5]= 4;
		slicemap[68][6]= 4;
		slicemap[68][7]= 4;
		
		slicemap[67][0]= 5;
		slicemap[67][1]= 5;
		slicemap[67][2]= 4;
		slicemap[67][3]= 4;
		slicemap[67][4]= 4;
		slicemap[67][5]= 4;
		slicemap[67][6]= 4;
		slicemap[67][7]= 4;
		
		slicemap[66][0]= 5;
		slicemap[66][1]= 5;
		slicemap[66][2]= 4;
		slicemap[66][3]= 4;
		slicemap[66][4]= 4;
		slicemap[66][5]= 4;
		slicemap[66][6]= 4;
		slicemap[66][7]= 3;

		slicemap[65][0]= 5;
		slicemap[65][1]= 5;
		slicemap[65][2]= 4;
		slicemap[65][3]= 4;
		slicemap[65][4]= 4;
		slicemap[65][5]= 4;
		slicemap[65][6]= 4;
		slicemap[65][7]= 3;	
		
		slicemap[64][0]= 4;
		slicemap[64][1]= 4;
		slicemap[64][2]= 4;
		slicemap[64][3]= 4;
		slicemap[64][4]= 4;
		slicemap[64][5]= 4;
		slicemap[64][6]= 4;
		slicemap[64][7]= 4;
		
		slicemap[63][0]= 4;
		slicemap[63][1]= 4;
		slicemap[63][2]= 4;
		slicemap[63][3]= 4;
		slicemap[63][4]= 4;
		slicemap[63][5]= 4;
		slicemap[63][6]= 4;
		slicemap[63][7]= 4;
		
		slicemap[62][0]= 4;
		slicemap[62][1]= 4;
		slicemap[62][2]= 4;
		slicemap[62][3]= 4;
		slicemap[62][4]= 4;
		slicemap[62][5]= 4;
		slicemap[62][6]= 4;
		slicemap[62][7]= 3;
		
		slicemap[61][0]= 4;
		slicemap[61][1]= 4;
		slicemap[61][2]= 4;
		slicemap[61][3]= 4;
		slicemap[61][4]= 4;
		slicemap[61][5]= 4;
		slicemap[61][6]= 4;
		slicemap[61][7]= 3;	
		
		slicemap[60][0]= 5;
		slicemap[60][1]= 5;
		slicemap[60][2]= 5;
		slicemap[60][3]= 5;
		slicemap[60][4]= 5;
		slicemap[60][5]= 5;
		// From 60 down to 41 coefficients, only columns 0 to 5 hold taps.
		slicemap[60][6]= 0;
		slicemap[60][7]= 0;
		
		slicemap[59][0]= 5;
		slicemap[59][1]= 5;
		slicemap[59][2]= 5;
		slicemap[59][3]= 5;
		slicemap[59][4]= 5;
		slicemap[59][5]= 5;
		slicemap[59][6]= 0;
		slicemap[59][7]= 0;
		
		slicemap[58][0]= 4;
		slicemap[58][1]= 4;
		slicemap[58][2]= 4;
		slicemap[58][3]= 4;
		slicemap[58][4]= 4;
		slicemap[58][5]= 3;
		slicemap[58][6]= 3;
		slicemap[58][7]= 3;	
		
		slicemap[57][0]= 4;
		slicemap[57][1]= 4;
		slicemap[57][2]= 4;
		slicemap[57][3]= 4;
		slicemap[57][4]= 4;
		slicemap[57][5]= 3;
		slicemap[57][6]= 3;
		slicemap[57][7]= 3;	
		
		slicemap[56][0]= 5;
		slicemap[56][1]= 5;
		slicemap[56][2]= 5;
		slicemap[56][3]= 5;
		slicemap[56][4]= 4;
		slicemap[56][5]= 4;
		slicemap[56][6]= 0;
		slicemap[56][7]= 0;	
		
		slicemap[55][0]= 5;
		slicemap[55][1]= 5;
		slicemap[55][2]= 5;
		slicemap[55][3]= 5;
		slicemap[55][4]= 4;
		slicemap[55][5]= 4;
		slicemap[55][6]= 0;
		slicemap[55][7]= 0;	
		
		slicemap[54][0]= 5;
		slicemap[54][1]= 5;
		slicemap[54][2]= 5;
		slicemap[54][3]= 5;
		slicemap[54][4]= 4;
		slicemap[54][5]= 3;
		slicemap[54][6]= 0;
		slicemap[54][7]= 0;	
		
		slicemap[53][0]= 5;
		slicemap[53][1]= 5;
		slicemap[53][2]= 5;
		slicemap[53][3]= 5;
		slicemap[53][4]= 4;
		slicemap[53][5]= 3;
		slicemap[53][6]= 0;
		slicemap[53][7]= 0;	
		
		slicemap[52][0]= 5;
		slicemap[52][1]= 5;
		slicemap[52][2]= 4;
		slicemap[52][3]= 4;
		slicemap[52][4]= 4;
		slicemap[52][5]= 4;
		slicemap[52][6]= 0;
		slicemap[52][7]= 0;	
		
		slicemap[51][0]= 5;
		slicemap[51][1]= 5;
		slicemap[51][2]= 4;
		slicemap[51][3]= 4;
		slicemap[51][4]= 4;
		slicemap[51][5]= 4;
		slicemap[51][6]= 0;
		slicemap[51][7]= 0;	
		
		slicemap[50][0]= 5;
		slicemap[50][1]= 5;
		slicemap[50][2]= 4;
		slicemap[50][3]= 4;
		slicemap[50][4]= 4;
		slicemap[50][5]= 3;
		slicemap[50][6]= 0;
		slicemap[50][7]= 0;	
		
		slicemap[49][0]= 5;
		slicemap[49][1]= 5;
		slicemap[49][2]= 4;
		slicemap[49][3]= 4;
		slicemap[49][4]= 4;
		slicemap[49][5]= 3;
		slicemap[49][6]= 0;
		slicemap[49][7]= 0;	

		slicemap[48][0]= 4;
		slicemap[48][1]= 4;
		slicemap[48][2]= 4;
		slicemap[48][3]= 4;
		slicemap[48][4]= 4;
		slicemap[48][5]= 4;
		slicemap[48][6]= 0;
		slicemap[48][7]= 0;	
		
		slicemap[47][0]= 4;
		slicemap[47][1]= 4;
		slicemap[47][2]= 4;
		slicemap[47][3]= 4;
		slicemap[47][4]= 4;
		slicemap[47][5]= 4;
		slicemap[47][6]= 0;
		slicemap[47][7]= 0;	
		
		slicemap[46][0]= 4;
		slicemap[46][1]= 4;
		slicemap[46][2]= 4;
		slicemap[46][3]= 4;
		slicemap[46][4]= 4;
		slicemap[46][5]= 3;
		slicemap[46][6]= 0;
		slicemap[46][7]= 0;	
		
		slicemap[45][0]= 4;
		slicemap[45][1]= 4;
		slicemap[45][2]= 4;
		slicemap[45][3]= 4;
		slicemap[45][4]= 4;
		slicemap[45][5]= 3;
		slicemap[45][6]= 0;
		slicemap[45][7]= 0;	
		
		slicemap[44][0]= 4;
		slicemap[44][1]= 4;
		slicemap[44][2]= 4;
		slicemap[44][3]= 4;
		slicemap[44][4]= 3;
		slicemap[44][5]= 3;
		slicemap[44][6]= 0;
		slicemap[44][7]= 0;	
		
		slicemap[43][0]= 4;
		slicemap[43][1]= 4;
		slicemap[43][2]= 4;
		slicemap[43][3]= 4;
		slicemap[43][4]= 3;
		slicemap[43][5]= 3;
		slicemap[43][6]= 0;
		slicemap[43][7]= 0;	
		
		slicemap[42][0]= 4;
		slicemap[42][1]= 4;
		slicemap[42][2]= 4;
		slicemap[42][3]= 3;
		slicemap[42][4]= 3;
		slicemap[42][5]= 3;
		slicemap[42][6]= 0;
		slicemap[42][7]= 0;	
		
		slicemap[41][0]= 4;
		slicemap[41][1]= 4;
		slicemap[41][2]= 4;
		slicemap[41][3]= 3;
		slicemap[41][4]= 3;
		slicemap[41][5]= 3;
		slicemap[41][6]= 0;
		slicemap[41][7]= 0;	
		
		slicemap[40][0]= 5;
		slicemap[40][1]= 5;
		slicemap[40][2]= 5;
		slicemap[40][3]= 5;
		// For 40, 39 and 36 down to 27, only four columns hold taps, while 38 and 37 spread 19
		// taps over six columns of 4, 3, 3, 3, 3 and 3.
		slicemap[40][4]= 0;
		slicemap[40][5]= 0;
		slicemap[40][6]= 0;
		slicemap[40][7]= 0;		
		
		slicemap[39][0]= 5;
		slicemap[39][1]= 5;
		slicemap[39][2]= 5;
		slicemap[39][3]= 5;
		slicemap[39][4]= 0;
		slicemap[39][5]= 0;
		slicemap[39][6]= 0;
		slicemap[39][7]= 0;		
		
		slicemap[38][0]= 4;
		slicemap[38][1]= 3;
		slicemap[38][2]= 3;
		slicemap[38][3]= 3;
		slicemap[38][4]= 3;
		slicemap[38][5]= 3;
		slicemap[38][6]= 0;
		slicemap[38][7]= 0;	
		
		slicemap[37][0]= 4;
		slicemap[37][1]= 3;
		slicemap[37][2]= 3;
		slicemap[37][3]= 3;
		slicemap[37][4]= 3;
		slicemap[37][5]= 3;
		slicemap[37][6]= 0;
		slicemap[37][7]= 0;	
		
		slicemap[36][0]= 5;
		slicemap[36][1]= 5;
		slicemap[36][2]= 4;
		slicemap[36][3]= 4;
		slicemap[36][4]= 0;
		slicemap[36][5]= 0;
		slicemap[36][6]= 0;
		slicemap[36][7]= 0;		
		
		slicemap[35][0]= 5;
		slicemap[35][1]= 5;
		slicemap[35][2]= 4;
		slicemap[35][3]= 4;
		slicemap[35][4]= 0;
		slicemap[35][5]= 0;
		slicemap[35][6]= 0;
		slicemap[35][7]= 0;		
		
		slicemap[34][0]= 5;
		slicemap[34][1]= 5;
		slicemap[34][2]= 4;
		slicemap[34][3]= 3;
		slicemap[34][4]= 0;
		slicemap[34][5]= 0;
		slicemap[34][6]= 0;
		slicemap[34][7]= 0;		
		
		slicemap[33][0]= 5;
		slicemap[33][1]= 5;
		slicemap[33][2]= 4;
		slicemap[33][3]= 3;
		slicemap[33][4]= 0;
		slicemap[33][5]= 0;
		slicemap[33][6]= 0;
		slicemap[33][7]= 0;		
		
		slicemap[32][0]= 4;
		slicemap[32][1]= 4;
		slicemap[32][2]= 4;
		slicemap[32][3]= 4;
		slicemap[32][4]= 0;
		slicemap[32][5]= 0;
		slicemap[32][6]= 0;
		slicemap[32][7]= 0;		
		
		slicemap[31][0]= 4;
		slicemap[31][1]= 4;
		slicemap[31][2]= 4;
		slicemap[31][3]= 4;
		slicemap[31][4]= 0;
		slicemap[31][5]= 0;
		slicemap[31][6]= 0;
		slicemap[31][7]= 0;		
		
		slicemap[30][0]= 4;
		slicemap[30][1]= 4;
		slicemap[30][2]= 4;
		slicemap[30][3]= 3;
		slicemap[30][4]= 0;
		slicemap[30][5]= 0;
		slicemap[30][6]= 0;
		slicemap[30][7]= 0;		
		
		slicemap[29][0]= 4;
		slicemap[29][1]= 4;
		slicemap[29][2]= 4;
		slicemap[29][3]= 3;
		slicemap[29][4]= 0;
		slicemap[29][5]= 0;
		slicemap[29][6]= 0;
		slicemap[29][7]= 0;		
		
		slicemap[28][0]= 4;
		slicemap[28][1]= 4;
		slicemap[28][2]= 3;
		slicemap[28][3]= 3;
		slicemap[28][4]= 0;
		slicemap[28][5]= 0;
		slicemap[28][6]= 0;
		slicemap[28][7]= 0;		
		
		slicemap[27][0]= 4;
		slicemap[27][1]= 4;
		slicemap[27][2]= 3;
		slicemap[27][3]= 3;
		slicemap[27][4]= 0;
		slicemap[27][5]= 0;
		slicemap[27][6]= 0;
		slicemap[27][7]= 0;		
		
	}
	
	/**
	 * Returns the index of the first column with no taps. Because used columns are contiguous from
	 * column 0, this equals the number of used columns, and it is 8 when all columns hold taps.
	 * For example, 80 gives 8, 50 and 38 give 6, and 32 gives 4. Counts below 27 give 0, since
	 * those rows stay all zero.
	 */
	static int numberofslices(int coefficients){
	int checkslice = 8;
		for(int i=0; i<=7; i++){
		if(slicemap[coefficients][i]==0){
			checkslice = i;
			break;
			}
		}
		return checkslice;
	}
	
	// Bit class is determined by the number of bits.
	static int calculatebitclass(int bits){
		// Returns 0 for 16 bits or fewer and 1 above that, so 16 gives 0 and 17 gives 1; zero or
		// negative widths also give 0.
		int bitclass = 0;
		// Check for 32 bit class.
		if(bits>16){
		bitclass = 1;
		}
		return bitclass;
		
	}
	
	// Calculate bit and column classes that comprise the basic TSB area 
	// for a given number of filter coefficients.
	static int calculatebasictsbheight(int numberofcoefficients, int col){
		// Twice the column's tap count: 3, 4 and 5 taps give 6, 8 and 10, and an unused column
		// gives 0. For example, 78 coefficients with 4 taps in column 7 give 8.
		int bitcol= 0;
		switch (slicemap[numberofcoefficients][col]){
			case 3: bitcol =6; break;
			case 4: bitcol =8; break;
			case 5: bitcol =10; break;
			default: bitcol = 0;
		}
		
		return bitcol;
	}
	

	
	// Check to see whether extra bit width (that applys to an entire row)
	//comes into a column.

	static boolean counterintsbcolumn(int col, int coefficients, int bits){
		// Takes the ULUtils.div2roundup of the column's LUT width, subtracts the ULUtils.eval flag
		// for a 5-tap column with an odd sample width, and compares the result with the basic TSB
		// height. counterinlutcolumn tests the same expression with < instead of >=, so for any
		// column exactly one of calculatetsbheight and calculatelutheight adds rowwidth.
		boolean incol = false;
		if(ULUtils.div2roundup(calculatelutbitwidth(coefficients, bits, col))-
		ULUtils.eval(slicemap[coefficients][col]==5&&bits%2==1)>=calculatebasictsbheight(coefficients, col)){
			incol = true;
		}
		return incol;
	}
	
	// Calculate column bit width for UpScs, DnScs.
	static int calculatetsbheight(int coefficients, int bits, int rowwidth, int col){
	// Starts from twice the column's tap count and adds the shared row width only when
	// counterintsbcolumn puts it in this column. For example, a 4-tap column starts at 8 and
	// becomes 8 plus rowwidth when chosen.
	int height = calculatebasictsbheight(coefficients, col);
	   if(counterintsbcolumn(col, coefficients, bits)){
	      height = height + rowwidth;
	   }
	 return height;
	}
	
	static int calculatepscheight(int bits){
	// Depends only on the sample width, not on the coefficient count or a column, through
	// ULUtils.div2roundup.
	int height = ULUtils.div2roundup(bits);
	   return height;
	}
	
	// Constraint for TSBs. Returns the maximum TSB height over the top columns.
	static int calculatemaxtoptsbheight(int coefficients, int bits, int rowwidth){

		int max = 0;
		int current = 0;
		// j runs from 1 to 6 and skips 3 and 4, so only columns 1, 2, 5 and 6 count; the bottom
		// methods use the other four. If every column height is 0 or less, the result stays 0.
		for(int j=1;j<=6;j=j+1){
		   if(j!=3&&j!=4){
		   current = calculatetsbheight(coefficients, bits, rowwidth, j);
		   if(current>max){
		   max=current;
		   }
		   }
		}
		return max;
	}

	// Calculate the maximum height of bot tsbs
	static int calculatemaxbottsbheight(int coefficients, int bits, int rowwidth){
		int max = 0;
		int current = 0;
		// The condition keeps columns 0, 3, 4 and 7, the complement of the top set, so together
		// the top and bottom maxima cover all eight columns.
		for(int j=0;j<=7;j=j+1){
		    if((j!=1)&&(j!=2)&&(j!=5)&&(j!=6)){
		     current = calculatetsbheight(coefficients, bits, rowwidth, j);
		   if(current>max){
		   max=current;
		   }
		   }
		}
		return max;
	}
	
	static int calculatelutbitwidth(int coefficients, int bits, int col){
		int lutbits = 0;
		// Widens the sample by the carry a sum of the column's taps can need, ceil(log2 of the tap
		// count): two bits for 3 or 4 taps and three for 5. For example, 16 bits give 19 in a
		// 5-tap column and 18 in a 4-tap column. An unused column gives 0 whatever the width.
		switch (slicemap[coefficients][col]){
			case 3: lutbits = bits +(1+1); 
			 break;
			 case 4: lutbits = bits + (1+1); 
			 break;
			 case 5: lutbits = bits + (1+2); 
			 break;
			 default: lutbits = 0;
		}	
	return lutbits;
	}

	static int calculatebasiclutheight(int coefficients, int bits, int col){
		int lutbits = 0;
		// The column's LUT width passed through ULUtils.div2roundup, without the row-width share
		// that calculatelutheight may add.
		lutbits = ULUtils.div2roundup(calculatelutbitwidth(coefficients, bits, col));
	    return lutbits;
	}

	static boolean counterinlutcolumn(int col, int coefficients, int bits){
		boolean incol = false;
		// Same operands as the test in counterintsbcolumn, with < in place of >=, so this holds
		// exactly when that one fails.
		if(ULUtils.div2roundup(calculatelutbitwidth(coefficients, bits, col))-
		ULUtils.eval(slicemap[coefficients][col]==5&&bits%2==1)<
		calculatebasictsbheight(coefficients, col))incol = true;
		return incol;
	}

	static int calculatelutheight(int coefficients, int bits, int rowwidth, int col){
		int base = 0;
		// Same base as calculatebasiclutheight, plus rowwidth when counterinlutcolumn holds. Since
		// that test is the complement of the TSB one, each column's row width is charged to either
		// its LUT height or its TSB height, never both.
		base = ULUtils.div2roundup(calculatelutbitwidth(coefficients, bits, col));
		if(counterinlutcolumn(col, coefficients, bits)){
			base = base + rowwidth;
		}
	return base;
	}

	// Constraint for LUTs. Returns the maximum LUT height over the top columns.
	static int calculatemaxtoplutheight(int coefficients, int bits, int rowwidth){
	int max = 0;
	int current = 0;
		// Uses the same four top columns, 1, 2, 5 and 6, as calculatemaxtoptsbheight, so the top
		// LUT and TSB bounds are taken over matching columns.
		for(int j=1;j<=6;j=j+1){
		   if((j!=3&&j!=4)){
		   current = calculatelutheight(coefficients, bits, rowwidth, j);
		   if(current>max){
		   max=current;
		   }
		   }
		}
	return max;	
	}

	// Height of the adder over the top columns, one bit wider when column 5 is used.
	static int calculatemaxtopaddheight(int coefficients, int bits){
	int max = 0;
	int current = 0;
	int xarr= 0;
		for(int j=1;j<=6;j=j+1){
		   if((j!=3&&j!=4)){
		   // Uses the raw LUT widths, not heights, so neither the row width nor the rounding
		   // enters before the final step.
		   current = calculatelutbitwidth(coefficients, bits, j);
		   if(current>max){
		   max=current;
		   }
		   }
		}
		// Adds 2 bits when column 5 has no taps and 3 otherwise before halving through
		// ULUtils.div2roundup. For example, 32 coefficients at 16 bits give 18 as the widest top
		// width (columns 1 and 2 have 4 taps, columns 5 and 6 none), so the value passed on is 20.
		if(slicemap[coefficients][5] ==0)xarr=max+2; else xarr=max+3;
	return ULUtils.div2roundup(xarr);	
	}

	// Calculate the maximum height of bot lutss
	static int calculatemaxbotlutheight(int coefficients, int bits, int rowwidth){
	int max = 0;
	int current = 0;
		// Keeps columns 0, 3, 4 and 7, matching the bottom TSB maximum.
		for(int j=0;j<=7;j=j+1){
		    if((j!=1)&&(j!=2)&&(j!=5)&&(j!=6)){
		   current = calculatelutheight(coefficients, bits, rowwidth, j);
		   if(current>max){
		   max=current;
		   }
		   }
		}
	return max;
	}

	// Calculate slut data given coeficient information, tap probe bit and number of taps probed.
	static int calculateslutdata(int taps[], int coefficients, int bits, int niblet){
		// For every index u from 0 to ULUtils.pow2(coefficients)-1, the characters of u's
		// ULUtils.int_2_StringBuffer form choose which taps[v] are summed. If character niblet of
		// the sum's bits-wide form is '1', ULUtils.pow2(u) is added to the result. taps must hold
		// at least coefficients entries, and the loop count doubles with each extra coefficient.
		int mydata= 0;
		int size = ULUtils.pow2(coefficients);
		for(int u=0;u<=size-1;u=u+1){
			int accu = 0;
			StringBuffer temp = ULUtils.int_2_StringBuffer(u,coefficients);
			for(int v=0;v<=coefficients-1;v=v+1){
				if(temp.charAt(v)=='1'){
					accu = accu + taps[v];
				}
			}
			if(ULUtils.int_2_StringBuffer(accu,bits).charAt(niblet)=='1')mydata = mydata + ULUtils.pow2(u);
		}
	return mydata;
	}

	// Calculate low nibble sluts data given taps and bit number.
	static int calculatelowslutdata(int taps[], int bits, int niblet){
		// The same construction fixed at four taps, with sixteen indices each summing the entries
		// of taps[0] to taps[3] that its four characters select; taps[4] is not read.
		int mydata= 0;
		int size = 4;
		StringBuffer temp = new StringBuffer(size);
		for(int u=0;u<=15;u=u+1){
			int accu = 0;
			temp = ULUtils.int_2_StringBuffer(u,size);
			for(int v=0;v<=size-1;v=v+1){
				if(temp.charAt(v)=='1'){
					accu = accu + taps[v];
				}
			}
			if(ULUtils.int_2_StringBuffer(accu,bits).charAt(niblet)=='1')mydata = mydata + ULUtils.pow2(u);
		}
	return mydata;
	}

	// Calculate high nibble sluts data given taps and bit number.
	static int calculatehighslutdata(int taps[], int bits, int niblet){
		int mydata= 0;
		int size = 4;
		StringBuffer temp = new StringBuffer(size);
		for(int u=0;u<=15;u=u+1){
			// Every sum is seeded with taps[4], so the fifth tap is part of all sixteen entries
			// and the index characters choose only among taps[0] to taps[3]. taps therefore needs
			// five entries, which calculateslutcoeficients always supplies.
			int accu = taps[4];
			temp = ULUtils.int_2_StringBuffer(u,size);
			for(int v=0;v<=size-1;v=v+1){
				if(temp.charAt(v)=='1'){
					accu = accu + taps[v];
				}
			}
			if(ULUtils.int_2_StringBuffer(accu,bits).charAt(niblet)=='1')mydata = mydata + ULUtils.pow2(u);
		}
	return mydata;
	}

	// Given slice map coefficients, calculate tap offset
	static int slicetapoffset(int coefficients, int col){
		// Sums the tap counts of the columns left of col, giving the position of the column's
		// first tap in the taps array. For 78 coefficients, column 0 gives 0, column 2 gives 5+5 =
		// 10 and column 7 gives 35.
		int offset = 0;
		for(int j =1; j<=col;j=j+1){
		offset = offset + slicemap[coefficients][j-1]; 
		}
	return offset;
	}

	// Given slice map coefficients, calculate slut coefficients.
	static int[] calculateslutcoeficients(int taps[], int coefficients, int col){
		// Copies the column's taps, from slicetapoffset onward, into a fixed five-slot array and
		// leaves slots past the tap count at 0. For example, 78 coefficients in column 7 copy
		// taps[35] to taps[38] into slots 0 to 3, and slot 4 stays 0, so calculatehighslutdata
		// then seeds its sums with 0. The last used column reads up to index ceil(n/2)-1, so taps
		// must hold at least that many values, 39 for 78.
		int number = slicemap[coefficients][col];
		int[] myslice = {0,0,0,0,0};
		int offset = 0;
		offset = slicetapoffset(coefficients, col);
		for(int j = 0; j<=number-1;j=j+1){
		myslice[j] = taps[j+offset];
		}
	return myslice;
	}

	/**
	 * Computes seven adder widths in a fixed order and returns the one named by the adder index.
	 * Index 0 uses columns 0 and 3, index 1 columns 1 and 2, index 2 columns 5 and 6, and index 3
	 * columns 4 and 7. Index 4 combines earlier widths with column 5, index 5 with column 4, and
	 * index 6 combines all four. Later widths read earlier ones, so every width before the
	 * requested index is computed first.
	 */
	static int calcadderwidth(int coefficients, int bits, int adder){
		// Do for postaux adder.
		     int adderorder = 0;
			 // The width is bits plus 3, plus the ULUtils.eval flag when column 0 or 3 holds five
			 // taps; for 80 coefficients both columns hold five.
			 int is55 = ULUtils.eval(slicemap[coefficients][0]==5||slicemap[coefficients][3]==5);
			 int paw = 3+bits+is55;
		    if(adder==adderorder){
			 return paw;
			 }
			 // Do for preaux adder.
			 is55 = ULUtils.eval(slicemap[coefficients][1]==5||slicemap[coefficients][2]==5);
			 // Same formula applied to columns 1 and 2.
			 int praw = 3+bits+is55; adderorder = adderorder + 1;
			 if(adder==adderorder){ 
			 return praw;
			 }
			 // Do for tap adder.
			 int active57 = ULUtils.eval(slicemap[coefficients][6]>0); is55 = ULUtils.eval(slicemap[coefficients][5]==5||slicemap[coefficients][6]==5);
			 // Scaled by the ULUtils.eval flag for column 6 holding taps, with the five-tap check
			 // over columns 5 and 6. For 27 to 60 coefficients, column 6 holds no taps.
			 int teporder = active57*(3+bits+is55); adderorder = adderorder + 1;
			 if(adder==adderorder){ 
			 return teporder;
			 }
			 // Do for tap adder.
			 active57 = ULUtils.eval(slicemap[coefficients][7]>0); is55 = ULUtils.eval(slicemap[coefficients][4]==5||slicemap[coefficients][7]==5);
			 // Same pattern for column 7, with the five-tap check over columns 4 and 7.
			 int tepuorder = active57*(3+bits+is55); adderorder = adderorder + 1;
			  if(adder==adderorder){ 
			 return tepuorder;
			 }
			 // Do for tap adder.
			 int tlp = ULUtils.eval(slicemap[coefficients][5]>0)*(1+firsubmods_pack.greatest3(praw, teporder, calculatelutbitwidth(coefficients, bits, 5))); adderorder = adderorder + 1;
			 if(adder==adderorder){ 
			 return tlp;
			 }
			  // Do for tap adder.
			 int tlu = ULUtils.eval(slicemap[coefficients][4]>0)*(1+firsubmods_pack.greatest3(paw, tepuorder, calculatelutbitwidth(coefficients, bits, 4))); adderorder = adderorder + 1;
			 if(adder==adderorder){ 
			 return tlu;
			 }
			 // Do for bot tap adder.
			 int bot = 1+firsubmods_pack.greatest4(paw, praw, tlp, tlu); adderorder = adderorder + 1;
			 if(adder==adderorder){
			 return bot;
			 }
			 // Any index outside 0 to 6, negative ones included, gets one more than the bottom
			 // width.
			 return bot+1;
	}

	static int calculateresultshiftlength(int shift, int bits){
	// Counts how far shift reaches past the top bit index bits-1. With 16 bits, shift 20 gives
	// 20-16+1 = 5, shift 16 gives 1, and shift 15 or less gives 0.
	int length = 0;
		if(shift>bits-0-1){
		length = shift-bits-0+1;
		}
	return length;
	}
}
