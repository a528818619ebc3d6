/*
 * Holds the options for a simulated primitive as flags plus a pipeline stage count, each written
 * by a setter and read by a use or is query. Setters that turn on clock enable or a registered
 * input, output or address also turn on the clock.
 */
package com.ellarel.lprims.level1prims;

import java.io.Serializable;

public class SimOptions implements Serializable {
	private boolean clk = false;  
	private boolean clkEnable = false;  
	private boolean asyncClr  = false;  
	private boolean syncClr   = false;  
	private boolean asyncSet  = false;  
	private boolean syncSet   = false;  
	private boolean regOut    = false;  
	private boolean regIn     = false;
	private boolean regAddr   = false;
	private boolean resetOverSet = false;
	private int pipeStages = 0; 
	private boolean enable = false;  
	
	/**
	 * A void method, not a constructor, so new objects keep the field defaults until this or
	 * clearAllOptions is called.
	 */
	public void Options() {
		clearAllOptions();
	}
	
	/**
	 * Clears every flag and zeroes pipeStages, except resetOverSet, which it sets true; a new
	 * object starts with it false.
	 */
	void clearAllOptions() {
		clk          = false;
	      clkEnable    = false;
	      asyncClr     = false;
	      syncClr      = false;
	      asyncSet     = false;
	      syncSet      = false;
	      regOut       = false;
	      regIn        = false;
	      regAddr      = false;
	      resetOverSet = true;
	      pipeStages    = 0;
	      enable       = false;
	}
	
	public void setClk(boolean b) { clk = b; }
	public boolean useClk() { return( clk ); };
	
	public void setClkEn(boolean b) {
		clkEnable = b;
		// Only switches the clock on; passing false leaves clk as it was.
		if(b) clk = true;  
	}
	/**
	 * Returns the same flag as useClkEn.
	 */
	public boolean useCE() { return( clkEnable ); };
	public boolean useClkEn() { return( clkEnable ); };
	
	public void setAsyncClr(boolean b) { asyncClr = b; }
	public boolean useAsyncClr() { return( asyncClr );  };

	public void setSyncClr(boolean b) { syncClr = b; }
	public boolean useSyncClr() { return( syncClr );   };

	public void setAsyncSet(boolean b) { asyncSet = b; }
	public boolean useAsyncSet() { return( asyncSet );  };

	public void setSyncSet(boolean b) { syncSet = b; }
	public boolean useSyncSet() { return( syncSet );   };

	public void setResetOverSet(boolean b) { resetOverSet = b; }
	public boolean useResetOverSet() { return( resetOverSet );   };

	public void setPipelined(int s) { pipeStages = s; }
	/**
	 * True for any nonzero count, negative included. For example, setPipelined(-1) makes this
	 * true.
	 */
	public boolean isPipelined() { 
		if ( pipeStages == 0 ) {
			return( false );   
		}
		else {
			return( true );   
		}
	};

	/**
	 * Like setClkEn, enabling a register forces clk true, and disabling it does not clear clk.
	 */
	public void setRegOut(boolean b) { regOut = b; if(b) clk = true;  }
	public boolean useRegOut() { return( regOut ); };

	public void setRegIn(boolean b) { regIn = b; if(b) clk = true;  }
	public boolean useRegIn() { return( regIn ); };

	public void setRegAddr(boolean b) { regAddr = b; if(b) clk = true;  }
	public boolean useRegAddr() { return( regAddr ); };

	public void setEnable(boolean b) { enable = b; }
	public boolean useEnable() { return( enable );  }; 
}
