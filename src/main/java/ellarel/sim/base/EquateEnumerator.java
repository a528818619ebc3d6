package ellarel.sim.base;

import java.util.Enumeration;

/**
   * An EquateEnumerator
   * This class is used for enumerating through
   * equate veiw elements in the list
   * just like nextElement method.
   */
      public class EquateEnumerator implements Enumeration {
              private Sim thisSim;
              private int equatenum;
              private int maxEquatenum;
        /**
         * Create an enumerator for equate view elements in this enumerator
         */
        public EquateEnumerator (Sim thisSim) {
            this.thisSim = thisSim;
	    // The number of equates is captured now.
	    reset(); 
        }
        /**
         * reset the enumerator to view this sims elements.
         */
        public void reset() {
            equatenum = 0;
  	    // Equates added after this point are not enumerated until reset is called again.
  	    maxEquatenum = thisSim.getNumEquates(); 
	}
        /**
         * Return whether the enumeration contains more elements.
         * @return a bool of whether the enumeration contains more elements.
         */
        public boolean hasMoreElements() {
	    if (equatenum >= maxEquatenum) {
                return false;
	    } else {
	        return true;
            }
	}
        /**
         * Return the next element of the enumeration.
         * @return the equatepair object 
         */
        public Object nextElement() {
            Object x;
            // Nothing here stops at the end, so callers must check hasMoreElements first.
            x = thisSim.equateV.elementAt(equatenum);
            equatenum++;
            return x;
        }
	/**
         * Provide the number of equates in this enumerator.
         * @return the number of equates.
         */
        public int getNumEquates() {
		// This is the count as of the last reset, not the live count.
		return maxEquatenum;
	}
}
