package ellarel.sim.netlisters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ellarel.sim.base.Family;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.SimDrc;
import ellarel.ulprimitives.lib.BUF;
import ellarel.ulprimitives.lib.FDCE;

public class NetlistCheckTest {

  /** a register whose data net nothing drives, and whose clock two buffers drive */
  static class Faulty extends HDLSim {
    Faulty() {
      addPort("q", 1, 1);
    }

    public void addAllParams() {
    }

    public void setPortWidths() {
    }

    public void architectureBody(String family) {
      Net floating = addNet("floating", 1);
      Net clock = addNet("clock", 1);
      FDCE reg = new FDCE();
      addHDLSim(reg);
      reg.connectNet("d", floating);
      reg.connectNet("c", clock);
      reg.connectNet("q", getPortNet("q"));
      for (int i = 0; i < 2; i++) {
        BUF buf = new BUF();
        addHDLSim(buf);
        buf.connectNet("I", PowerNet.VCC);
        buf.connectNet("O", clock);
      }
    }
  }

  @Test
  public void undrivenAndMultiplyDrivenNetsAreReported() {
    Faulty block = new Faulty();
    block.implement(Family.X4KE, 0, 0, null);
    SimDrc.reset();
    new Netlist(block).checknetlist();
    // the clock's two drivers are an error, the undriven data net a warning; the register's
    // open clock enable and clear are allowed
    assertEquals(1, SimDrc.errors);
    assertEquals(1, SimDrc.warnings);
  }
}
