/*
 * Holds a static table that gives, for each coefficient count from 3 to 40, 35 integer cells
 * saying which component kind sits where, plus static helpers that read such a row or work on
 * plain integers. whatsincolumn takes a value from one of a row's first eight cells and finds the
 * component kind holding it: first it searches cells 8 to 26, then it tries cells 27 to 34 that
 * are set to 5. tsbcountoffset turns that kind into an offset by choosing an entry of the caller's
 * ts or toffs arrays or one of its scalar arguments. None of the methods reads construction_map
 * itself, so callers must pass a row in as the array. calculateslutdata builds a value from one
 * group of coefficients, and the rest count, clamp and classify integers.
 */
package ellarel.sdafir.lib;

import ellarel.ulfuncs.ULUtils;

//The package is defining something which I could not isolate to a single class

public class sdafirasm1_pack
{

// for construction map

    public static final int nothing         = 0;
    /**
     * Component kinds run from 0 to 20 with no gaps or repeats. tsbcountoffset uses them as switch
     * case labels, so two kinds sharing a value would stop that switch from compiling.
     */
    public static final int p2sc            = 1;
    /**
     * slut0 to slut7 are consecutive, 2 to 9. In whatsincolumn they pair with cells 19 to 26 in
     * the first search and with cells 27 to 34 in the second, slut0 with the lowest cell of each
     * range.
     */
    public static final int slut0           = 2;
    public static final int slut1           = 3;
    public static final int slut2           = 4;
    public static final int slut3           = 5;
    public static final int slut4           = 6;
    public static final int slut5           = 7;
    public static final int slut6           = 8;
    public static final int slut7           = 9;
    /**
     * adder0 to adder5 (10 to 15) pair with cells 11 to 16 in whatsincolumn and with toffs[0] to
     * toffs[5] in tsbcountoffset.
     */
    public static final int adder0          = 10;
    public static final int adder1          = 11;
    public static final int adder2          = 12;
    public static final int adder3          = 13;
    public static final int adder4          = 14;
    public static final int adder5          = 15;
    /**
     * balancerega and balanceregb pair with cells 9 and 8, and tsbcountoffset answers them with t3
     * and t4.
     */
    public static final int balancerega     = 16;
    public static final int balanceregb     = 17;
    /**
     * onescomplementer pairs with cell 10 and is answered with t2.
     */
    public static final int onescomplementer= 18;
    /**
     * adderx pairs with cell 17, is answered with t5, and counts as an adder in an_adder.
     */
    public static final int adderx          = 19;
    /**
     * accumulator pairs with cell 18 and counts as an adder in an_adder, but tsbcountoffset has no
     * case for it and returns 0.
     */
    public static final int accumulator     = 20;

