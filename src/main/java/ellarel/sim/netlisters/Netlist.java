package ellarel.sim.netlisters;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Vector;

import ellarel.sim.base.IOInterface;
import ellarel.sim.base.Net;
import ellarel.sim.base.NetStrand;
import ellarel.sim.base.Port;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.PowerStrand;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimDrc;
import ellarel.sim.base.SimEnumerator;
import ellarel.util.MessageManager;

/**
 * The electrical nets of a design. Every port of every non-primitive sim joins the strand outside
 * it with the strand inside it, so each net has one name: top-level port bits are named after the
 * port, other nets after their highest-level Net with a hierarchy prefix, power nets VCC and GND.
 */
public class Netlist {

  private Sim top;
  private boolean keepName;
  /** union-find over strands, by identity */
  private IdentityHashMap parent = new IdentityHashMap();
  /** net name of each representative strand, and of each port left open */
  private IdentityHashMap names = new IdentityHashMap();
  private HashSet usedNames = new HashSet();
  /** the representatives of the nets the design declares: top ports and the Nets of its sims */
  private IdentityHashMap declared = new IdentityHashMap();
  private int generated = 0;
  private Vector inputs = new Vector();
  private Vector outputs = new Vector();
  private NetStrand vcc = PowerNet.VCC.getNetStrand(0);
  private NetStrand gnd = PowerNet.GND.getNetStrand(0);

  public Netlist(Sim s) {
    this(s, 0, true);
  }

  /**
   * @param s the top of the design
   * @param level kept for the callers; the whole design is always walked from s
   * @param keepName when false, nets other than the top-level ports get generated names
   */
  public Netlist(Sim s, int level, boolean keepName) {
    top = s;
    this.keepName = keepName;
    join(s);
    name(find(vcc), "VCC");
    name(find(gnd), "GND");
    for (Enumeration e = s.portElements(); e.hasMoreElements();) {
      Port p = (Port) e.nextElement();
      for (int i = 0; i < p.getWidth(); i++) {
        NetStrand n = p.getConnectionBundle(i);
        if (n != null) {
          declared.put(find(n), n);
        }
        if (n != null && name(find(n), bitName(p.getName(), i, p.isBus()))) {
          ((p.getPortType() == Port.IN) ? inputs : outputs).addElement(names.get(find(n)));
        }
      }
    }
    // breadth first, so a net is named after its highest level
    Vector level0 = new Vector();
    level0.addElement(s);
    while (!level0.isEmpty()) {
      Vector next = new Vector();
      for (int k = 0; k < level0.size(); k++) {
        Sim sim = (Sim) level0.elementAt(k);
        String prefix = (sim == s) ? "" : relativeName(sim) + "/";
        for (Enumeration e = sim.netElements(); e.hasMoreElements();) {
          nameNet((Net) e.nextElement(), prefix, true);
        }
        if (sim == s) {
          nameExternNets(s, prefix, true);
        }
        for (Enumeration e = new SimEnumerator(sim); e.hasMoreElements();) {
          Sim child = (Sim) e.nextElement();
          nameExternNets(child, prefix, false);
          next.addElement(child);
        }
        collectExterns(sim);
      }
      level0 = next;
    }
  }

  /** names the nets outside the ports of sim that no Net of the design names */
  private void nameExternNets(Sim sim, String prefix, boolean declare) {
    for (Enumeration e = sim.portElements(); e.hasMoreElements();) {
      Net net = ((Port) e.nextElement()).getExternNet();
      if (net != null) {
        nameNet(net, prefix, declare);
      }
    }
  }

  /** names the bits of net that have no name yet; declare marks them as the design's nets */
  private void nameNet(Net net, String prefix, boolean declare) {
    for (int i = 0; i < net.getWidth(); i++) {
      NetStrand n = net.getNetStrand(i);
      if (n != null && declare) {
        declared.put(find(n), n);
      }
      if (n != null && !names.containsKey(find(n))) {
        name(find(n), keepName ? bitName(prefix + net.getName(), i, net.isBus())
                               : "N" + (generated++));
      }
    }
  }

