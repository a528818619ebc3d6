/*
 * Holds fixed layout tables for widths 5 to 40, plus helpers that turn a set of integer taps into
 * lookup-table contents. The three static arrays are filled once, when the class initializer runs,
 * and are then only read. Each array row is picked by a width, then by a bit class that
 * calculatebitclass derives from a position, and then by a slice or adder index. The
 * calculate…data methods enumerate every on/off combination of three, four or five taps, add up
 * the selected taps, and read one chosen bit of that sum. A fixed input pattern that sets that bit
 * contributes to the returned int. The small helpers supply a direction from an adder index, a
 * bank's starting tap offset, a shift overflow count and a clamp at zero.
 */
package ellarel.sdafir.lib;

import ellarel.ulfuncs.ULUtils;

public class sdafirsym1_pack 
{
    /**
     * Direction codes that getdirection returns. They are public and not final, so code that
     * reassigns them changes what getdirection yields for every later call.
     */
    public static int up = 0;
    public static int down = 1;

    public static int top = 0;
    public static int middle = 1;
    public static int bottom = 2;

    // Slice sizes, indexed [width][slice]
	static final int[][] slice_size_info=new int[41][4];

	// Slice positions, indexed [width][bit class][slice]
    static final int[][][] slice_positions=new int[41][2][4];
    // Adder positions, indexed [width][bit class][adder]
    static final int[][][] adder_positions=new int[41][2][5];

