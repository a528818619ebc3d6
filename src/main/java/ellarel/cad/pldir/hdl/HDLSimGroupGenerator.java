/*
 * Builds the placement group tree for an HDL sim, then records its placement. createSimGroupFamily
 * sorts the sim's children into a template, relatively placed (RPM) elements or flexible elements,
 * and rejects any mixture. It then builds a parent group with one child group per element and
 * copies either the template's per-element attributes or the rloc coordinates; buildLayout runs
 * updatePlaceInfo only when that succeeds. Groups are looked up in SimTable, and the private
 * getters each read one parameter in quiet mode, falling back to -1, null or false when the read
 * throws.
 */
package ellarel.cad.pldir.hdl;

import java.util.Enumeration;

import ellarel.cad.base.Constants;
import ellarel.cad.base.SimGroup;
import ellarel.cad.base.SimTable;
import ellarel.cad.pldir.SimArrangement;
import ellarel.cad.pldir.Template;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Sim;
import ellarel.util.MessageManager;

abstract public
class HDLSimGroupGenerator {

  static public
    boolean buildLayout(HDLSim sim) {

  if (HDLSimGroupGenerator.createSimGroupFamily(sim) &&
        HDLSimGroupGenerator.updatePlaceInfo(sim)) {
      return true;
    }
    return false;
  }

  static public
    SimGroup createSimGroup(Sim sim) {

  // The group already recorded for the sim in SimTable is reused; a fresh SimGroup is made only
  // when the lookup gives null.
  SimGroup group = SimTable.get(sim);


  if (group == null) {
      group = new SimGroup(sim);
    }
    return group;
  }

  static public
    boolean createSimGroupFamily(HDLSim sim) {

  // Each template child is counted but only the last one is kept, so two templates still fail the
  // check below.
  HDLTemplateSim template = null;
    int totalTemplates = 0;


  // The RPM and flexible counts are capped at 1, so any number of rloc elements counts once; the
  // check below fails on several templates or on a mix of kinds, e.g. one template plus one userpm
  // element gives 1 + 1 + 0 = 2.
  int totalRPMs      = 0;


  int totalFlex      = 0;
    boolean success    = true;


  Enumeration elements = sim.simElements();

      while (elements.hasMoreElements()) {

      Sim element = (Sim) elements.nextElement();

          if (element instanceof HDLTemplateSim) {

          template = (HDLTemplateSim) element;
            totalTemplates++;

          } else if (element instanceof HDLSim) {

          HDLSim simElement = (HDLSim)element;

          // userpm true marks an RPM member; otherwise an element is flexible only when it has no
          // container parameter.
          if (HDLSimGroupGenerator.hasRloc(simElement)) {
            if (totalRPMs == 0) {
                totalRPMs++;
              }

            } else if (HDLSimGroupGenerator.getContainer(simElement) ==
                       null                                             &&
                       totalFlex == 0) {
            totalFlex++;
            }
          }
      }

      if ((totalTemplates + totalRPMs + totalFlex) > 1) {
      MessageManager.errorMsg(sim.getHierName() + " has more than one " +
                              "template, RPM or flexible layout defined");
      return false;
    }
    SimGroup group = null;

      if (template == null) {
      group = HDLSimGroupGenerator.createSimGroup(sim);
      } else {
        group = template.createSimGroupFor(sim);
      // The template child is deleted before the second pass so that it gets no child group; only
      // the remaining elements are added under the group it built.
      sim.deleteSim(template);
    }

      elements = sim.simElements();
    while (elements.hasMoreElements()) {

      Sim element     = (Sim) elements.nextElement();
      SimGroup child  = HDLSimGroupGenerator.createSimGroup(element);
        group.add(child);
    }

      // A template takes priority over rloc elements; a flexible layout needs no attribute step
      // and leaves success true.
      if (totalTemplates > 0) {

      success = HDLSimGroupGenerator.recordTemplateAttributes(template.
                getName(), group);

      } else if (totalRPMs > 0) {
      group.applyRPM();
      success = HDLSimGroupGenerator.recordRlocAttributes(group);
    }

  return success;

  }

  static public
    SimGroup getSimGroup(Sim sim) {
    return (SimTable.get(sim));
  }

  static public
    boolean updatePlaceInfo(HDLSim sim) {

  boolean success    = false;
      // Needs the group that createSimGroupFamily left for this sim in SimTable; without it
      // nothing is recorded and false is returned.
      SimGroup group = SimTable.get(sim);

      if (group == null) {
      MessageManager.errorMsg("cannot record the placement of " +
                                sim.getHierName() +
                                " because " +
                                "placement directives have not been " +
                                "successfully applied");

        return success;
    }
    success = group.updatePlaceInfo();

      return success;

  }

  static private
    int getColAlignment(HDLSim sim) {

  int align = -1;
      // Quiet mode is on only around the read, so a missing parameter raises no message and the
      // exception leaves -1.
      sim.setQuietMode(true);
    try {
        align = sim.getParamInt("col_alignment");
      } catch (Exception e) {
    }
    sim.setQuietMode(false);
    return align;
  }