    /**
     * sixteen has no initializer, so it holds 0 until other code assigns it. It and the next three
     * fields are public, static and not final, so any code can change them.
     */
    public static int sixteen;
    public static int thirtytwo = 1;
    /**
     * max_coeficients sizes construction_map at class load, giving rows 0 to 40. It must stay
     * declared above construction_map, because static fields initialize in textual order. Declared
     * below, it would still be 0, the map would get a single row, and the static block would index
     * out of range. Changing it at run time does not resize the map.
     */
    public static int max_coeficients = 40;
    /**
     * Three is the lowest row the static block fills, so rows 0 to 2 keep Java's default zeros in
     * every cell.
     */
    public static int min_coeficients = 3;

/*
generate a map of what to construct and where according to number of taps to make.
*/
static final int [][] construction_map = new int[max_coeficients + 1][35];

/**
 * Fills rows 3 to 40, one per coefficient count, writing each row from cell 34 down to 0. Cells 0
 * to 7 hold the lookup values that tsbcountoffset hands to whatsincolumn. Cells 8 to 26 hold the
 * values that whatsincolumn searches; a -1 there can never match, because a -1 lookup returns
 * first. Cells 27 to 34 hold 0, 3, 4 or 5: a 0 makes tsbcountoffset return 0 for that position,
 * and only a 5 lets the second search pick a slut.
 */
static
{
// i'm sure there is a pattern here that can be applyed, but not worth finding it now that this works.
construction_map[40][34] = 5;
construction_map[40][33] = 5;
construction_map[40][32] = 5;
construction_map[40][31] = 5;
construction_map[40][30] = 5;
construction_map[40][29] = 5;
construction_map[40][28] = 5;
construction_map[40][27] = 5;
construction_map[40][26] = 19;
construction_map[40][25] = 17;
construction_map[40][24] = 14;
construction_map[40][23] = 12;
construction_map[40][22] = 8;
construction_map[40][21] = 6;
construction_map[40][20] = 3;
construction_map[40][19] = 1;
construction_map[40][18] = 24;
construction_map[40][17] = 23;
construction_map[40][16] = 22;
construction_map[40][15] = 21;
construction_map[40][14] = 16;
construction_map[40][13] = 11;
construction_map[40][12] = 10;
construction_map[40][11] = 5;
construction_map[40][10] = -1;
construction_map[40][9] = -1;
construction_map[40][8] = -1;
construction_map[40][7] = 20;
construction_map[40][6] = 18;
construction_map[40][5] = 15;
construction_map[40][4] = 13;
construction_map[40][3] = 9;
construction_map[40][2] = 7;
// Cell 1 holds 4. No cell from 8 to 26 holds 4, but cell 20 holds 3 and cell 28 is 5, so this
// position resolves to slut1 and takes ts[1].
construction_map[40][1] = 4;
// Cell 0 holds 2, which no cell from 8 to 26 holds. Cell 19 holds 1 and cell 27 is 5, so
// whatsincolumn gives slut0 and tsbcountoffset returns ts[0]. In this row all of cells 27 to 34
// are 5, so all eight positions are live.
construction_map[40][0] = 2;

// From 39 coefficients down, cell 34 is never 5, so position 7 cannot reach slut7 through the
// second search. Here cell 7 holds 20, which cell 15 also holds, so the result is adder4 and
// toffs[4].
construction_map[39][34] = 4;
construction_map[39][33] = 5;
construction_map[39][32] = 5;
construction_map[39][31] = 5;
construction_map[39][30] = 5;
construction_map[39][29] = 5;
construction_map[39][28] = 5;
construction_map[39][27] = 5;
construction_map[39][26] = 19;
construction_map[39][25] = 17;
construction_map[39][24] = 14;
construction_map[39][23] = 12;
construction_map[39][22] = 8;
construction_map[39][21] = 6;
construction_map[39][20] = 3;
construction_map[39][19] = 1;
construction_map[39][18] = 23;
construction_map[39][17] = 22;
construction_map[39][16] = 21;
construction_map[39][15] = 20;
construction_map[39][14] = 16;
construction_map[39][13] = 11;
construction_map[39][12] = 10;
construction_map[39][11] = 5;
construction_map[39][10] = -1;
construction_map[39][9] = -1;
construction_map[39][8] = -1;
construction_map[39][7] = 20;
construction_map[39][6] = 18;
construction_map[39][5] = 15;
construction_map[39][4] = 13;
construction_map[39][3] = 9;
construction_map[39][2] = 7;
construction_map[39][1] = 4;
construction_map[39][0] = 2;

construction_map[38][34] = 4;
construction_map[38][33] = 4;
construction_map[38][32] = 5;
construction_map[38][31] = 5;
construction_map[38][30] = 5;
construction_map[38][29] = 5;
construction_map[38][28] = 5;
construction_map[38][27] = 5;
construction_map[38][26] = 18;
construction_map[38][25] = 17;
construction_map[38][24] = 14;
construction_map[38][23] = 12;
construction_map[38][22] = 8;
construction_map[38][21] = 6;
construction_map[38][20] = 3;
construction_map[38][19] = 1;
construction_map[38][18] = 22;
construction_map[38][17] = 21;
construction_map[38][16] = 20;
construction_map[38][15] = 19;
construction_map[38][14] = 16;
construction_map[38][13] = 11;
construction_map[38][12] = 10;
construction_map[38][11] = 5;
construction_map[38][10] = -1;
construction_map[38][9] = -1;
construction_map[38][8] = -1;
construction_map[38][7] = 19;
// Cell 6 holds 16, and searching down from cell 26 first meets 16 at cell 14. That gives adder3,
// and because cell 33 is nonzero, tsbcountoffset returns toffs[3] for position 6.
construction_map[38][6] = 16;
construction_map[38][5] = 15;
construction_map[38][4] = 13;
construction_map[38][3] = 9;
construction_map[38][2] = 7;
construction_map[38][1] = 4;
construction_map[38][0] = 2;

construction_map[37][34] = 4;
construction_map[37][33] = 4;
construction_map[37][32] = 4;
construction_map[37][31] = 5;
construction_map[37][30] = 5;
construction_map[37][29] = 5;
construction_map[37][28] = 5;
construction_map[37][27] = 5;
construction_map[37][26] = 17;
construction_map[37][25] = 16;
construction_map[37][24] = 14;
construction_map[37][23] = 12;
construction_map[37][22] = 8;
construction_map[37][21] = 6;
construction_map[37][20] = 3;
construction_map[37][19] = 1;
construction_map[37][18] = 21;
construction_map[37][17] = 20;
construction_map[37][16] = 19;
construction_map[37][15] = 18;
construction_map[37][14] = 15;
construction_map[37][13] = 11;
construction_map[37][12] = 10;
construction_map[37][11] = 5;
construction_map[37][10] = -1;
construction_map[37][9] = -1;
construction_map[37][8] = -1;
construction_map[37][7] = 18;
construction_map[37][6] = 15;
construction_map[37][5] = 13;
construction_map[37][4] = 11;
construction_map[37][3] = 9;
construction_map[37][2] = 7;
construction_map[37][1] = 4;
construction_map[37][0] = 2;

construction_map[36][34] = 4;
construction_map[36][33] = 4;
construction_map[36][32] = 4;
construction_map[36][31] = 4;
construction_map[36][30] = 5;
construction_map[36][29] = 5;
construction_map[36][28] = 5;
construction_map[36][27] = 5;
construction_map[36][26] = 16;
construction_map[36][25] = 15;
construction_map[36][24] = 13;
construction_map[36][23] = 12;
construction_map[36][22] = 8;
construction_map[36][21] = 6;
construction_map[36][20] = 3;
construction_map[36][19] = 1;
construction_map[36][18] = 20;
construction_map[36][17] = 19;
construction_map[36][16] = 18;
construction_map[36][15] = 17;
construction_map[36][14] = 14;
construction_map[36][13] = 11;
construction_map[36][12] = 10;
construction_map[36][11] = 5;
construction_map[36][10] = -1;
construction_map[36][9] = -1;
construction_map[36][8] = -1;
construction_map[36][7] = 17;
construction_map[36][6] = 14;
// Cell 5 holds 11, which cell 13 holds, so position 5 resolves to adder2. Cell 32 is 4, not 0, so
// the lookup runs and returns toffs[2].
construction_map[36][5] = 11;
construction_map[36][4] = 10;
construction_map[36][3] = 9;
construction_map[36][2] = 7;
construction_map[36][1] = 4;
construction_map[36][0] = 2;

construction_map[35][34] = 4;
construction_map[35][33] = 4;
construction_map[35][32] = 4;
construction_map[35][31] = 4;
construction_map[35][30] = 4;
construction_map[35][29] = 5;
construction_map[35][28] = 5;
construction_map[35][27] = 5;
construction_map[35][26] = 15;
construction_map[35][25] = 14;
construction_map[35][24] = 12;
construction_map[35][23] = 11;
construction_map[35][22] = 8;
construction_map[35][21] = 6;
construction_map[35][20] = 3;
construction_map[35][19] = 1;
construction_map[35][18] = 19;
construction_map[35][17] = 18;
construction_map[35][16] = 17;
construction_map[35][15] = 16;
construction_map[35][14] = 13;
construction_map[35][13] = 10;
construction_map[35][12] = 9;
construction_map[35][11] = 5;
construction_map[35][10] = -1;
construction_map[35][9] = -1;
construction_map[35][8] = -1;
construction_map[35][7] = 16;
construction_map[35][6] = 13;
construction_map[35][5] = 10;
construction_map[35][4] = 9;
construction_map[35][3] = 7;
// Cell 2 holds 5, found at cell 11, so position 2 gives adder0 and toffs[0].
construction_map[35][2] = 5;
construction_map[35][1] = 4;
construction_map[35][0] = 2;

construction_map[34][34] = 4;
construction_map[34][33] = 4;
construction_map[34][32] = 4;
construction_map[34][31] = 4;
construction_map[34][30] = 4;
construction_map[34][29] = 4;
construction_map[34][28] = 5;
construction_map[34][27] = 5;
construction_map[34][26] = 14;
construction_map[34][25] = 13;
construction_map[34][24] = 11;
construction_map[34][23] = 10;
construction_map[34][22] = 7;
construction_map[34][21] = 6;
construction_map[34][20] = 3;
construction_map[34][19] = 1;
construction_map[34][18] = 18;
construction_map[34][17] = 17;
construction_map[34][16] = 16;
construction_map[34][15] = 15;
construction_map[34][14] = 12;
construction_map[34][13] = 9;
construction_map[34][12] = 8;
construction_map[34][11] = 5;
construction_map[34][10] = -1;
construction_map[34][9] = -1;
construction_map[34][8] = -1;
construction_map[34][7] = 16;
construction_map[34][6] = 15;
construction_map[34][5] = 12;
construction_map[34][4] = 9;
construction_map[34][3] = 8;
construction_map[34][2] = 5;
construction_map[34][1] = 4;
construction_map[34][0] = 2;

construction_map[33][34] = 4;
construction_map[33][33] = 4;
construction_map[33][32] = 4;
construction_map[33][31] = 4;
construction_map[33][30] = 4;
construction_map[33][29] = 4;
construction_map[33][28] = 4;
construction_map[33][27] = 5;
construction_map[33][26] = 13;
construction_map[33][25] = 12;
construction_map[33][24] = 10;
construction_map[33][23] = 9;
construction_map[33][22] = 6;
construction_map[33][21] = 5;
construction_map[33][20] = 3;
construction_map[33][19] = 1;
construction_map[33][18] = 17;
construction_map[33][17] = 16;
construction_map[33][16] = 15;
construction_map[33][15] = 14;
construction_map[33][14] = 11;
construction_map[33][13] = 8;
construction_map[33][12] = 7;
construction_map[33][11] = 4;
construction_map[33][10] = -1;
construction_map[33][9] = -1;
construction_map[33][8] = -1;
construction_map[33][7] = 15;
construction_map[33][6] = 14;
construction_map[33][5] = 11;
construction_map[33][4] = 8;
construction_map[33][3] = 7;
construction_map[33][2] = 4;
construction_map[33][1] = 2;
// Cell 0 is 0 here and no cell from 8 to 26 holds 0. whatsincolumn therefore returns 1, which
// equals p2sc, and tsbcountoffset answers with t1.
construction_map[33][0] = 0;

construction_map[32][34] = 4;
construction_map[32][33] = 4;
construction_map[32][32] = 4;
construction_map[32][31] = 4;
construction_map[32][30] = 4;
construction_map[32][29] = 4;
construction_map[32][28] = 4;
construction_map[32][27] = 4;
construction_map[32][26] = 13;
construction_map[32][25] = 12;
construction_map[32][24] = 10;
construction_map[32][23] = 9;
construction_map[32][22] = 6;
construction_map[32][21] = 5;
construction_map[32][20] = 3;
construction_map[32][19] = 2;
construction_map[32][18] = 17;
construction_map[32][17] = 16;
construction_map[32][16] = 15;
construction_map[32][15] = 14;
construction_map[32][14] = 11;
construction_map[32][13] = 8;
construction_map[32][12] = 7;
construction_map[32][11] = 4;
construction_map[32][10] = -1;
construction_map[32][9] = -1;
construction_map[32][8] = -1;
construction_map[32][7] = 15;
construction_map[32][6] = 14;
construction_map[32][5] = 11;
construction_map[32][4] = 8;
construction_map[32][3] = 7;
construction_map[32][2] = 4;
// In this row cell 19 is 2 rather than 1, so the lookup of 1 stored here finds no cell from 8 to
// 26. It falls to the 0-or-1 rule in whatsincolumn and yields t1.
construction_map[32][1] = 1;
construction_map[32][0] = 0;

// Cell 34 is 3 rather than 5. tsbcountoffset still consults whatsincolumn for position 7, but the
// second search skips this cell. Cell 7 holds 15, found at cell 16, so the result is adder5 and
// toffs[5].
construction_map[31][34] = 3;
construction_map[31][33] = 4;
construction_map[31][32] = 4;
construction_map[31][31] = 4;
construction_map[31][30] = 4;
construction_map[31][29] = 4;
construction_map[31][28] = 4;
construction_map[31][27] = 4;
construction_map[31][26] = 13;
construction_map[31][25] = 12;
construction_map[31][24] = 10;
construction_map[31][23] = 9;
construction_map[31][22] = 6;
construction_map[31][21] = 5;
construction_map[31][20] = 3;
construction_map[31][19] = 2;
construction_map[31][18] = 17;
construction_map[31][17] = 16;
construction_map[31][16] = 15;
construction_map[31][15] = 14;
construction_map[31][14] = 11;
construction_map[31][13] = 8;
construction_map[31][12] = 7;
construction_map[31][11] = 4;
construction_map[31][10] = -1;
construction_map[31][9] = -1;
construction_map[31][8] = -1;
construction_map[31][7] = 15;
construction_map[31][6] = 14;
construction_map[31][5] = 11;
construction_map[31][4] = 8;
construction_map[31][3] = 7;
construction_map[31][2] = 4;
construction_map[31][1] = 1;
construction_map[31][0] = 0;

// From this row down, cell 34 is 0, so tsbcountoffset returns 0 for position 7 without calling
// whatsincolumn.
construction_map[30][34] = 0;
construction_map[30][33] = 4;
construction_map[30][32] = 5;
construction_map[30][31] = 5;
construction_map[30][30] = 4;
construction_map[30][29] = 4;
construction_map[30][28] = 4;
construction_map[30][27] = 4;
construction_map[30][26] = -1;
construction_map[30][25] = 13;
construction_map[30][24] = 10;
construction_map[30][23] = 8;
construction_map[30][22] = 5;
construction_map[30][21] = 4;
construction_map[30][20] = 2;
construction_map[30][19] = 1;
construction_map[30][18] = 17;
construction_map[30][17] = 16;
construction_map[30][16] = 15;
construction_map[30][15] = -1;
construction_map[30][14] = 12;
construction_map[30][13] = 7;
construction_map[30][12] = 6;
construction_map[30][11] = 3;
construction_map[30][10] = -1;
construction_map[30][9] = 14;
construction_map[30][8] = -1;
construction_map[30][7] = -1;
// Cell 6 holds 14. Searching down from cell 26 first meets 14 at cell 9, so position 6 resolves to
// balancerega and takes t3.
construction_map[30][6] = 14;
construction_map[30][5] = 11;
construction_map[30][4] = 9;
construction_map[30][3] = 7;
construction_map[30][2] = 6;
construction_map[30][1] = 3;
construction_map[30][0] = 0;

construction_map[29][34] = 0;
construction_map[29][33] = 4;
construction_map[29][32] = 4;
construction_map[29][31] = 5;
construction_map[29][30] = 4;
construction_map[29][29] = 4;
construction_map[29][28] = 4;
construction_map[29][27] = 4;
construction_map[29][26] = -1;
construction_map[29][25] = 12;
construction_map[29][24] = 10;
construction_map[29][23] = 8;
construction_map[29][22] = 5;
construction_map[29][21] = 4;
construction_map[29][20] = 2;
construction_map[29][19] = 1;
construction_map[29][18] = 16;
construction_map[29][17] = 15;
construction_map[29][16] = 14;
construction_map[29][15] = -1;
construction_map[29][14] = 11;
construction_map[29][13] = 7;
construction_map[29][12] = 6;
construction_map[29][11] = 3;
construction_map[29][10] = -1;
construction_map[29][9] = 13;
construction_map[29][8] = -1;
construction_map[29][7] = -1;
construction_map[29][6] = 13;
construction_map[29][5] = 11;
construction_map[29][4] = 9;
construction_map[29][3] = 7;
construction_map[29][2] = 6;
construction_map[29][1] = 3;
construction_map[29][0] = 0;

construction_map[28][34] = 0;
construction_map[28][33] = 4;
construction_map[28][32] = 4;
construction_map[28][31] = 4;
construction_map[28][30] = 4;
construction_map[28][29] = 4;
construction_map[28][28] = 4;
construction_map[28][27] = 4;
construction_map[28][26] = -1;
construction_map[28][25] = 12;
construction_map[28][24] = 10;
construction_map[28][23] = 9;
construction_map[28][22] = 6;
construction_map[28][21] = 5;
construction_map[28][20] = 3;
construction_map[28][19] = 2;
construction_map[28][18] = 16;
construction_map[28][17] = 15;
construction_map[28][16] = 14;
construction_map[28][15] = -1;
construction_map[28][14] = 11;
construction_map[28][13] = 8;
construction_map[28][12] = 7;
construction_map[28][11] = 4;
construction_map[28][10] = -1;
construction_map[28][9] = 13;
construction_map[28][8] = -1;
construction_map[28][7] = -1;
construction_map[28][6] = 13;
construction_map[28][5] = 11;
construction_map[28][4] = 8;
construction_map[28][3] = 7;
construction_map[28][2] = 4;
construction_map[28][1] = 1;
construction_map[28][0] = 0;

construction_map[27][34] = 0;
construction_map[27][33] = 3;
construction_map[27][32] = 4;
construction_map[27][31] = 4;
construction_map[27][30] = 4;
construction_map[27][29] = 4;
construction_map[27][28] = 4;
construction_map[27][27] = 4;
construction_map[27][26] = -1;
construction_map[27][25] = 12;
construction_map[27][24] = 10;
construction_map[27][23] = 9;
construction_map[27][22] = 6;
construction_map[27][21] = 5;
construction_map[27][20] = 3;
construction_map[27][19] = 2;
construction_map[27][18] = 16;
construction_map[27][17] = 15;
construction_map[27][16] = 14;
construction_map[27][15] = -1;
construction_map[27][14] = 11;
construction_map[27][13] = 8;
construction_map[27][12] = 7;
construction_map[27][11] = 4;
construction_map[27][10] = -1;
construction_map[27][9] = 13;
construction_map[27][8] = -1;
construction_map[27][7] = -1;
construction_map[27][6] = 13;
construction_map[27][5] = 11;
construction_map[27][4] = 8;
construction_map[27][3] = 7;
construction_map[27][2] = 4;
construction_map[27][1] = 1;
construction_map[27][0] = 0;

construction_map[26][34] = 0;
construction_map[26][33] = 0;
construction_map[26][32] = 5;
construction_map[26][31] = 5;
construction_map[26][30] = 4;
construction_map[26][29] = 4;
construction_map[26][28] = 4;
construction_map[26][27] = 4;
construction_map[26][26] = -1;
construction_map[26][25] = -1;
construction_map[26][24] = 10;
construction_map[26][23] = 8;
construction_map[26][22] = 5;
construction_map[26][21] = 4;
construction_map[26][20] = 2;
construction_map[26][19] = 1;
construction_map[26][18] = 15;
construction_map[26][17] = 14;
construction_map[26][16] = -1;
construction_map[26][15] = -1;
construction_map[26][14] = 12;
construction_map[26][13] = 7;
construction_map[26][12] = 6;
construction_map[26][11] = 3;
construction_map[26][10] = -1;
construction_map[26][9] = -1;
construction_map[26][8] = 13;
construction_map[26][7] = -1;
construction_map[26][6] = -1;
// Cell 5 holds 11, which no cell from 8 to 26 holds. Cell 24 holds 10 and cell 32 is 5, so the
// second search gives slut5 and ts[5].
construction_map[26][5] = 11;
construction_map[26][4] = 9;
construction_map[26][3] = 7;
construction_map[26][2] = 6;
construction_map[26][1] = 3;
construction_map[26][0] = 0;

construction_map[25][34] = 0;
construction_map[25][33] = 0;
construction_map[25][32] = 4;
construction_map[25][31] = 5;
construction_map[25][30] = 4;
construction_map[25][29] = 4;
construction_map[25][28] = 4;
construction_map[25][27] = 4;
construction_map[25][26] = -1;
construction_map[25][25] = -1;
construction_map[25][24] = 10;
construction_map[25][23] = 8;
construction_map[25][22] = 5;
construction_map[25][21] = 4;
construction_map[25][20] = 2;
construction_map[25][19] = 1;
construction_map[25][18] = 14;
construction_map[25][17] = 13;
construction_map[25][16] = -1;
construction_map[25][15] = -1;
construction_map[25][14] = 11;
construction_map[25][13] = 7;
construction_map[25][12] = 6;
construction_map[25][11] = 3;
construction_map[25][10] = -1;
construction_map[25][9] = -1;
construction_map[25][8] = 12;
construction_map[25][7] = -1;
construction_map[25][6] = -1;
construction_map[25][5] = 11;
construction_map[25][4] = 9;
construction_map[25][3] = 7;
construction_map[25][2] = 6;
construction_map[25][1] = 3;
construction_map[25][0] = 0;

construction_map[24][34] = 0;
construction_map[24][33] = 0;
construction_map[24][32] = 4;
construction_map[24][31] = 4;
construction_map[24][30] = 4;
construction_map[24][29] = 4;
construction_map[24][28] = 4;
construction_map[24][27] = 4;
construction_map[24][26] = -1;
construction_map[24][25] = -1;
construction_map[24][24] = 9;
construction_map[24][23] = 8;
construction_map[24][22] = 5;
construction_map[24][21] = 4;
construction_map[24][20] = 2;
construction_map[24][19] = 1;
construction_map[24][18] = 13;
construction_map[24][17] = 12;
construction_map[24][16] = -1;
construction_map[24][15] = -1;
construction_map[24][14] = 10;
construction_map[24][13] = 7;
construction_map[24][12] = 6;
construction_map[24][11] = 3;
construction_map[24][10] = -1;
construction_map[24][9] = -1;
construction_map[24][8] = 11;
construction_map[24][7] = -1;
construction_map[24][6] = -1;
// Cell 5 holds 11, which only cell 8 holds, so this position resolves to balanceregb and takes t4.
// Cell 4 holds 10, found at cell 14, which gives adder3.
construction_map[24][5] = 11;
construction_map[24][4] = 10;
construction_map[24][3] = 7;
construction_map[24][2] = 6;
construction_map[24][1] = 3;
construction_map[24][0] = 0;

construction_map[23][34] = 0;
construction_map[23][33] = 0;
construction_map[23][32] = 3;
construction_map[23][31] = 4;
construction_map[23][30] = 4;
construction_map[23][29] = 4;
construction_map[23][28] = 4;
construction_map[23][27] = 4;
construction_map[23][26] = -1;
construction_map[23][25] = -1;
construction_map[23][24] = 9;
construction_map[23][23] = 8;
construction_map[23][22] = 5;
construction_map[23][21] = 4;
construction_map[23][20] = 2;
construction_map[23][19] = 1;
construction_map[23][18] = 13;
construction_map[23][17] = 12;
construction_map[23][16] = -1;
construction_map[23][15] = -1;
construction_map[23][14] = 10;
construction_map[23][13] = 7;
construction_map[23][12] = 6;
construction_map[23][11] = 3;
construction_map[23][10] = -1;
construction_map[23][9] = -1;
construction_map[23][8] = 11;
construction_map[23][7] = -1;
construction_map[23][6] = -1;
construction_map[23][5] = 11;
construction_map[23][4] = 10;
construction_map[23][3] = 7;
construction_map[23][2] = 6;
construction_map[23][1] = 3;
construction_map[23][0] = 0;

construction_map[22][34] = 0;
construction_map[22][33] = 0;
construction_map[22][32] = 0;
construction_map[22][31] = 5;
construction_map[22][30] = 5;
construction_map[22][29] = 4;
construction_map[22][28] = 4;
construction_map[22][27] = 4;
construction_map[22][26] = -1;
construction_map[22][25] = -1;
construction_map[22][24] = -1;
construction_map[22][23] = 9;
construction_map[22][22] = 5;
construction_map[22][21] = 4;
construction_map[22][20] = 2;
construction_map[22][19] = 1;
construction_map[22][18] = 14;
construction_map[22][17] = 13;
construction_map[22][16] = -1;
construction_map[22][15] = -1;
construction_map[22][14] = -1;
construction_map[22][13] = 8;
construction_map[22][12] = 7;
construction_map[22][11] = 3;
construction_map[22][10] = -1;
construction_map[22][9] = 11;
construction_map[22][8] = 12;
construction_map[22][7] = -1;
construction_map[22][6] = -1;
construction_map[22][5] = -1;
construction_map[22][4] = 10;
construction_map[22][3] = 7;
construction_map[22][2] = 6;
construction_map[22][1] = 3;
construction_map[22][0] = 0;

construction_map[21][34] = 0;
construction_map[21][33] = 0;
construction_map[21][32] = 0;
construction_map[21][31] = 5;
construction_map[21][30] = 4;
construction_map[21][29] = 4;
construction_map[21][28] = 4;
construction_map[21][27] = 4;
construction_map[21][26] = -1;
construction_map[21][25] = -1;
construction_map[21][24] = -1;
construction_map[21][23] = 8;
construction_map[21][22] = 5;
construction_map[21][21] = 4;
construction_map[21][20] = 2;
construction_map[21][19] = 1;
construction_map[21][18] = 13;
construction_map[21][17] = 12;
construction_map[21][16] = -1;
construction_map[21][15] = -1;
construction_map[21][14] = -1;
construction_map[21][13] = 7;
construction_map[21][12] = 6;
construction_map[21][11] = 3;
construction_map[21][10] = -1;
construction_map[21][9] = 10;
construction_map[21][8] = 11;
construction_map[21][7] = -1;
construction_map[21][6] = -1;
construction_map[21][5] = -1;
construction_map[21][4] = 9;
construction_map[21][3] = 7;
construction_map[21][2] = 6;
construction_map[21][1] = 3;
construction_map[21][0] = 0;

construction_map[20][34] = 0;
construction_map[20][33] = 0;
construction_map[20][32] = 0;
construction_map[20][31] = 0;
construction_map[20][30] = 5;
construction_map[20][29] = 5;
construction_map[20][28] = 5;
construction_map[20][27] = 5;
construction_map[20][26] = -1;
construction_map[20][25] = -1;
construction_map[20][24] = -1;
construction_map[20][23] = -1;
construction_map[20][22] = 8;
construction_map[20][21] = 6;
construction_map[20][20] = 3;
construction_map[20][19] = 1;
construction_map[20][18] = 12;
construction_map[20][17] = 11;
construction_map[20][16] = -1;
construction_map[20][15] = -1;
construction_map[20][14] = -1;
construction_map[20][13] = -1;
construction_map[20][12] = 10;
construction_map[20][11] = 5;
construction_map[20][10] = -1;
construction_map[20][9] = -1;
construction_map[20][8] = -1;
construction_map[20][7] = -1;
construction_map[20][6] = -1;
construction_map[20][5] = -1;
construction_map[20][4] = -1;
// Cell 3 holds 9, which is absent from cells 8 to 26. Cell 22 holds 8 and cell 30 is 5, so the
// second search gives slut3.
construction_map[20][3] = 9;
construction_map[20][2] = 7;
construction_map[20][1] = 4;
construction_map[20][0] = 2;

construction_map[19][34] = 0;
construction_map[19][33] = 0;
construction_map[19][32] = 0;
construction_map[19][31] = 0;
construction_map[19][30] = 4;
construction_map[19][29] = 5;
construction_map[19][28] = 5;
construction_map[19][27] = 5;
construction_map[19][26] = -1;
construction_map[19][25] = -1;
construction_map[19][24] = -1;
construction_map[19][23] = -1;
construction_map[19][22] = 8;
construction_map[19][21] = 6;
construction_map[19][20] = 3;
construction_map[19][19] = 1;
construction_map[19][18] = 11;
construction_map[19][17] = 10;
construction_map[19][16] = -1;
construction_map[19][15] = -1;
construction_map[19][14] = -1;
construction_map[19][13] = -1;
construction_map[19][12] = 9;
construction_map[19][11] = 5;
construction_map[19][10] = -1;
construction_map[19][9] = -1;
construction_map[19][8] = -1;
construction_map[19][7] = -1;
construction_map[19][6] = -1;
construction_map[19][5] = -1;
construction_map[19][4] = -1;
construction_map[19][3] = 9;
construction_map[19][2] = 7;
construction_map[19][1] = 4;
construction_map[19][0] = 2;

construction_map[18][34] = 0;
construction_map[18][33] = 0;
construction_map[18][32] = 0;
construction_map[18][31] = 0;
construction_map[18][30] = 4;
construction_map[18][29] = 4;
construction_map[18][28] = 5;
construction_map[18][27] = 5;
construction_map[18][26] = -1;
construction_map[18][25] = -1;
construction_map[18][24] = -1;
construction_map[18][23] = -1;
construction_map[18][22] = 7;
construction_map[18][21] = 6;
construction_map[18][20] = 3;
construction_map[18][19] = 1;
construction_map[18][18] = 10;
construction_map[18][17] = 9;
construction_map[18][16] = -1;
construction_map[18][15] = -1;
construction_map[18][14] = -1;
construction_map[18][13] = -1;
construction_map[18][12] = 8;
construction_map[18][11] = 5;
construction_map[18][10] = -1;
construction_map[18][9] = -1;
construction_map[18][8] = -1;
construction_map[18][7] = -1;
construction_map[18][6] = -1;
construction_map[18][5] = -1;
construction_map[18][4] = -1;
construction_map[18][3] = 8;
construction_map[18][2] = 5;
construction_map[18][1] = 4;
construction_map[18][0] = 2;

construction_map[17][34] = 0;
construction_map[17][33] = 0;
construction_map[17][32] = 0;
construction_map[17][31] = 0;
construction_map[17][30] = 4;
construction_map[17][29] = 4;
construction_map[17][28] = 4;
construction_map[17][27] = 5;
construction_map[17][26] = -1;
construction_map[17][25] = -1;
construction_map[17][24] = -1;
construction_map[17][23] = -1;
construction_map[17][22] = 6;
construction_map[17][21] = 5;
construction_map[17][20] = 3;
construction_map[17][19] = 1;
construction_map[17][18] = 9;
construction_map[17][17] = 8;
construction_map[17][16] = -1;
construction_map[17][15] = -1;
construction_map[17][14] = -1;
construction_map[17][13] = -1;
construction_map[17][12] = 7;
construction_map[17][11] = 4;
construction_map[17][10] = -1;
construction_map[17][9] = -1;
construction_map[17][8] = -1;
construction_map[17][7] = -1;
construction_map[17][6] = -1;
construction_map[17][5] = -1;
construction_map[17][4] = -1;
construction_map[17][3] = 7;
construction_map[17][2] = 4;
// Cell 1 holds 2, which cells 8 to 26 lack. Cell 19 holds 1 and cell 27 is 5, so position 1 takes
// ts[0]: the slut index comes from where the value is found, not from the position number.
construction_map[17][1] = 2;
construction_map[17][0] = 0;

construction_map[16][34] = 0;
construction_map[16][33] = 0;
construction_map[16][32] = 0;
construction_map[16][31] = 0;
construction_map[16][30] = 4;
construction_map[16][29] = 4;
construction_map[16][28] = 4;
construction_map[16][27] = 4;
construction_map[16][26] = -1;
construction_map[16][25] = -1;
construction_map[16][24] = -1;
construction_map[16][23] = -1;
construction_map[16][22] = 5;
construction_map[16][21] = 4;
construction_map[16][20] = 2;
construction_map[16][19] = 1;
construction_map[16][18] = 8;
construction_map[16][17] = 7;
construction_map[16][16] = -1;
construction_map[16][15] = -1;
construction_map[16][14] = -1;
construction_map[16][13] = -1;
construction_map[16][12] = 6;
construction_map[16][11] = 3;
construction_map[16][10] = -1;
construction_map[16][9] = -1;
construction_map[16][8] = -1;
construction_map[16][7] = -1;
construction_map[16][6] = -1;
construction_map[16][5] = -1;
construction_map[16][4] = -1;
construction_map[16][3] = 7;
construction_map[16][2] = 6;
construction_map[16][1] = 3;
construction_map[16][0] = 0;

construction_map[15][34] = 0;
construction_map[15][33] = 0;
construction_map[15][32] = 0;
construction_map[15][31] = 0;
construction_map[15][30] = 3;
construction_map[15][29] = 4;
construction_map[15][28] = 4;
construction_map[15][27] = 4;
construction_map[15][26] = -1;
construction_map[15][25] = -1;
construction_map[15][24] = -1;
construction_map[15][23] = -1;
construction_map[15][22] = 5;
construction_map[15][21] = 4;
construction_map[15][20] = 2;
construction_map[15][19] = 1;
construction_map[15][18] = 8;
construction_map[15][17] = 7;
construction_map[15][16] = -1;
construction_map[15][15] = -1;
construction_map[15][14] = -1;
construction_map[15][13] = -1;
construction_map[15][12] = 6;
construction_map[15][11] = 3;
construction_map[15][10] = -1;
construction_map[15][9] = -1;
construction_map[15][8] = -1;
construction_map[15][7] = -1;
construction_map[15][6] = -1;
construction_map[15][5] = -1;
construction_map[15][4] = -1;
construction_map[15][3] = 7;
construction_map[15][2] = 6;
construction_map[15][1] = 3;
construction_map[15][0] = 0;

construction_map[14][34] = 0;
construction_map[14][33] = 0;
construction_map[14][32] = 0;
construction_map[14][31] = 0;
construction_map[14][30] = 0;
construction_map[14][29] = 4;
construction_map[14][28] = 5;
construction_map[14][27] = 5;
construction_map[14][26] = -1;
construction_map[14][25] = -1;
construction_map[14][24] = -1;
construction_map[14][23] = -1;
construction_map[14][22] = -1;
construction_map[14][21] = 6;
construction_map[14][20] = 3;
construction_map[14][19] = 1;
construction_map[14][18] = 9;
construction_map[14][17] = 8;
construction_map[14][16] = -1;
construction_map[14][15] = -1;
construction_map[14][14] = -1;
construction_map[14][13] = -1;
construction_map[14][12] = -1;
construction_map[14][11] = 5;
construction_map[14][10] = -1;
construction_map[14][9] = 7;
construction_map[14][8] = -1;
construction_map[14][7] = -1;
construction_map[14][6] = -1;
construction_map[14][5] = -1;
construction_map[14][4] = -1;
construction_map[14][3] = -1;
// Cell 2 holds 7, and the downward search first meets 7 at cell 9, so position 2 resolves to
// balancerega and takes t3.
construction_map[14][2] = 7;
construction_map[14][1] = 4;
construction_map[14][0] = 2;

construction_map[13][34] = 0;
construction_map[13][33] = 0;
construction_map[13][32] = 0;
construction_map[13][31] = 0;
construction_map[13][30] = 0;
construction_map[13][29] = 4;
construction_map[13][28] = 4;
construction_map[13][27] = 5;
construction_map[13][26] = -1;
construction_map[13][25] = -1;
construction_map[13][24] = -1;
construction_map[13][23] = -1;
construction_map[13][22] = -1;
construction_map[13][21] = 5;
construction_map[13][20] = 3;
construction_map[13][19] = 1;
construction_map[13][18] = 8;
construction_map[13][17] = 7;
construction_map[13][16] = -1;
construction_map[13][15] = -1;
construction_map[13][14] = -1;
construction_map[13][13] = -1;
construction_map[13][12] = -1;
construction_map[13][11] = 4;
construction_map[13][10] = -1;
construction_map[13][9] = 6;
construction_map[13][8] = -1;
construction_map[13][7] = -1;
construction_map[13][6] = -1;
construction_map[13][5] = -1;
construction_map[13][4] = -1;
construction_map[13][3] = -1;
construction_map[13][2] = 6;
construction_map[13][1] = 4;
construction_map[13][0] = 2;

construction_map[12][34] = 0;
construction_map[12][33] = 0;
construction_map[12][32] = 0;
construction_map[12][31] = 0;
construction_map[12][30] = 0;
construction_map[12][29] = 4;
construction_map[12][28] = 4;
construction_map[12][27] = 4;
construction_map[12][26] = -1;
construction_map[12][25] = -1;
construction_map[12][24] = -1;
construction_map[12][23] = -1;
construction_map[12][22] = -1;
construction_map[12][21] = 4;
construction_map[12][20] = 2;
construction_map[12][19] = 1;
construction_map[12][18] = 7;
construction_map[12][17] = 6;
construction_map[12][16] = -1;
construction_map[12][15] = -1;
construction_map[12][14] = -1;
construction_map[12][13] = -1;
construction_map[12][12] = -1;
construction_map[12][11] = 3;
construction_map[12][10] = -1;
construction_map[12][9] = 5;
construction_map[12][8] = -1;
construction_map[12][7] = -1;
construction_map[12][6] = -1;
construction_map[12][5] = -1;
construction_map[12][4] = -1;
construction_map[12][3] = -1;
// Cell 2 holds 5, found only at cell 9, giving balancerega and t3 for position 2.
construction_map[12][2] = 5;
construction_map[12][1] = 3;
construction_map[12][0] = 0;

construction_map[11][34] = 0;
construction_map[11][33] = 0;
construction_map[11][32] = 0;
construction_map[11][31] = 0;
construction_map[11][30] = 0;
construction_map[11][29] = 3;
construction_map[11][28] = 4;
construction_map[11][27] = 4;
construction_map[11][26] = -1;
construction_map[11][25] = -1;
construction_map[11][24] = -1;
construction_map[11][23] = -1;
construction_map[11][22] = -1;
construction_map[11][21] = 4;
construction_map[11][20] = 2;
construction_map[11][19] = 1;
construction_map[11][18] = 7;
construction_map[11][17] = 6;
construction_map[11][16] = -1;
construction_map[11][15] = -1;
construction_map[11][14] = -1;
construction_map[11][13] = -1;
construction_map[11][12] = -1;
construction_map[11][11] = 3;
construction_map[11][10] = -1;
construction_map[11][9] = 5;
construction_map[11][8] = -1;
construction_map[11][7] = -1;
construction_map[11][6] = -1;
construction_map[11][5] = -1;
construction_map[11][4] = -1;
construction_map[11][3] = -1;
construction_map[11][2] = 5;
construction_map[11][1] = 3;
construction_map[11][0] = 0;

construction_map[10][34] = 0;
construction_map[10][33] = 0;
construction_map[10][32] = 0;
construction_map[10][31] = 0;
construction_map[10][30] = 0;
construction_map[10][29] = 0;
construction_map[10][28] = 5;
construction_map[10][27] = 5;
construction_map[10][26] = -1;
construction_map[10][25] = -1;
construction_map[10][24] = -1;
construction_map[10][23] = -1;
construction_map[10][22] = -1;
construction_map[10][21] = -1;
construction_map[10][20] = 3;
construction_map[10][19] = 1;
construction_map[10][18] = 6;
construction_map[10][17] = 5;
construction_map[10][16] = -1;
construction_map[10][15] = -1;
construction_map[10][14] = -1;
construction_map[10][13] = -1;
construction_map[10][12] = -1;
construction_map[10][11] = -1;
construction_map[10][10] = -1;
construction_map[10][9] = -1;
construction_map[10][8] = -1;
construction_map[10][7] = -1;
construction_map[10][6] = -1;
construction_map[10][5] = -1;
construction_map[10][4] = -1;
construction_map[10][3] = -1;
construction_map[10][2] = -1;
// Cell 1 holds 4, which cells 8 to 26 lack. Cell 20 holds 3 and cell 28 is 5, so position 1 gets
// slut1.
construction_map[10][1] = 4;
construction_map[10][0] = 2;

construction_map[9][34] = 0;
construction_map[9][33] = 0;
construction_map[9][32] = 0;
construction_map[9][31] = 0;
construction_map[9][30] = 0;
construction_map[9][29] = 0;
construction_map[9][28] = 4;
construction_map[9][27] = 5;
construction_map[9][26] = -1;
construction_map[9][25] = -1;
construction_map[9][24] = -1;
construction_map[9][23] = -1;
construction_map[9][22] = -1;
construction_map[9][21] = -1;
construction_map[9][20] = 3;
construction_map[9][19] = 1;
construction_map[9][18] = 5;
construction_map[9][17] = 4;
construction_map[9][16] = -1;
construction_map[9][15] = -1;
construction_map[9][14] = -1;
construction_map[9][13] = -1;
construction_map[9][12] = -1;
construction_map[9][11] = -1;
construction_map[9][10] = -1;
construction_map[9][9] = -1;
construction_map[9][8] = -1;
construction_map[9][7] = -1;
construction_map[9][6] = -1;
construction_map[9][5] = -1;
construction_map[9][4] = -1;
construction_map[9][3] = -1;
construction_map[9][2] = -1;
construction_map[9][1] = 2;
construction_map[9][0] = 0;

construction_map[8][34] = 0;
construction_map[8][33] = 0;
construction_map[8][32] = 0;
construction_map[8][31] = 0;
construction_map[8][30] = 0;
construction_map[8][29] = 0;
construction_map[8][28] = 4;
construction_map[8][27] = 4;
construction_map[8][26] = -1;
construction_map[8][25] = -1;
construction_map[8][24] = -1;
construction_map[8][23] = -1;
construction_map[8][22] = -1;
construction_map[8][21] = -1;
construction_map[8][20] = 2;
construction_map[8][19] = 1;
construction_map[8][18] = 4;
construction_map[8][17] = 3;
construction_map[8][16] = -1;
construction_map[8][15] = -1;
construction_map[8][14] = -1;
construction_map[8][13] = -1;
construction_map[8][12] = -1;
construction_map[8][11] = -1;
construction_map[8][10] = -1;
construction_map[8][9] = -1;
construction_map[8][8] = -1;
construction_map[8][7] = -1;
construction_map[8][6] = -1;
construction_map[8][5] = -1;
construction_map[8][4] = -1;
construction_map[8][3] = -1;
construction_map[8][2] = -1;
construction_map[8][1] = 3;
construction_map[8][0] = 0;

construction_map[7][34] = 0;
construction_map[7][33] = 0;
construction_map[7][32] = 0;
construction_map[7][31] = 0;
construction_map[7][30] = 0;
construction_map[7][29] = 0;
construction_map[7][28] = 3;
construction_map[7][27] = 4;
construction_map[7][26] = -1;
construction_map[7][25] = -1;
construction_map[7][24] = -1;
construction_map[7][23] = -1;
construction_map[7][22] = -1;
construction_map[7][21] = -1;
construction_map[7][20] = 2;
construction_map[7][19] = 1;
construction_map[7][18] = 4;
construction_map[7][17] = 3;
construction_map[7][16] = -1;
construction_map[7][15] = -1;
construction_map[7][14] = -1;
construction_map[7][13] = -1;
construction_map[7][12] = -1;
construction_map[7][11] = -1;
construction_map[7][10] = -1;
construction_map[7][9] = -1;
construction_map[7][8] = -1;
construction_map[7][7] = -1;
construction_map[7][6] = -1;
construction_map[7][5] = -1;
construction_map[7][4] = -1;
construction_map[7][3] = -1;
construction_map[7][2] = -1;
construction_map[7][1] = 3;
construction_map[7][0] = 0;

construction_map[6][34] = 0;
construction_map[6][33] = 0;
construction_map[6][32] = 0;
construction_map[6][31] = 0;
construction_map[6][30] = 0;
construction_map[6][29] = 0;
construction_map[6][28] = 3;
construction_map[6][27] = 3;
construction_map[6][26] = -1;
construction_map[6][25] = -1;
construction_map[6][24] = -1;
construction_map[6][23] = -1;
construction_map[6][22] = -1;
construction_map[6][21] = -1;
construction_map[6][20] = 2;
construction_map[6][19] = 1;
construction_map[6][18] = 4;
construction_map[6][17] = 3;
construction_map[6][16] = -1;
construction_map[6][15] = -1;
construction_map[6][14] = -1;
construction_map[6][13] = -1;
construction_map[6][12] = -1;
construction_map[6][11] = -1;
construction_map[6][10] = -1;
construction_map[6][9] = -1;
construction_map[6][8] = -1;
construction_map[6][7] = -1;
construction_map[6][6] = -1;
construction_map[6][5] = -1;
construction_map[6][4] = -1;
construction_map[6][3] = -1;
construction_map[6][2] = -1;
construction_map[6][1] = 3;
construction_map[6][0] = 0;

construction_map[5][34] = 0;
construction_map[5][33] = 0;
construction_map[5][32] = 0;
construction_map[5][31] = 0;
construction_map[5][30] = 0;
construction_map[5][29] = 0;
construction_map[5][28] = 0;
construction_map[5][27] = 5;
construction_map[5][26] = -1;
construction_map[5][25] = -1;
construction_map[5][24] = -1;
construction_map[5][23] = -1;
construction_map[5][22] = -1;
construction_map[5][21] = -1;
construction_map[5][20] = -1;
construction_map[5][19] = 1;
construction_map[5][18] = 4;
construction_map[5][17] = -1;
construction_map[5][16] = -1;
construction_map[5][15] = -1;
construction_map[5][14] = -1;
construction_map[5][13] = -1;
construction_map[5][12] = -1;
construction_map[5][11] = -1;
construction_map[5][10] = 3;
construction_map[5][9] = -1;
construction_map[5][8] = -1;
construction_map[5][7] = -1;
construction_map[5][6] = -1;
construction_map[5][5] = -1;
construction_map[5][4] = -1;
construction_map[5][3] = -1;
construction_map[5][2] = -1;
construction_map[5][1] = -1;
construction_map[5][0] = 2;

construction_map[4][34] = 0;
construction_map[4][33] = 0;
construction_map[4][32] = 0;
construction_map[4][31] = 0;
construction_map[4][30] = 0;
construction_map[4][29] = 0;
construction_map[4][28] = 0;
construction_map[4][27] = 4;
construction_map[4][26] = -1;
construction_map[4][25] = -1;
construction_map[4][24] = -1;
construction_map[4][23] = -1;
construction_map[4][22] = -1;
construction_map[4][21] = -1;
construction_map[4][20] = -1;
construction_map[4][19] = 1;
construction_map[4][18] = 3;
construction_map[4][17] = -1;
construction_map[4][16] = -1;
construction_map[4][15] = -1;
construction_map[4][14] = -1;
construction_map[4][13] = -1;
construction_map[4][12] = -1;
construction_map[4][11] = -1;
construction_map[4][10] = 2;
construction_map[4][9] = -1;
construction_map[4][8] = -1;
construction_map[4][7] = -1;
construction_map[4][6] = -1;
construction_map[4][5] = -1;
construction_map[4][4] = -1;
construction_map[4][3] = -1;
construction_map[4][2] = -1;
construction_map[4][1] = -1;
construction_map[4][0] = 2;

construction_map[3][34] = 0;
construction_map[3][33] = 0;
construction_map[3][32] = 0;
construction_map[3][31] = 0;
construction_map[3][30] = 0;
construction_map[3][29] = 0;
construction_map[3][28] = 0;
construction_map[3][27] = 3;
construction_map[3][26] = -1;
construction_map[3][25] = -1;
construction_map[3][24] = -1;
construction_map[3][23] = -1;
construction_map[3][22] = -1;
construction_map[3][21] = -1;
construction_map[3][20] = -1;
construction_map[3][19] = 1;
construction_map[3][18] = 3;
construction_map[3][17] = -1;
construction_map[3][16] = -1;
construction_map[3][15] = -1;
construction_map[3][14] = -1;
construction_map[3][13] = -1;
construction_map[3][12] = -1;
construction_map[3][11] = -1;
construction_map[3][10] = 2;
construction_map[3][9] = -1;
construction_map[3][8] = -1;
construction_map[3][7] = -1;
construction_map[3][6] = -1;
construction_map[3][5] = -1;
construction_map[3][4] = -1;
construction_map[3][3] = -1;
construction_map[3][2] = -1;
construction_map[3][1] = -1;
// Cell 0 holds 2. Cells 26 to 20 are -1 and cells 19 and 18 hold 1 and 3, so the search first
// finds 2 at cell 10: onescomplementer, answered with t2. Cell 27 is the only nonzero cell from 27
// to 34, so positions 1 to 7 return 0.
construction_map[3][0] = 2;
}


/*
each lut in a for the normalised style block is stacked vertically.
therefore it's easy to handle as an
array of ints where data can be shifted down from one to another.
returns what's in a certain column (for going from 0 - 34 which counts from the top of the
lut to the bottom of the shift reg from )
*/
static int whatsincolumn (int l, int []v)
{
    // A -1 lookup returns nothing straight away. This is also why the -1 cells between 8 and 26
    // can never match. v must have at least 35 cells.
    if(l == -1) return nothing;
    // The search runs from cell 26 down to 8, so if a value sits in more than one of these cells,
    // the highest wins. Each cell stands for one kind: 19 to 26 for slut0 to slut7, 18 for
    // accumulator, 17 for adderx, 11 to 16 for adder0 to adder5, 10 for onescomplementer, and 9
    // and 8 for balancerega and balanceregb.
    for(int i=26;i>=8;i--)
    {
            if(v[i] == l)
            {
                switch(i)
                {
                    case 26: return  slut7;
                    case 25: return  slut6;
                    case 24: return  slut5;
                    case 23: return  slut4;
                    case 22: return  slut3;
                    case 21: return  slut2;
                    case 20: return  slut1;
                    case 19: return  slut0;
                    case 18: return  accumulator;
                    case 17: return  adderx;
                    case 16: return  adder5;
                    case 15: return  adder4;
                    case 14: return  adder3;
                    case 13: return  adder2;
                    case 12: return  adder1;
                    case 11: return  adder0;
                    case 10: return  onescomplementer;
                    case  9: return  balancerega;
                    case  8: return  balanceregb;
                    default: return  nothing;
                }
            }
    }
    // This is reached only when no cell from 8 to 26 holds l. A 0 or 1 then gives 1, which equals
    // p2sc and which tsbcountoffset answers with t1. An unmatched 0 or 1 therefore never reaches
    // the second search.
    if(l == 0 || l == 1) return 1;

    // In the second search, cell i from 27 to 34 must be 5, and the cell eight below it, from 19
    // to 26, must hold l minus one. The first such i, scanning upward, picks slut0 for 27 through
    // slut7 for 34. For example, l = 9 with cell 22 holding 8 and cell 30 holding 5 gives slut3.
    for(int i=27;i<=34;i++)
    {
            if((v[i] == 5) && (v[i-8] == l-1 ))
            {
                        switch(i)
                        {
                            case 27: return  slut0;
                            case 28: return  slut1;
                            case 29: return  slut2;
                            case 30: return  slut3;
                            case 31: return  slut4;
                            case 32: return  slut5;
                            case 33: return  slut6;
                            case 34: return  slut7;
                            default: return  nothing;
                        }
            }
    }
    // Nothing matched, which includes a cell that meets the l minus one test but holds 3 or 4.
    // tsbcountoffset answers this result with t1, the same as p2sc.
    return nothing;
}

/**
 * Returns true for adder0 to adder5, adderx and accumulator. It returns false for every slut, both
 * balance registers, onescomplementer, p2sc, nothing and any number outside 0 to 20.
 */
static boolean an_adder(int n)
{
    if( n==adder5 ||
    n==adder4 ||
    n==adder3 ||
    n==adder2 ||
    n==adder1 ||
    n==adder0 ||
    n==adderx ||
    n==accumulator)
    return true; else return false;
}

/*
used to determine place in actual counts of tap offsets relative to previous tap.
works by 'asking' for each item in the last column in the map what's in the column
above in the same row on the map
arguments are the first count and each item in the remaining columns relative to the
list view of the last column / original construction list being used.
*/
static int tsbcountoffset(int i, int t1, int t2, int t3, int t4, int t5, int [] ts, int [] toffs, int cols, int[] list)
{
        // Position i must be 0 to 7 so that cell 27 + i stays inside the 35-cell row. A 0 in that
        // cell means the position is empty, and its offset is 0.
        if(list[27 + i] == 0)return 0;
        else {
            // The kind that holds the position's lookup value chooses the source: a slut takes ts
            // at its own index, a numbered adder takes toffs at its own index, and p2sc or nothing
            // takes t1. So ts needs at least 8 entries and toffs at least 6.
            switch(whatsincolumn(list[i], list ))
            {
                case slut0:  return    ts[0];
                case slut1:  return    ts[1];
                case slut2:  return    ts[2];
                case slut3:  return    ts[3];
                case slut4:  return    ts[4];
                case slut5:  return    ts[5];
                case slut6:  return    ts[6];
                case slut7:  return    ts[7];
                case p2sc:
                case nothing: return t1;
                case adder0: return  toffs[0];
                case adder1: return  toffs[1];
                case adder2: return  toffs[2];
                case adder3: return  toffs[3];
                case adder4: return  toffs[4];
                case adder5: return  toffs[5];
                // The balance registers map to t3 and t4, onescomplementer to t2 and adderx to t5.
                case balancerega: return  t3;

                case balanceregb: return  t4;
                case onescomplementer: return  t2;
                case adderx     : return t5;
            }
        }
    // accumulator has no case above, so a lookup that lands on cell 18 ends here with 0, the same
    // result as an empty position.
    return 0;
}

/**
 * Works on group n of the sizes in s, which starts in c at the sum of the earlier sizes. For each
 * address i it adds the coefficients selected by the characters of the address's string form, plus
 * c[offset + 4] when cpu is true. If the r-wide string form of that sum has '1' at position b, it
 * adds ULUtils.pow2(i) to result, so the return value holds one term per qualifying address.
 */
static int calculateslutdata(int [] c,int [] s,int n,int r,int b,boolean cpu)
{
    int size = s[n];
    int offset = 0;
    int result = 0;
    // The buffer starts with capacity s[n], and that capacity is the width passed to
    // ULUtils.int_2_StringBuffer for the first address.
    StringBuffer binarymember = new StringBuffer(size-1+1);
    int carrysize;
    // A group of 3 gives addresses 0 to 7 and reads 3 coefficients. Any other size, such as 1, 2
    // or 5, is treated as 4 wide, giving addresses 0 to 15 and reading 4 coefficients from offset
    // onward.
    if(s[n] == 3) carrysize = 7; else {carrysize = 15;size = 4;}

    // offset is the sum of s[0] to s[n-1]. With s = {4, 4, 3} and n = 2 it is 8, so the group
    // reads c[8] to c[10]. For n = 0 the loop is skipped and offset stays 0.
    if(n> 0) {for(int j = 0; j<=n-1; j++) {offset += s[j];}}


    for (int i = 0; i<=carrysize; i++) //all possible addresses
    {
         int tot = 0;
         // With cpu set, every address starts from c[offset + 4], so c must reach that index even
         // for a group of 3.
         if(cpu) tot = c[offset + 4];
         // binarymember is replaced on every pass by the string form of i, with its width taken
         // from the current buffer's capacity.
         binarymember = ULUtils.int_2_StringBuffer(i, (binarymember.capacity()-1) +1); //testbitpattern

        for(int j = 0; j<=size-1; j++) //working through the bits in the member
        {
            // Character j of the address string selects c[offset + j]. If the string for address 5
            // has '1' at positions 0 and 2, tot becomes c[offset] + c[offset + 2], plus the cpu
            // term when set.
            if(binarymember.charAt(j) == '1') {tot += c[j + offset];} //if a bit a 1 then add it
        }

        // Only character b of the sum's r-wide string is tested, so b must lie below that string's
        // length. Each address adds at most one term, because i differs on every pass.
        if((ULUtils.int_2_StringBuffer(tot, r)).charAt(b) == '1'){result += ULUtils.pow2(i);}//check each result

    }
    return result;
}
/*
array counts how many slislut used in the last procedure in the verticl for the normalised module.
*/
static int howmanyslices(int [] loc)
{
    // Counts how many of loc[0] to loc[7] are above zero, skipping zero and negative entries, so
    // {3, 0, -1, 5, 0, 0, 0, 1} gives 3. loc needs at least eight entries, and anything past index
    // 7 is ignored.
    int tot = 0;
    for (int i = 0; i <= 7;i++)
    {
        if(loc[i] > 0) tot ++;
    }
    return tot;
}


/**
 * Returns how far carryheadlen exceeds resultlen, and never less than 0. For example, 9 and 6 give
 * 3, while 4 and 6, or two equal lengths, give 0.
 */
static int calculateresultshiftlength(int carryheadlen,int resultlen)
{
    if(carryheadlen<resultlen)return 0;
    else return carryheadlen - resultlen;
}
/**
 * Clamps negative values to 0 and returns all others unchanged, so -3 gives 0 and 7 gives 7.
 */
static int pos(int i)
{
    if (i < 0) return 0;
    else return i;
}


}