    /**
     * Fills only rows 5 to 40 of each table, so rows 0 to 4 stay all zero. A width below 5
     * therefore reads zeros, and a width above 40 or below 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    static
    {
	    // The number of non-zero slices grows with width: one slice for 5–10, two for 11–20, three
	    // for 21–30 and four for 31–40. Trailing zeros mark slices that are absent. The sizes in a
	    // row add up to width/2 rounded up: width 38 gives 5+5+5+4=19, width 21 gives 4+4+3=11 and
	    // width 5 gives 3. Each odd width shares its row with the even width just above it.
	    slice_size_info[40][0]=5; slice_size_info[40][1]=5; slice_size_info[40][2]=5; slice_size_info[40][3]=5;
	    slice_size_info[39][0]=5; slice_size_info[39][1]=5; slice_size_info[39][2]=5; slice_size_info[39][3]=5;
	    slice_size_info[38][0]=5; slice_size_info[38][1]=5; slice_size_info[38][2]=5; slice_size_info[38][3]=4;
	    slice_size_info[37][0]=5; slice_size_info[37][1]=5; slice_size_info[37][2]=5; slice_size_info[37][3]=4;

	    slice_size_info[36][0]=5; slice_size_info[36][1]=5; slice_size_info[36][2]=4; slice_size_info[36][3]=4;
	    slice_size_info[35][0]=5; slice_size_info[35][1]=5; slice_size_info[35][2]=4; slice_size_info[35][3]=4;

	    slice_size_info[34][0]=5; slice_size_info[34][1]=4; slice_size_info[34][2]=4; slice_size_info[34][3]=4;
	    slice_size_info[33][0]=5; slice_size_info[33][1]=4; slice_size_info[33][2]=4; slice_size_info[33][3]=4;

	    slice_size_info[32][0]=4; slice_size_info[32][1]=4; slice_size_info[32][2]=4; slice_size_info[32][3]=4;
	    slice_size_info[31][0]=4; slice_size_info[31][1]=4; slice_size_info[31][2]=4; slice_size_info[31][3]=4;
                                                                                                               
	    slice_size_info[30][0]=5; slice_size_info[30][1]=5; slice_size_info[30][2]=5; slice_size_info[30][3]=0;
	    slice_size_info[29][0]=5; slice_size_info[29][1]=5; slice_size_info[29][2]=5; slice_size_info[29][3]=0;
                                                                                                               
	    slice_size_info[28][0]=5; slice_size_info[28][1]=5; slice_size_info[28][2]=4; slice_size_info[28][3]=0;
	    slice_size_info[27][0]=5; slice_size_info[27][1]=5; slice_size_info[27][2]=4; slice_size_info[27][3]=0;
                                                                                                               
	    slice_size_info[26][0]=5; slice_size_info[26][1]=4; slice_size_info[26][2]=4; slice_size_info[26][3]=0;
	    slice_size_info[25][0]=5; slice_size_info[25][1]=4; slice_size_info[25][2]=4; slice_size_info[25][3]=0;
                                                                                                               
	    slice_size_info[24][0]=4; slice_size_info[24][1]=4; slice_size_info[24][2]=4; slice_size_info[24][3]=0;
	    slice_size_info[23][0]=4; slice_size_info[23][1]=4; slice_size_info[23][2]=4; slice_size_info[23][3]=0;
                                                                                                               
	    slice_size_info[22][0]=4; slice_size_info[22][1]=4; slice_size_info[22][2]=3; slice_size_info[22][3]=0;
	    slice_size_info[21][0]=4; slice_size_info[21][1]=4; slice_size_info[21][2]=3; slice_size_info[21][3]=0;
                                                                                                               
	    slice_size_info[20][0]=5; slice_size_info[20][1]=5; slice_size_info[20][2]=0; slice_size_info[20][3]=0;
	    slice_size_info[19][0]=5; slice_size_info[19][1]=5; slice_size_info[19][2]=0; slice_size_info[19][3]=0;
                                                                                                               
	    slice_size_info[18][0]=5; slice_size_info[18][1]=4; slice_size_info[18][2]=0; slice_size_info[18][3]=0;
	    slice_size_info[17][0]=5; slice_size_info[17][1]=4; slice_size_info[17][2]=0; slice_size_info[17][3]=0;
                                                                                                               
	    slice_size_info[16][0]=4; slice_size_info[16][1]=4; slice_size_info[16][2]=0; slice_size_info[16][3]=0;
	    slice_size_info[15][0]=4; slice_size_info[15][1]=4; slice_size_info[15][2]=0; slice_size_info[15][3]=0;
                                                                                                               
	    slice_size_info[14][0]=4; slice_size_info[14][1]=3; slice_size_info[14][2]=0; slice_size_info[14][3]=0;
	    slice_size_info[13][0]=4; slice_size_info[13][1]=3; slice_size_info[13][2]=0; slice_size_info[13][3]=0;
                                                                                                               
	    slice_size_info[12][0]=3; slice_size_info[12][1]=3; slice_size_info[12][2]=0; slice_size_info[12][3]=0;
	    slice_size_info[11][0]=3; slice_size_info[11][1]=3; slice_size_info[11][2]=0; slice_size_info[11][3]=0;
                                                                                                               
	    slice_size_info[10][0]=5; slice_size_info[10][1]=0; slice_size_info[10][2]=0; slice_size_info[10][3]=0;
	    slice_size_info[9][0]=5; slice_size_info[9][1]=0; slice_size_info[9][2]=0; slice_size_info[9][3]=0;
                                                                                                              
	    slice_size_info[8][0]=4; slice_size_info[8][1]=0; slice_size_info[8][2]=0; slice_size_info[8][3]=0;
	    slice_size_info[7][0]=4; slice_size_info[7][1]=0; slice_size_info[7][2]=0; slice_size_info[7][3]=0;
                                                                                                              
	    slice_size_info[6][0]=3; slice_size_info[6][1]=0; slice_size_info[6][2]=0; slice_size_info[6][3]=0;
	    slice_size_info[5][0]=3; slice_size_info[5][1]=0; slice_size_info[5][2]=0; slice_size_info[5][3]=0;   

	    // Slice 0 always starts at 1, and unused slices hold 0. For bit class 1, slices 2 and 3
	    // sit one position higher than for class 0, while slices 0 and 1 are the same. For
	    // example, width 40 gives 1,4,9,12 for class 1 against 1,4,8,11 for class 0. Rows for
	    // two-slice and one-slice widths are identical across the two classes.
	    slice_positions[40][1][0]=1; slice_positions[40][1][1]=4; slice_positions[40][1][2]=9; slice_positions[40][1][3]=12;
	    slice_positions[40][0][0]=1; slice_positions[40][0][1]=4; slice_positions[40][0][2]=8; slice_positions[40][0][3]=11;
	    slice_positions[39][1][0]=1; slice_positions[39][1][1]=4; slice_positions[39][1][2]=9; slice_positions[39][1][3]=12;
	    slice_positions[39][0][0]=1; slice_positions[39][0][1]=4; slice_positions[39][0][2]=8; slice_positions[39][0][3]=11;
        
	    slice_positions[38][1][0]=1; slice_positions[38][1][1]=4; slice_positions[38][1][2]=9; slice_positions[38][1][3]=12;
	    slice_positions[38][0][0]=1; slice_positions[38][0][1]=4; slice_positions[38][0][2]=8; slice_positions[38][0][3]=11;
	    slice_positions[37][1][0]=1; slice_positions[37][1][1]=4; slice_positions[37][1][2]=9; slice_positions[37][1][3]=12;
	    slice_positions[37][0][0]=1; slice_positions[37][0][1]=4; slice_positions[37][0][2]=8; slice_positions[37][0][3]=11;

	    slice_positions[36][1][0]=1; slice_positions[36][1][1]=4; slice_positions[36][1][2]=9; slice_positions[36][1][3]=11;
	    slice_positions[36][0][0]=1; slice_positions[36][0][1]=4; slice_positions[36][0][2]=8; slice_positions[36][0][3]=10;
	    slice_positions[35][1][0]=1; slice_positions[35][1][1]=4; slice_positions[35][1][2]=9; slice_positions[35][1][3]=11;
	    slice_positions[35][0][0]=1; slice_positions[35][0][1]=4; slice_positions[35][0][2]=8; slice_positions[35][0][3]=10;

	    slice_positions[34][1][0]=1; slice_positions[34][1][1]=4; slice_positions[34][1][2]=8; slice_positions[34][1][3]=10;
	    slice_positions[34][0][0]=1; slice_positions[34][0][1]=4; slice_positions[34][0][2]=7; slice_positions[34][0][3]=9;
	    slice_positions[33][1][0]=1; slice_positions[33][1][1]=4; slice_positions[33][1][2]=8; slice_positions[33][1][3]=10;
	    slice_positions[33][0][0]=1; slice_positions[33][0][1]=4; slice_positions[33][0][2]=7; slice_positions[33][0][3]=9;

	    slice_positions[32][1][0]=1; slice_positions[32][1][1]=3; slice_positions[32][1][2]=7; slice_positions[32][1][3]=9;
	    slice_positions[32][0][0]=1; slice_positions[32][0][1]=3; slice_positions[32][0][2]=6; slice_positions[32][0][3]=8;
	    slice_positions[31][1][0]=1; slice_positions[31][1][1]=3; slice_positions[31][1][2]=7; slice_positions[31][1][3]=9;
	    slice_positions[31][0][0]=1; slice_positions[31][0][1]=3; slice_positions[31][0][2]=6; slice_positions[31][0][3]=8;

	    slice_positions[30][1][0]=1; slice_positions[30][1][1]=4; slice_positions[30][1][2]=9; slice_positions[30][1][3]=0;
	    slice_positions[30][0][0]=1; slice_positions[30][0][1]=4; slice_positions[30][0][2]=8; slice_positions[30][0][3]=0;
	    slice_positions[29][1][0]=1; slice_positions[29][1][1]=4; slice_positions[29][1][2]=9; slice_positions[29][1][3]=0;
	    slice_positions[29][0][0]=1; slice_positions[29][0][1]=4; slice_positions[29][0][2]=8; slice_positions[29][0][3]=0;

	    slice_positions[28][1][0]=1; slice_positions[28][1][1]=4; slice_positions[28][1][2]=9; slice_positions[28][1][3]=0;
	    slice_positions[28][0][0]=1; slice_positions[28][0][1]=4; slice_positions[28][0][2]=8; slice_positions[28][0][3]=0;
	    slice_positions[27][1][0]=1; slice_positions[27][1][1]=4; slice_positions[27][1][2]=9; slice_positions[27][1][3]=0;
	    slice_positions[27][0][0]=1; slice_positions[27][0][1]=4; slice_positions[27][0][2]=8; slice_positions[27][0][3]=0;

	    slice_positions[26][1][0]=1; slice_positions[26][1][1]=4; slice_positions[26][1][2]=8; slice_positions[26][1][3]=0;
	    slice_positions[26][0][0]=1; slice_positions[26][0][1]=4; slice_positions[26][0][2]=7; slice_positions[26][0][3]=0;
	    slice_positions[25][1][0]=1; slice_positions[25][1][1]=4; slice_positions[25][1][2]=8; slice_positions[25][1][3]=0;
	    slice_positions[25][0][0]=1; slice_positions[25][0][1]=4; slice_positions[25][0][2]=7; slice_positions[25][0][3]=0;

	    slice_positions[24][1][0]=1; slice_positions[24][1][1]=3; slice_positions[24][1][2]=7; slice_positions[24][1][3]=0;
	    slice_positions[24][0][0]=1; slice_positions[24][0][1]=3; slice_positions[24][0][2]=6; slice_positions[24][0][3]=0;
	    slice_positions[23][1][0]=1; slice_positions[23][1][1]=3; slice_positions[23][1][2]=7; slice_positions[23][1][3]=0;
	    slice_positions[23][0][0]=1; slice_positions[23][0][1]=3; slice_positions[23][0][2]=6; slice_positions[23][0][3]=0;

	    slice_positions[22][1][0]=1; slice_positions[22][1][1]=3; slice_positions[22][1][2]=7; slice_positions[22][1][3]=0;
	    slice_positions[22][0][0]=1; slice_positions[22][0][1]=3; slice_positions[22][0][2]=6; slice_positions[22][0][3]=0;
	    slice_positions[21][1][0]=1; slice_positions[21][1][1]=3; slice_positions[21][1][2]=7; slice_positions[21][1][3]=0;
	    slice_positions[21][0][0]=1; slice_positions[21][0][1]=3; slice_positions[21][0][2]=6; slice_positions[21][0][3]=0;

	    slice_positions[20][1][0]=1; slice_positions[20][1][1]=4; slice_positions[20][1][2]=0; slice_positions[20][1][3]=0;
	    slice_positions[20][0][0]=1; slice_positions[20][0][1]=4; slice_positions[20][0][2]=0; slice_positions[20][0][3]=0;
	    slice_positions[19][1][0]=1; slice_positions[19][1][1]=4; slice_positions[19][1][2]=0; slice_positions[19][1][3]=0;
	    slice_positions[19][0][0]=1; slice_positions[19][0][1]=4; slice_positions[19][0][2]=0; slice_positions[19][0][3]=0;

	    slice_positions[18][1][0]=1; slice_positions[18][1][1]=4; slice_positions[18][1][2]=0; slice_positions[18][1][3]=0;
	    slice_positions[18][0][0]=1; slice_positions[18][0][1]=4; slice_positions[18][0][2]=0; slice_positions[18][0][3]=0;
	    slice_positions[17][1][0]=1; slice_positions[17][1][1]=4; slice_positions[17][1][2]=0; slice_positions[17][1][3]=0;
	    slice_positions[17][0][0]=1; slice_positions[17][0][1]=4; slice_positions[17][0][2]=0; slice_positions[17][0][3]=0;

	    slice_positions[16][1][0]=1; slice_positions[16][1][1]=3; slice_positions[16][1][2]=0; slice_positions[16][1][3]=0;
	    slice_positions[16][0][0]=1; slice_positions[16][0][1]=3; slice_positions[16][0][2]=0; slice_positions[16][0][3]=0;
	    slice_positions[15][1][0]=1; slice_positions[15][1][1]=3; slice_positions[15][1][2]=0; slice_positions[15][1][3]=0;
	    slice_positions[15][0][0]=1; slice_positions[15][0][1]=3; slice_positions[15][0][2]=0; slice_positions[15][0][3]=0;

	    slice_positions[14][1][0]=1; slice_positions[14][1][1]=3; slice_positions[14][1][2]=0; slice_positions[14][1][3]=0;
	    slice_positions[14][0][0]=1; slice_positions[14][0][1]=3; slice_positions[14][0][2]=0; slice_positions[14][0][3]=0;
	    slice_positions[13][1][0]=1; slice_positions[13][1][1]=3; slice_positions[13][1][2]=0; slice_positions[13][1][3]=0;
	    slice_positions[13][0][0]=1; slice_positions[13][0][1]=3; slice_positions[13][0][2]=0; slice_positions[13][0][3]=0;

	    slice_positions[12][1][0]=1; slice_positions[12][1][1]=3; slice_positions[12][1][2]=0; slice_positions[12][1][3]=0;
	    slice_positions[12][0][0]=1; slice_positions[12][0][1]=3; slice_positions[12][0][2]=0; slice_positions[12][0][3]=0;
	    slice_positions[11][1][0]=1; slice_positions[11][1][1]=3; slice_positions[11][1][2]=0; slice_positions[11][1][3]=0;
	    slice_positions[11][0][0]=1; slice_positions[11][0][1]=3; slice_positions[11][0][2]=0; slice_positions[11][0][3]=0;

	    slice_positions[10][1][0]=1; slice_positions[10][1][1]=0; slice_positions[10][1][2]=0; slice_positions[10][1][3]=0;
	    slice_positions[10][0][0]=1; slice_positions[10][0][1]=0; slice_positions[10][0][2]=0; slice_positions[10][0][3]=0;

	    slice_positions[9][1][0]=1; slice_positions[9][1][1]=0; slice_positions[9][1][2]=0; slice_positions[9][1][3]=0;
	    slice_positions[9][0][0]=1; slice_positions[9][0][1]=0; slice_positions[9][0][2]=0; slice_positions[9][0][3]=0;

	    slice_positions[8][1][0]=1; slice_positions[8][1][1]=0; slice_positions[8][1][2]=0; slice_positions[8][1][3]=0;
	    slice_positions[8][0][0]=1; slice_positions[8][0][1]=0; slice_positions[8][0][2]=0; slice_positions[8][0][3]=0;

	    slice_positions[7][1][0]=1; slice_positions[7][1][1]=0; slice_positions[7][1][2]=0; slice_positions[7][1][3]=0;
	    slice_positions[7][0][0]=1; slice_positions[7][0][1]=0; slice_positions[7][0][2]=0; slice_positions[7][0][3]=0;

	    slice_positions[6][1][0]=1; slice_positions[6][1][1]=0; slice_positions[6][1][2]=0; slice_positions[6][1][3]=0;
	    slice_positions[6][0][0]=1; slice_positions[6][0][1]=0; slice_positions[6][0][2]=0; slice_positions[6][0][3]=0;

	    slice_positions[5][1][0]=1; slice_positions[5][1][1]=0; slice_positions[5][1][2]=0; slice_positions[5][1][3]=0;
	    slice_positions[5][0][0]=1; slice_positions[5][0][1]=0; slice_positions[5][0][2]=0; slice_positions[5][0][3]=0;

	    // These rows run in ascending width, unlike the two tables above. Which adder slots are
	    // used follows the slice count: slots 0 and 4 for widths 5–10, slots 3 and 4 for 11–20,
	    // slots 1, 3 and 4 for 21–30, and all but slot 0 for 31–40. A zero marks an unused slot.
	    // Slot 4 is always one above the previous used slot in the same row, for example 3 and 4
	    // for width 5 class 0, or 9 and 10 for width 21 class 0.
	    adder_positions[5][1][0]=4; adder_positions[5][1][1]=0; adder_positions[5][1][2]=0; adder_positions[5][1][3]=0; adder_positions[5][1][4]=5;
	    adder_positions[5][0][0]=3; adder_positions[5][0][1]=0; adder_positions[5][0][2]=0; adder_positions[5][0][3]=0; adder_positions[5][0][4]=4;

	    adder_positions[6][1][0]=4; adder_positions[6][1][1]=0; adder_positions[6][1][2]=0; adder_positions[6][1][3]=0; adder_positions[6][1][4]=5;
	    adder_positions[6][0][0]=3; adder_positions[6][0][1]=0; adder_positions[6][0][2]=0; adder_positions[6][0][3]=0; adder_positions[6][0][4]=4;

	    adder_positions[7][1][0]=4; adder_positions[7][1][1]=0; adder_positions[7][1][2]=0; adder_positions[7][1][3]=0; adder_positions[7][1][4]=5;
	    adder_positions[7][0][0]=3; adder_positions[7][0][1]=0; adder_positions[7][0][2]=0; adder_positions[7][0][3]=0; adder_positions[7][0][4]=4;

	    adder_positions[8][1][0]=4; adder_positions[8][1][1]=0; adder_positions[8][1][2]=0; adder_positions[8][1][3]=0; adder_positions[8][1][4]=5;
	    adder_positions[8][0][0]=3; adder_positions[8][0][1]=0; adder_positions[8][0][2]=0; adder_positions[8][0][3]=0; adder_positions[8][0][4]=4;

	    adder_positions[9][1][0]=5; adder_positions[9][1][1]=0; adder_positions[9][1][2]=0; adder_positions[9][1][3]=0; adder_positions[9][1][4]=6;
	    adder_positions[9][0][0]=4; adder_positions[9][0][1]=0; adder_positions[9][0][2]=0; adder_positions[9][0][3]=0; adder_positions[9][0][4]=5;

	    adder_positions[10][1][0]=5; adder_positions[10][1][1]=0; adder_positions[10][1][2]=0; adder_positions[10][1][3]=0; adder_positions[10][1][4]=6;
	    adder_positions[10][0][0]=4; adder_positions[10][0][1]=0; adder_positions[10][0][2]=0; adder_positions[10][0][3]=0; adder_positions[10][0][4]=5;

	    // From width 11 up, slot 0 is unused and the first two used slots move to 3 and 4. Class 1
	    // values run one above class 0 for widths 5 to 20.
	    adder_positions[11][1][0]=0; adder_positions[11][1][1]=0; adder_positions[11][1][2]=0; adder_positions[11][1][3]=6; adder_positions[11][1][4]=7;
	    adder_positions[11][0][0]=0; adder_positions[11][0][1]=0; adder_positions[11][0][2]=0; adder_positions[11][0][3]=5; adder_positions[11][0][4]=6;

	    adder_positions[12][1][0]=0; adder_positions[12][1][1]=0; adder_positions[12][1][2]=0; adder_positions[12][1][3]=6; adder_positions[12][1][4]=7;
	    adder_positions[12][0][0]=0; adder_positions[12][0][1]=0; adder_positions[12][0][2]=0; adder_positions[12][0][3]=5; adder_positions[12][0][4]=6;

	    adder_positions[13][1][0]=0; adder_positions[13][1][1]=0; adder_positions[13][1][2]=0; adder_positions[13][1][3]=6; adder_positions[13][1][4]=7;
	    adder_positions[13][0][0]=0; adder_positions[13][0][1]=0; adder_positions[13][0][2]=0; adder_positions[13][0][3]=5; adder_positions[13][0][4]=6;

	    adder_positions[14][1][0]=0; adder_positions[14][1][1]=0; adder_positions[14][1][2]=0; adder_positions[14][1][3]=6; adder_positions[14][1][4]=7;
	    adder_positions[14][0][0]=0; adder_positions[14][0][1]=0; adder_positions[14][0][2]=0; adder_positions[14][0][3]=5; adder_positions[14][0][4]=6;

	    adder_positions[15][1][0]=0; adder_positions[15][1][1]=0; adder_positions[15][1][2]=0; adder_positions[15][1][3]=6; adder_positions[15][1][4]=7;
	    adder_positions[15][0][0]=0; adder_positions[15][0][1]=0; adder_positions[15][0][2]=0; adder_positions[15][0][3]=5; adder_positions[15][0][4]=6;

	    adder_positions[16][1][0]=0; adder_positions[16][1][1]=0; adder_positions[16][1][2]=0; adder_positions[16][1][3]=6; adder_positions[16][1][4]=7;
	    adder_positions[16][0][0]=0; adder_positions[16][0][1]=0; adder_positions[16][0][2]=0; adder_positions[16][0][3]=5; adder_positions[16][0][4]=6;

	    adder_positions[17][1][0]=0; adder_positions[17][1][1]=0; adder_positions[17][1][2]=0; adder_positions[17][1][3]=7; adder_positions[17][1][4]=8;
	    adder_positions[17][0][0]=0; adder_positions[17][0][1]=0; adder_positions[17][0][2]=0; adder_positions[17][0][3]=6; adder_positions[17][0][4]=7;

	    adder_positions[18][1][0]=0; adder_positions[18][1][1]=0; adder_positions[18][1][2]=0; adder_positions[18][1][3]=7; adder_positions[18][1][4]=8;
	    adder_positions[18][0][0]=0; adder_positions[18][0][1]=0; adder_positions[18][0][2]=0; adder_positions[18][0][3]=6; adder_positions[18][0][4]=7;

	    adder_positions[19][1][0]=0; adder_positions[19][1][1]=0; adder_positions[19][1][2]=0; adder_positions[19][1][3]=8; adder_positions[19][1][4]=9;
	    adder_positions[19][0][0]=0; adder_positions[19][0][1]=0; adder_positions[19][0][2]=0; adder_positions[19][0][3]=7; adder_positions[19][0][4]=8;

	    adder_positions[20][1][0]=0; adder_positions[20][1][1]=0; adder_positions[20][1][2]=0; adder_positions[20][1][3]=8; adder_positions[20][1][4]=9;
	    adder_positions[20][0][0]=0; adder_positions[20][0][1]=0; adder_positions[20][0][2]=0; adder_positions[20][0][3]=7; adder_positions[20][0][4]=8;

	    // From width 21, class 1 runs one above class 0 in slot 1 and two above it in slots 2 to
	    // 4. For width 21 that gives 6, 11, 12 against 5, 9, 10.
	    adder_positions[21][1][0]=0; adder_positions[21][1][1]=6; adder_positions[21][1][2]=0; adder_positions[21][1][3]=11; adder_positions[21][1][4]=12;
	    adder_positions[21][0][0]=0; adder_positions[21][0][1]=5; adder_positions[21][0][2]=0; adder_positions[21][0][3]=9; adder_positions[21][0][4]=10;

	    adder_positions[22][1][0]=0; adder_positions[22][1][1]=6; adder_positions[22][1][2]=0; adder_positions[22][1][3]=11; adder_positions[22][1][4]=12;
	    adder_positions[22][0][0]=0; adder_positions[22][0][1]=5; adder_positions[22][0][2]=0; adder_positions[22][0][3]=9; adder_positions[22][0][4]=10;

	    adder_positions[23][1][0]=0; adder_positions[23][1][1]=6; adder_positions[23][1][2]=0; adder_positions[23][1][3]=11; adder_positions[23][1][4]=12;
	    adder_positions[23][0][0]=0; adder_positions[23][0][1]=5; adder_positions[23][0][2]=0; adder_positions[23][0][3]=9; adder_positions[23][0][4]=10;

	    adder_positions[24][1][0]=0; adder_positions[24][1][1]=6; adder_positions[24][1][2]=0; adder_positions[24][1][3]=11; adder_positions[24][1][4]=12;
	    adder_positions[24][0][0]=0; adder_positions[24][0][1]=5; adder_positions[24][0][2]=0; adder_positions[24][0][3]=9; adder_positions[24][0][4]=10;

	    adder_positions[25][1][0]=0; adder_positions[25][1][1]=7; adder_positions[25][1][2]=0; adder_positions[25][1][3]=12; adder_positions[25][1][4]=13;
	    adder_positions[25][0][0]=0; adder_positions[25][0][1]=6; adder_positions[25][0][2]=0; adder_positions[25][0][3]=10; adder_positions[25][0][4]=11;

	    adder_positions[26][1][0]=0; adder_positions[26][1][1]=7; adder_positions[26][1][2]=0; adder_positions[26][1][3]=12; adder_positions[26][1][4]=13;
	    adder_positions[26][0][0]=0; adder_positions[26][0][1]=6; adder_positions[26][0][2]=0; adder_positions[26][0][3]=10; adder_positions[26][0][4]=11;

	    adder_positions[27][1][0]=0; adder_positions[27][1][1]=8; adder_positions[27][1][2]=0; adder_positions[27][1][3]=13; adder_positions[27][1][4]=14;
	    adder_positions[27][0][0]=0; adder_positions[27][0][1]=7; adder_positions[27][0][2]=0; adder_positions[27][0][3]=11; adder_positions[27][0][4]=12;

	    adder_positions[28][1][0]=0; adder_positions[28][1][1]=8; adder_positions[28][1][2]=0; adder_positions[28][1][3]=13; adder_positions[28][1][4]=14;
	    adder_positions[28][0][0]=0; adder_positions[28][0][1]=7; adder_positions[28][0][2]=0; adder_positions[28][0][3]=11; adder_positions[28][0][4]=12;

	    adder_positions[29][1][0]=0; adder_positions[29][1][1]=8; adder_positions[29][1][2]=0; adder_positions[29][1][3]=14; adder_positions[29][1][4]=15;
	    adder_positions[29][0][0]=0; adder_positions[29][0][1]=7; adder_positions[29][0][2]=0; adder_positions[29][0][3]=12; adder_positions[29][0][4]=13;

	    adder_positions[30][1][0]=0; adder_positions[30][1][1]=8; adder_positions[30][1][2]=0; adder_positions[30][1][3]=14; adder_positions[30][1][4]=15;
	    adder_positions[30][0][0]=0; adder_positions[30][0][1]=7; adder_positions[30][0][2]=0; adder_positions[30][0][3]=12; adder_positions[30][0][4]=13;

	    // Slot 2 is filled only for widths 31 to 40. Slots 2, 3 and 4 are consecutive there, for
	    // example 10, 11, 12 for width 31 class 0.
	    adder_positions[31][1][0]=0; adder_positions[31][1][1]=6; adder_positions[31][1][2]=12; adder_positions[31][1][3]=13; adder_positions[31][1][4]=14;
	    adder_positions[31][0][0]=0; adder_positions[31][0][1]=5; adder_positions[31][0][2]=10; adder_positions[31][0][3]=11; adder_positions[31][0][4]=12;

	    adder_positions[32][1][0]=0; adder_positions[32][1][1]=6; adder_positions[32][1][2]=12; adder_positions[32][1][3]=13; adder_positions[32][1][4]=14;
	    adder_positions[32][0][0]=0; adder_positions[32][0][1]=5; adder_positions[32][0][2]=10; adder_positions[32][0][3]=11; adder_positions[32][0][4]=12;

	    adder_positions[33][1][0]=0; adder_positions[33][1][1]=7; adder_positions[33][1][2]=13; adder_positions[33][1][3]=14; adder_positions[33][1][4]=15;
	    adder_positions[33][0][0]=0; adder_positions[33][0][1]=6; adder_positions[33][0][2]=11; adder_positions[33][0][3]=12; adder_positions[33][0][4]=13;

	    adder_positions[34][1][0]=0; adder_positions[34][1][1]=7; adder_positions[34][1][2]=13; adder_positions[34][1][3]=14; adder_positions[34][1][4]=15;
	    adder_positions[34][0][0]=0; adder_positions[34][0][1]=6; adder_positions[34][0][2]=11; adder_positions[34][0][3]=12; adder_positions[34][0][4]=13;

	    adder_positions[35][1][0]=0; adder_positions[35][1][1]=8; adder_positions[35][1][2]=14; adder_positions[35][1][3]=15; adder_positions[35][1][4]=16;
	    adder_positions[35][0][0]=0; adder_positions[35][0][1]=7; adder_positions[35][0][2]=12; adder_positions[35][0][3]=13; adder_positions[35][0][4]=14;

	    adder_positions[36][1][0]=0; adder_positions[36][1][1]=8; adder_positions[36][1][2]=14; adder_positions[36][1][3]=15; adder_positions[36][1][4]=16;
	    adder_positions[36][0][0]=0; adder_positions[36][0][1]=7; adder_positions[36][0][2]=12; adder_positions[36][0][3]=13; adder_positions[36][0][4]=14;

	    adder_positions[37][1][0]=0; adder_positions[37][1][1]=8; adder_positions[37][1][2]=15; adder_positions[37][1][3]=16; adder_positions[37][1][4]=17;
	    adder_positions[37][0][0]=0; adder_positions[37][0][1]=7; adder_positions[37][0][2]=13; adder_positions[37][0][3]=14; adder_positions[37][0][4]=15;

	    adder_positions[38][1][0]=0; adder_positions[38][1][1]=8; adder_positions[38][1][2]=15; adder_positions[38][1][3]=16; adder_positions[38][1][4]=17;
	    adder_positions[38][0][0]=0; adder_positions[38][0][1]=7; adder_positions[38][0][2]=13; adder_positions[38][0][3]=14; adder_positions[38][0][4]=15;

	    adder_positions[39][1][0]=0; adder_positions[39][1][1]=8; adder_positions[39][1][2]=16; adder_positions[39][1][3]=17; adder_positions[39][1][4]=18;
	    adder_positions[39][0][0]=0; adder_positions[39][0][1]=7; adder_positions[39][0][2]=14; adder_positions[39][0][3]=15; adder_positions[39][0][4]=16;
			      
	    adder_positions[40][1][0]=0; adder_positions[40][1][1]=8; adder_positions[40][1][2]=16; adder_positions[40][1][3]=17; adder_positions[40][1][4]=18;
	    adder_positions[40][0][0]=0; adder_positions[40][0][1]=7; adder_positions[40][0][2]=14; adder_positions[40][0][3]=15; adder_positions[40][0][4]=16;
    }
	    
    /**
     * Maps a position to the middle index of slice_positions and adder_positions. Positions up to
     * 16 give class 0, and 17 or more give class 1: 16 returns 0 and 17 returns 1. Any negative
     * position falls in class 0.
     */
    static int calculatebitclass(int position)
	{
		return position > 16 ? 1 : 0;
	}

