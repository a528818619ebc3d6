/*
 * Places a vector of vector templates by interleaving their children, with a pattern of element
 * indices choosing which inner vector supplies each next child. The pattern is set by copying an
 * array or by parsing whitespace-separated text. recordResources checks the pattern or defaults
 * it, builds a fresh vector template with the same orientation and attributes, and fills it by
 * cycling through the pattern. It then records that template's resources instead of its own.
 * intDescription and copyAttributes carry the pattern along with the inherited description and
 * attributes.
 */
package ellarel.cad.pldir;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import ellarel.cad.base.SimGroup;
import ellarel.cad.pldir.tile.TileMatrix;
import ellarel.util.MessageManager;

/**
 * Template variant of `interleave' vector orientations.
 *
 */
public class InterleaveTemplate extends VectorTemplate {
    // - PATTERN_ is the sequence of element indices that determines the arrangement.

    private int[] pattern_;

    public InterleaveTemplate(SimGroup group, Vector elements, int orientation) {
        super(group, elements, orientation);
    }

    // External type name.

    public String extTypeName() {
        return isRow() ? "row-oriented interleave" : "column-oriented interleave";
    }

    // Internal description.

    public String intDescription(int indent) {
        StringBuffer buf = new StringBuffer();
        buf.append(super.intDescription(indent));
        buf.append(",\n");
        // Indent the pattern line.
        for(int i = indent + 4; i > 0; i--) {
            buf.append(' ');
        }
        buf.append("pattern=");
        if(pattern_ == null) {
            buf.append("null");
        }
        else if(pattern_.length != 0) {
            buf.append('[');
            buf.append(pattern_[0]);
            for(int i = 1; i < pattern_.length; i++) {
                buf.append(' ');
                buf.append(pattern_[i]);
            }
            buf.append(']');
        }
        else {
            buf.append("empty");
        }
        return buf.toString();
    }

    // Internal type name.

    public String intTypeName() {
        return isRow() ? "ROW_INTERLEAVE" : "COL_INTERLEAVE";
    }

    // Pattern accessing member functions.


    public int[] pattern() { return pattern_; }
    
    /**
     * A copy is stored, so later changes to the caller's array do not alter the pattern; null
     * clears it, which makes recordResources fall back to the identity pattern.
     */
    public void pattern(int[] pattern) {
        if(pattern == null) {
            pattern_ = null;
        }
        else {
            int len = pattern.length;
            pattern_ = new int[len];
            for(int i = 0; i < len; i++) {
                pattern_[i] = pattern[i];
            }
        }
    }

    /**
     * Tokens are split on whitespace, so "1 0 1" gives [1, 0, 1]. The array is replaced before
     * parsing, so after a bad token pattern_ keeps the earlier values and zeros beyond them, and
     * false is returned.
     */
    public boolean pattern(String data) {
        StringTokenizer st = new StringTokenizer(data);
        pattern_ = new int[st.countTokens()];
        for(int i = 0; st.hasMoreTokens(); ) {
            String number_string = st.nextToken();
            try {
                pattern_[i++] = Integer.parseInt(number_string);
            }
            catch(NumberFormatException except) {
                MessageManager.errorMsg("invalid pattern \"" + data + 
                                        "\" in a " + extDescription());
                return false;
            }
        }
        return true;
    }

    // Recording resources.  Without a pattern, the identity pattern is used.
    
