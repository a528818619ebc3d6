/*
 * A primitive sim that stands for a layout template among an HDL sim's children. The constructor
 * gives it one port and declares every template parameter with a default. Subclasses build the
 * parent's SimGroup in createSimGroupFor, and attachAttributesTo copies the template-wide
 * parameters onto the layout they create.
 */
package ellarel.cad.pldir.hdl;

import ellarel.cad.base.SimGroup;
import ellarel.cad.pldir.VectorTemplate;
import ellarel.sim.base.HDLSim;

abstract public
class HDLTemplateSim extends HDLSim {

    public
        HDLTemplateSim() {
        this.addPort("dummyPort", 0, 1);
        this.setPrimitive(true);
        this.addAllParams();
    }

    public
        void addAllParams() {
        // Each default equals the matching pldir_default_ value in constants, e.g. col_direction 7
        // is pldir_from_bottom and orientation 9 is pldir_column.
        addParam("col_alignment", 0);
        addParam("col_direction", 7);
        addParam("col_fold", 1);
        addParam("container", "architectureBody");
        addParam("fold_length", 32767);
        addParam("fold_size", 32767);
        addParam("index", 0);
        addParam("offset", 0);
        addParam("orientation", 9);
        addParam("row_alignment", 3);
        addParam("row_direction", 4);
        addParam("row_fold", 2);
        addParam("stride", 0);
        addParam("zigzag", false);
    }

    public
        void architectureBody(String __simname) {
    }

    public
        String checkParams() {
        return null;
    }

    abstract public
    SimGroup createSimGroupFor(HDLSim sim);

    public
        void implement(String __libname, int __speed,
                       int __reliability, String __std) {
    }

    public
        void setPortWidths() {
    }

    protected
        void attachAttributesTo(VectorTemplate template) {
        // Each parameter has its own try block, so one missing or unreadable value leaves that
        // layout setting unchanged without skipping the rest. Alignments, index and container are
        // per-element values, which HDLSimGroupGenerator reads from the element sims instead.
        setQuietMode(true);

        try {
            template.colDirection(this.getParamInt("col_direction"));
        } catch (Exception e) {
        }
        try {
            template.colFold(this.getParamInt("col_fold"));
        } catch (Exception e) {
        }
        try {
            template.foldLength(this.getParamInt("fold_length"));
        } catch (Exception e) {
        }
        try {
            template.foldSize(this.getParamInt("fold_size"));
        } catch (Exception e) {
        }
        try {
            template.offset(this.getParamInt("offset"));
        } catch (Exception e) {
        }
        try {
            template.orientation(this.getParamInt("orientation"));
        } catch (Exception e) {
        }
        try {
            template.rowDirection(this.getParamInt("row_direction"));
        } catch (Exception e) {
        }
        try {
            template.rowFold(this.getParamInt("row_fold"));
        } catch (Exception e) {
        }
        try {
            template.stride(this.getParamInt("stride"));
        } catch (Exception e) {
        }
        try {
            template.zigzag(this.getParamBoolean("zigzag"));
        } catch (Exception e) {
        }
        setQuietMode(false);
    }
}