    /**
     * Even adder indices give up and odd ones give down. For the five adder slots, 0, 2 and 4 are
     * up, and 1 and 3 are down. A negative odd index also gives down, because Java's % then yields
     * -1, which is not 0.
     */
    static int getdirection(int adder)
	{
		return adder%2==0 ? up : down;
	}

    //SUM OF THE PROFILE ENTRIES OF ALL BANKS BEFORE THE GIVEN BANK
    static int gettapoffset(int bank,int[] profile)
	{
		// Accumulates entries 0 to bank-1 of profile. With profile {3,4,5}, bank 0 returns 0, bank
		// 1 returns 3 and bank 2 returns 7. A bank greater than profile.length throws
		// ArrayIndexOutOfBoundsException, and a zero or negative bank returns 0 without reading
		// profile.
		int offset=0;

		if (bank > 0)
		{
		    for (int i = 0; i <= bank-1; i++) 
			{
			    offset=offset+profile[i];
			}
		}
		return offset;
    }

    //NUMBER OF POSITIONS BY WHICH BIT EXCEEDS SHIFTLENGTH-1, OR 0
    static int calculateresultshiftlength(int bit,int shiftlength)
	{
		// Counts how far bit runs past the last valid index, shiftlength-1. With shiftlength 8,
		// bit 10 gives 10-8+1=3, bit 7 gives 1, and bit 6 or lower gives 0.
		return bit > shiftlength-1 ? bit - shiftlength +1 : 0;
	}