  /** joins, below s, the strands on both sides of every port of a non-primitive sim */
  private void join(Sim s) {
    if (s != top && !s.isPrimitive()) {
      for (Enumeration e = s.portElements(); e.hasMoreElements();) {
        Port p = (Port) e.nextElement();
        for (int i = 0; i < p.getWidth(); i++) {
          NetStrand outside = p.getExternNetBundle(i);
          NetStrand inside = p.getConnectionBundle(i);
          if (outside != null && inside != null) {
            union(outside, inside);
          }
        }
      }
    }
    for (Enumeration e = new SimEnumerator(s); e.hasMoreElements();) {
      join((Sim) e.nextElement());
    }
  }

  /** the nets on the pins of IOInterface sims that are outside the design */
  private void collectExterns(Sim sim) {
    for (Enumeration e = new SimEnumerator(sim); e.hasMoreElements();) {
      Sim child = (Sim) e.nextElement();
      for (Enumeration pe = child.portElements(); pe.hasMoreElements();) {
        Port p = (Port) pe.nextElement();
        if (isExtern(child, p)) {
          for (int i = 0; i < p.getWidth(); i++) {
            String n = getExternNetName(p.getExternNetBundle(i));
            Vector v = (p.getPortType() == Port.IN) ? inputs : outputs;
            if (n != null && !v.contains(n)) {
              v.addElement(n);
            }
          }
        }
      }
    }
  }

  private String relativeName(Sim sim) {
    return (sim.getParentSim() == top || sim.getParentSim() == null) ? sim.getName()
        : relativeName(sim.getParentSim()) + "/" + sim.getName();
  }

  /** a bit of a port or net, in Output's bus format when it is a bus */
  static String bitName(String name, int bit, boolean bus) {
    if (!bus) {
      return name;
    }
    int format = Output.getBusFormat();
    if (format == Output.BUS_FORMAT_ANGLE) {
      return name + "<" + bit + ">";
    } else if (format == Output.BUS_FORMAT_SQUARE) {
      return name + "[" + bit + "]";
    } else if (format == Output.BUS_FORMAT_PAREN) {
      return name + "(" + bit + ")";
    }
    return name + bit;
  }

  /** names a representative, or a port left open, unless it has a name; the name is made unique. */
  private boolean name(Object rep, String n) {
    if (names.containsKey(rep)) {
      return false;
    }
    String unique = n;
    for (int k = 1; usedNames.contains(unique.toUpperCase()); k++) {
      unique = n + "_" + k;
    }
    usedNames.add(unique.toUpperCase());
    names.put(rep, unique);
    return true;
  }

  private NetStrand find(NetStrand n) {
    if (n instanceof PowerStrand && n != vcc && n != gnd) {
      n = PowerNet.GND.getName().equals(n.getName()) ? gnd : vcc;
    }
    NetStrand p = (NetStrand) parent.get(n);
    if (p == null) {
      return n;
    }
    NetStrand root = find(p);
    parent.put(n, root);
    return root;
  }

  private void union(NetStrand a, NetStrand b) {
    NetStrand ra = find(a);
    NetStrand rb = find(b);
    if (ra != rb) {
      // power stays the representative
      if (ra == vcc || ra == gnd) {
        parent.put(rb, ra);
      } else {
        parent.put(ra, rb);
      }
    }
  }

  public boolean isConnectedtoPower(NetStrand n) {
    return n != null && (find(n) == find(vcc) || find(n) == find(gnd));
  }

  public boolean isConnectedtoPower(Port p) {
    return isConnectedtoPower(p.getExternNetBundle(0));
  }

  public boolean isConnectedtoHI(Port p) {
    NetStrand n = p.getExternNetBundle(0);
    return n != null && find(n) == find(vcc);
  }

  public boolean isExtern(Sim s, Port p) {
    return (s instanceof IOInterface) && ((IOInterface) s).isExtern(p);
  }

