/*
 * Integer codes and default values for placement directives: orientations, alignment sides and
 * fill directions, plus defaults built from them that HDLTemplateSim repeats as literal parameter
 * defaults.
 */
package ellarel.cad.pldir.hdl;

abstract public
class constants {

    public
        constants() {
    }

    /**
     * The same -1 that HDLSimGroupGenerator's parameter getters return when a read fails.
     */
    final static public
        int pldir_undefined       = -1;

    /**
     * 32767, the largest signed 16-bit value, used as the default fold size and fold length.
     */
    final static public
        int pldir_max_short       = 0x7FFF;

    /**
     * Orientation codes; pldir_column is the default and is what the template classes pass when
     * applying their layouts.
     */
    final static public
        int pldir_row             = 8;

    final static public
        int pldir_column          = 9;

    /**
     * Codes 0 to 3 name sides and give the default alignments; codes 4 to 7 name fill directions.
     */
    final static public
        int pldir_left            = 0;

    final static public
        int pldir_right           = 1;

    final static public
        int pldir_top             = 2;

    final static public
        int pldir_bottom          = 3;

    final static public
        int pldir_from_left       = 4;

    final static public
        int pldir_from_right      = 5;

    final static public
        int pldir_from_top        = 6;

    final static public
        int pldir_from_bottom     = 7;

    final static public
        int pldir_default_col_alignment    = pldir_left;

    final static public
        int pldir_default_row_alignment    = pldir_bottom;

    final static public
        int pldir_default_col_direction    = pldir_from_bottom;

    final static public
        int pldir_default_row_direction    = pldir_from_left;

    final static public
        int pldir_default_col_fold         = 1;

    final static public
        int pldir_default_row_fold         = 2;

    final static public
        int pldir_default_orientation      = pldir_column;

    final static public
        int pldir_default_fold_size        = pldir_max_short;

    final static public
        int pldir_default_fold_length      = pldir_max_short;

    final static public
        int pldir_default_stride           = 0;

    final static public
        int pldir_default_offset           = 0;

    final static public
        int pldir_default_index            = 0;

    final static public
        boolean pldir_default_zigzag       = false;

    final static public
        String pldir_default_container     = "architectureBody";

    final static public
        String pldir_default_pattern       = "";

}