	/**
	 * Clamps negative values to zero and passes others through unchanged: pos(-3) is 0 and pos(4)
	 * is 4.
	 */
	static int pos(int i)
	{
		return i < 0 ? 0 : i;
	}

	//FOR EVERY 4-BIT INPUT PATTERN, SETS THE MATCHING INIT BIT WHEN THE
	//SELECTED BIT OF THE SUM OF THE SELECTED TAPS IS '1'
	static int calculateslut4data(int[] taps,
					int totalbitlength,
					int bitposition)
	{
		// Result of ULUtils.int_2_StringBuffer for the current index. Its characters are tested
		// against '1' to decide which taps join the sum.
		StringBuffer indexinbinary;
		int tempsum=0;
		int muxbit=0;
		int literal;
		int returnval=0;

		// Visits each of the 16 four-character patterns once, so taps must have at least four
		// entries. Index i is both the pattern that selects taps and the term added to the result.
		for (int i = 0; i<=15;i++) 
		{
			// Reset for every pattern. Without this, sums from earlier patterns would leak into
			// later ones.
			tempsum=0;
			indexinbinary = ULUtils.int_2_StringBuffer(i,4);
			// Character j of the pattern decides whether taps[j] is included. For example, a
			// pattern whose string is "1100" sums taps[0] and taps[1], so taps {3,5,…} give 8.
			for(int j=0; j<=3; j++)
			{
				if(indexinbinary.charAt(j)=='1')
				{
					tempsum += taps[j];
				}
			}
			literal = i;
				
			// Renders the sum with totalbitlength characters and takes the one at bitposition.
			// bitposition must fall inside that rendered string. muxbit holds the char's code,
			// which is why it is compared against the '1' literal.
			muxbit = ULUtils.int_2_StringBuffer(tempsum,totalbitlength).charAt(bitposition);
			if (muxbit=='1')
			{
				// Adds the pow2 weight of pattern i. Each index is visited once, so every weight
				// is added at most once, and the result collects exactly the patterns whose
				// selected sum bit is '1'.
				returnval+=ULUtils.pow2(literal);
			}
		}
		return returnval;
	}