  public String getExternNetName(NetStrand n) {
    return (n == null) ? null : getNetName(n);
  }

  public String getNetName(NetStrand n) {
    NetStrand rep = find(n);
    if (!names.containsKey(rep)) {
      name(rep, "N" + (generated++));
    }
    return (String) names.get(rep);
  }

  public String getNetName(Port p) {
    NetStrand n = p.getExternNetBundle(0);
    if (n == null) {
      // each open port is a net of its own
      if (!names.containsKey(p)) {
        name(p, "N" + (generated++));
      }
      return (String) names.get(p);
    }
    return getNetName(n);
  }

  public Vector getInputs() {
    return inputs;
  }

  public Vector getOutputs() {
    return outputs;
  }

  /**
   * Net-level design rule check: a net with several drivers of which one is not a tristate, a
   * declared net with loads and no driver, and VCC joined to GND. Counts into SimDrc's errors
   * and warnings.
   */
  public void checknetlist() {
    IdentityHashMap drivers = new IdentityHashMap();
    IdentityHashMap tristates = new IdentityHashMap();
    IdentityHashMap loads = new IdentityHashMap();
    for (Enumeration e = top.portElements(); e.hasMoreElements();) {
      Port p = (Port) e.nextElement();
      for (int i = 0; i < p.getWidth(); i++) {
        if (p.getConnectionBundle(i) != null) {
          count(p.getPortType() == Port.IN ? drivers : loads, p.getConnectionBundle(i), p);
        }
      }
    }
    countPins(top, drivers, tristates, loads);
    if (find(vcc) == find(gnd)) {
      MessageManager.errorMsg("VCC is connected to GND");
      SimDrc.errors++;
    }
    for (java.util.Iterator it = drivers.keySet().iterator(); it.hasNext();) {
      NetStrand rep = (NetStrand) it.next();
      if (((Vector) drivers.get(rep)).size() + size(tristates, rep) > 1) {
        MessageManager.errorMsg("Net " + getNetName(rep) + " has more than one driver");
        SimDrc.errors++;
      }
    }
    for (java.util.Iterator it = loads.keySet().iterator(); it.hasNext();) {
      NetStrand rep = (NetStrand) it.next();
      // a pin on no declared net sits behind a port left open, which the sims allow
      if (!drivers.containsKey(rep) && !tristates.containsKey(rep) && !isConnectedtoPower(rep)
          && declared.containsKey(rep)) {
        MessageManager.warningMsg("Net " + getNetName(rep) + " has no driver");
        SimDrc.warnings++;
      }
    }
  }

  private void countPins(Sim s, IdentityHashMap drivers, IdentityHashMap tristates,
                         IdentityHashMap loads) {
    if (s.getNumSims() != 0) {
      for (Enumeration e = new SimEnumerator(s); e.hasMoreElements();) {
        countPins((Sim) e.nextElement(), drivers, tristates, loads);
      }
      return;
    }
    if (!s.isPrimitive()) {
      return;
    }
    for (Enumeration e = s.portElements(); e.hasMoreElements();) {
      Port p = (Port) e.nextElement();
      for (int i = 0; i < p.getWidth(); i++) {
        NetStrand n = p.getExternNetBundle(i);
        if (n == null) {
          continue;
        }
        if (isExtern(s, p) || p.getPortType() == Port.BI) {
          count(tristates, n, p);
        } else if (p.getPortType() == Port.OUT) {
          count(drivers, n, p);
        } else if (p.getPortType() == Port.TRI) {
          count(tristates, n, p);
        } else {
          count(loads, n, p);
        }
      }
    }
  }

  private void count(IdentityHashMap map, NetStrand n, Port p) {
    NetStrand rep = find(n);
    Vector v = (Vector) map.get(rep);
    if (v == null) {
      v = new Vector();
      map.put(rep, v);
    }
    v.addElement(p);
  }

  private int size(IdentityHashMap map, NetStrand rep) {
    Vector v = (Vector) map.get(rep);
    return (v == null) ? 0 : v.size();
  }
}
