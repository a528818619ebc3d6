package ellarel.xworks.builder;

/**
 * One formal parameter. elemname is the text replaced in templates, and displayname is the key
 * matched against property names.
 */
public class ModuleTailorElement {

    String elemname;
    String displayname;
    String elemtype;
    float fvalue;
    float fmin;
    float fmax;
    int ivalue;
    int imin;
    int imax;
    String svalue;
    boolean valSet;
    ModuleTailorElement next;

    // Declared as a method, so it is not run on construction
    public void ModuleTailorElement() {
        valSet = false;
    }
}