	/**
	 * Three-input form of calculateslut4data: 8 patterns of three characters over taps[0] to
	 * taps[2]. taps needs only three entries here, and the result has at most 8 weighted terms.
	 */
	static int calculateslut3data(int[] taps,int totalbitlength,int bitposition)
	{
		// Pattern width passed to the converter. It must agree with the 0..7 loop bound and with
		// the three characters the inner loop reads.
		int tempbitlength=3;
		StringBuffer indexinbinary;
		int tempsum=0;
		int muxbit=0;
		int literal;
		int returnval=0;

		for (int i = 0; i<=7;i++) 
		{
			tempsum=0;
			indexinbinary = ULUtils.int_2_StringBuffer(i,tempbitlength);
			// Runs j from 0 to 2, matching the three characters produced with tempbitlength.
			for(int j=0; j<=3-1; j++)
			{
				if(indexinbinary.charAt(j)=='1')
				{
					tempsum=tempsum+taps[j];
				}
			}
			literal = i;
				
			// The sum's bit is extracted the same way as in calculateslut4data, so totalbitlength
			// and bitposition have the same meaning in both.
			muxbit = ULUtils.int_2_StringBuffer(tempsum,totalbitlength).charAt(bitposition);
			if (muxbit=='1')
			{
				returnval+=ULUtils.pow2(literal);
			}
		}
		return returnval;
	}