    public boolean recordResources(int base_x, int base_y, 
				   TileMatrix matrix) {
	int vlen = size();

	// For size 3 the default is [0, 1, 2], one child from each inner vector in turn; it is kept in
	// pattern_ for later calls.
	if(pattern_ == null) {

	    pattern_ = new int[vlen];
	    
	    for(int i = 0; i < vlen; i++) {
		pattern_[i] = i;
	    }
	    
	}
	else if(!patternOk()) {

	    StringBuffer buf = new StringBuffer();
	    buf.append("invalid pattern [");
	    
	    if(pattern_.length > 0) {
		buf.append(pattern_[0]);
	    }
	    
	    for(int i = 1; i < pattern_.length; i++) {
		buf.append(' ');
		buf.append(pattern_[i]);
	    }
	    
	    buf.append("] in a " + extDescription());
		
	    MessageManager.errorMsg(buf.toString());
	    
	    return false;
	    
	}
	
	// Slot i holds an enumeration over inner vector i's children; setSize makes the slots exist so
	// setElementAt can fill them.
	Vector itr_vect = new Vector(vlen);
	
	itr_vect.setSize(vlen);
	
	for(int i = 0; i < vlen; i++) {
	    
	    SimArrangement arr = elementAt(i).arrangement();
	    VectorTemplate vector_arr;
	    
	    // Each element's children are enumerated, so every element must be a vector template.
	    if(arr instanceof VectorTemplate) {
		vector_arr = (VectorTemplate) arr;
	    }
	    else {
		MessageManager.errorMsg(extDescription() + 
					" contains the non-vector element " +
					arr.extDescription());
		return false;
	    }
	    
	    itr_vect.setElementAt(vector_arr.elements(), i);
		// Maps element to iterator.
	    
	    arr.coord(0, 0);
	    
	}

	// The target starts from an empty group with this template's orientation.
	VectorTemplate t = new SimGroup().applyVectorTemplate(orientation());
		// Target template.

	t.copyAttributes(this);
	
	int patlen = pattern_.length;
	
	// remain_count counts consecutive steps whose vector was exhausted and resets on every take,
	// so the loop ends after patlen misses in a row. Example: pattern [0 1 1] over vectors a (2
	// children) and b (3 children) yields a0 b0 b1 a1 b2, then three misses stop it.
	for(int remain_count = 0, idx = 0; remain_count < patlen; ) {
	    
	    // Cycle through the pattern, taking the next element of each
	    // referenced vector; stop once a full pattern pass finds
	    // every referenced vector exhausted.

	    int first_idx = pattern_[idx++ % patlen];
	    Enumeration first_itr = 
		(Enumeration) itr_vect.elementAt(first_idx);

	    if(first_itr.hasMoreElements()) {
		
		SimGroup target_group = 
		    (SimGroup) first_itr.nextElement();

		t.add(target_group);

		SimGroup source_group = 
		    (SimGroup) elementAt(first_idx);

		// Each moved child takes the attributes of the inner vector it came from.
		target_group.arrangement().copyAttributes(
				source_group.arrangement());

		remain_count = 0;
		
	    }
	    else {
		
		remain_count++;
	    }
	}
	

	// Resources come from the rebuilt interleaved template, so this template's own placement is
	// that result.
	return t.recordResources(base_x, base_y, matrix);
    }

    // Attribute copying function that includes the interleave pattern.

    protected void copyAttributes(InterleaveTemplate other) {
        super.copyAttributes(other);
        pattern(other.pattern_);
    }

    // Function to determine whether the pattern is okay.
    
    private boolean patternOk() {
        // A valid pattern is nonempty, every entry lies in [0, size()), and every index in that
        // range appears at least once; repeats are allowed. With size 2, [0 1 1] passes and [0 0]
        // fails.
        if(pattern_ == null) {
            return false;
        }
        
	int patlen = pattern_.length;
        
	if(patlen == 0) {
            return false;
        }

        int size = size();
        
	// Validate ranges in a simple way.

        for(int i = 0; i < patlen; i++) {
	    
            int value = pattern_[i];
            
	    if(value < 0 || value >= size) {
		
		return false;
		
	    }
	    
        }        
        
	// Verify the complete interleaving.

        for(int i = 0; i < size; i++) {
            
	    // Ensure that all vector indeces are represented
	    // within the pattern.

            boolean found = false;

            for(int j = 0; j < patlen; j++) {
                if(i == pattern_[j]) {
                    found = true;
                    break;
                }
            }
            
	    if(!found) {
	        return false;
	    }
	    
        }        
        
	return true;
    }    
    
}