  static private
    String getContainer(HDLSim sim) {

  // null means a missing or unreadable container; createSimGroupFamily treats it as flexible and
  // recordTemplateAttributes as a mismatch, since equals(null) is false.
  String archName = null;
      sim.setQuietMode(true);


  try {
        archName = sim.getParamString("container");
      } catch (Exception e) {
    }
    sim.setQuietMode(false);
    return archName;
  }

  static private
    int getIndex(HDLSim sim) {

  int index = -1;
      sim.setQuietMode(true);
    try {
        index = sim.getParamInt("index");
      } catch (Exception e) {
    }
    sim.setQuietMode(false);
    return index;
  }

  static private
    int getRowAlignment(HDLSim sim) {

  int align = -1;
      sim.setQuietMode(true);
    try {
        align = sim.getParamInt("row_alignment");
      } catch (Exception e) {
    }
    sim.setQuietMode(false);
    return align;

  }

  static private
    int getXRloc(HDLSim sim) {

  int rloc = -1;
      sim.setQuietMode(true);


  try {
        rloc = sim.getParamInt("rloc_x");
      } catch (Exception e) {
    }
    sim.setQuietMode(false);
    return rloc;

  }

  static private
    int getYRloc(HDLSim sim) {

  int rloc = -1;
    sim.setQuietMode(true);

      try {
        rloc = sim.getParamInt("rloc_y");
      } catch (Exception e) {
    }
    sim.setQuietMode(false);
    return rloc;

  }

  static private
    boolean hasRloc(HDLSim sim) {

  boolean has = false;
    sim.setQuietMode(true);

      try {
        has = sim.getParamBoolean("userpm");
      } catch (Exception e) {
    }
    sim.setQuietMode(false);
    return has;

  }

  // moves each element to the position named by its index attribute
  static private
    boolean orderByIndices(Template template, int[] indices) {

  // Pass i searches positions i onward for the entry equal to i and swaps it, and the matching
  // template elements, into place. Example: [2, 0, 1] becomes [0, 2, 1], then [0, 1, 2]. An empty
  // array skips both loops and returns true.
  int size  = indices.length;
    int check = size - 1;

      for (int i = 0; i < check; i++) {
      for (int j = i; j < size; j++) {

          if (indices[j] == i) {

            int temp  = indices[i];
            indices[i] = indices[j];
            indices[j] = temp;
            template.swap(i, j);
            break;
          }
        }
      }

      // An entry left out of place means a duplicate index or an out-of-range one stored as -1,
      // e.g. [0, 0, 1] ends as [0, 1, 0] and fails at position 2.
      for (int i = 0; i < size; i++) {

      if (indices[i] == i) {
          continue;
        }

        MessageManager.errorMsg("the index attributes for elements of the " +
                                template.extDescription() +
                                " are not in the range 0 to " +
                                (size - 1));

          return false;

      }

    return true;

  }

  static private
    boolean recordRlocAttributes(SimGroup group) {

  boolean error   = false;
      Enumeration elements = group.elements();

      while (elements.hasMoreElements()) {

      SimGroup element = (SimGroup) elements.nextElement();
      HDLSim leaf      = (HDLSim) element.sim();
      int x            = HDLSimGroupGenerator.getXRloc(leaf);
      int y            = HDLSimGroupGenerator.getYRloc(leaf);

      // A bad element is reported and skipped so every bad element gets its own message in one
      // run, but the method still returns false.
      if (!Constants.isDefined(x) || !Constants.isDefined(y)) {
      MessageManager.errorMsg(leaf.getHierName() + " is an element " +
                                "of an RPM but has invalid or " +
                                "missing rloc_x and rloc_y values");

          error = true;
          continue;
        }
        element.arrangement().rowCol(y, x);

    }

      if (error) {
      return false;
    }

  return true;

  }

  static private
    boolean recordTemplateAttributes(String archName, SimGroup group) {

  boolean error = false;
      Template template = (Template) group.arrangement();
    int size = template.size();

      int[] indices = new int[size];

      for (int i = 0; i < size; i++) {

      SimGroup element           = template.elementAt(i);
        SimArrangement arrangement = element.arrangement();

      HDLSim leaf       = (HDLSim) element.sim();
      // Every element must name this template sim in its container parameter; a missing container
      // is also reported, and the loop continues so all mismatches are listed.
      if ( !archName.equals(HDLSimGroupGenerator.getContainer
                                        (leaf) ) ) {

                MessageManager.errorMsg(leaf.getHierName() +
                                        " should have " +
                                        "a container attribute of " + "\"" +
                                        archName + "\"");

                error = true;
        }
        int align = HDLSimGroupGenerator.getRowAlignment(leaf);
        int dir   = HDLSimGroupGenerator.getColAlignment(leaf);

      if (Constants.isDefined(align)) {
          arrangement.rowAlignment(align);
        }

      if (Constants.isDefined(dir)) {
          arrangement.colAlignment(dir);
        }

      // An out-of-range index stays -1 so orderByIndices rejects it, e.g. index 5 in a template of
      // size 4.
      indices[i] = -1;
        int index  = HDLSimGroupGenerator.getIndex(leaf);

      if (Constants.isDefined(index)) {

          if (index >= 0 && index < size) {
            indices[i] = index;
          }
        }
      }

      if (error == false) {
      error = !HDLSimGroupGenerator.orderByIndices(template, indices);
      }

      if (error) {
      return false;
    }

  return true;

  }

}