	/**
	 * Covers the 16 combinations of taps[0] to taps[3] without taps[4], while
	 * calculatehighslut5data covers the same 16 combinations with taps[4] added. Together they
	 * span all 32 combinations of five taps.
	 */
	static int calculatelowslut5data(int[] taps,int totalbitlength,int bitposition)
	{
		// Four characters per pattern. taps[4] plays no part in this half.
		int tempbitlength=4;
		StringBuffer indexinbinary1 = new StringBuffer(tempbitlength);
		int tempsum=0;
		int muxbit=0;
		int literal;
		int returnval=0;
			
		// Same 16-pattern enumeration as calculateslut4data.
		for (int i = 0; i<=15;i++) 
		{
			tempsum=0;
			indexinbinary1 = ULUtils.int_2_StringBuffer(i,4);
			// Scans the pattern from the last character to the first. Addition order does not
			// change the sum, so for the same arguments this method returns the same value as
			// calculateslut4data.
			for(int j=tempbitlength-1; j>=0; j--)
			{
				if(indexinbinary1.charAt(j)=='1')
				{
					tempsum=tempsum+taps[j];
				}
			}
			literal = i;
				
			// Picks the same bit position from the sum as the other methods do. The low and high
			// halves are therefore read at one bitposition when called with equal arguments.
			muxbit = ULUtils.int_2_StringBuffer(tempsum,totalbitlength).charAt(bitposition);
			if (muxbit=='1')
			{
				returnval+=ULUtils.pow2(literal);
			}
		}
		return returnval;
	}

	/**
	 * Companion to calculatelowslut5data: identical except that taps[4] is part of every sum. taps
	 * must therefore have at least five entries.
	 */
	static int calculatehighslut5data(int[] taps,int totalbitlength,int bitposition)
	{
		int tempbitlength=4;

		StringBuffer indexinbinary = new StringBuffer(tempbitlength);
		int tempsum=0;
		int muxbit=0;
		int literal;
		int returnval=0;

		for (int i = 0; i<=15;i++) 
		{
			// Seeding each pattern's sum with taps[4], rather than 0, is the only thing that
			// separates this half from the low one. With taps {1,2,4,8,16}, the all-zero pattern
			// sums to 16 here but to 0 in the low half.
			tempsum=taps[4];
			indexinbinary = ULUtils.int_2_StringBuffer(i,4);
			for(int j=tempbitlength-1; j>=0; j--)
			{
				if(indexinbinary.charAt(j)=='1')
				{
					tempsum=tempsum+taps[j];
				}
			}
			literal = i;
			// The carry that taps[4] brings in can change the bit at bitposition. That is why this
			// half's result can differ from the low half even for the same pattern.
			muxbit = ULUtils.int_2_StringBuffer(tempsum,totalbitlength).charAt(bitposition);
			if (muxbit=='1')
			{
				returnval+=ULUtils.pow2(literal);
			}
		}
		return returnval;
	}
}
