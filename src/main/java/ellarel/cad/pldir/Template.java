/*
 * Keeps an ordered Vector of element groups for an arrangement and maintains the parent links of
 * those elements. insert refuses a group that would make the hierarchy cyclic, then sets the
 * group's parent. The removal methods clear the parent of each group they take out. The alignment
 * methods forward a value to each element's own row or column alignment setter, choosing the
 * setter with Constants.isRowAlignment.
 */
package ellarel.cad.pldir;

import java.util.Enumeration;
import java.util.Vector;

import ellarel.cad.base.Constants;
import ellarel.cad.base.SimGroup;
import ellarel.util.MessageManager;
import ellarel.util.exception.BadArgumentException;

public abstract class Template extends SimArrangement {

  private Vector vector_;

  /**
   * A null vector is rejected, so every later Vector call can assume it exists.
   */
  public Template(SimGroup group, Vector vector) throws BadArgumentException {
    super(group);
    if (vector == null) {
      throw new BadArgumentException("VectorTemplate", "constructor",
				     "vector", "null");
    }
    vector_ = vector;
  }

  /**
   * Stops at the first element whose setter rejects the value. Elements before it keep the new
   * alignment, so a false result can leave the vector partly aligned.
   */
  public boolean alignAllElements(int alignment) {
    boolean rows = Constants.isRowAlignment(alignment);

    for (Enumeration e = vector_.elements(); e.hasMoreElements(); ) {
      SimArrangement arrangement = ((SimGroup) e.nextElement()).arrangement();
      if (rows) {
	if (!arrangement.rowAlignment(alignment)) {
	  return false;
	}
      } else {
	if (!arrangement.colAlignment(alignment)) {
	  return false;
	}
      }
    }

    return true;
  }

  /**
   * Membership uses Vector.contains, which compares with equals.
   */
  public boolean alignElement(SimGroup element, int alignment) {
    if (!vector_.contains(element)) {
      MessageManager.errorMsg
	("cannot align " + element.extDescription() +
	 " because it is not an element of " + group().extDescription());
      return false;
    }

    SimArrangement arrangement = element.arrangement();

    if (Constants.isRowAlignment(alignment)) {
      return arrangement.rowAlignment(alignment);
    } else {
      return arrangement.colAlignment(alignment);
    }
  }

  /**
   * An out-of-range index is reported and returns false, whereas elementAt, removeElementAt and
   * swap let Vector throw.
   */
  public boolean alignElementAt(int index, int alignment) {
    SimGroup element = (index >= 0 && index < vector_.size()) ?
      (SimGroup) vector_.elementAt(index) : null;
    if (element == null) {
      MessageManager.errorMsg
	("cannot align the element at index " + index + " in " +
	 group().extDescription() + " because the index is out-of-bounds");
      return false;
    }

    SimArrangement arrangement = element.arrangement();

    if (Constants.isRowAlignment(alignment)) {
      return arrangement.rowAlignment(alignment);
    } else {
      return arrangement.colAlignment(alignment);
    }
  }

  public final boolean contains(SimGroup referent) {
    return vector_.contains(referent);
  }

  public final SimGroup elementAt(int index) {
    return (SimGroup) vector_.elementAt(index);
  }

  public final Enumeration elements() {
    return vector_.elements();
  }

  public String extTypeName() {
    return "template";
  }

  public final SimGroup firstElement() {
    return (SimGroup) vector_.firstElement();
  }

  public final int indexOf(SimGroup referent) {
    return vector_.indexOf(referent);
  }

  /**
   * Checks for a cycle in both directions: the new element may not already lie below this group,
   * and this group may not lie below the new element. An index beyond the vector's size makes
   * insertElementAt throw after these checks.
   */
  public boolean insert(SimGroup elt, int index) {
    if (elt == null) {
      MessageManager.errorMsg
	("cannot insert a null group in " + group().extDescription());
      return false;
    }

    // Check for a cycle.
    if (group().hasDescendant(elt) || elt.hasDescendant(group())) {
      MessageManager.errorMsg
	("cannot insert " + elt.extDescription() + " in " +
	 group().extDescription() + " because it would create a cycle");
      return false;
    }

    vector_.insertElementAt(elt, index);

    // Only the new parent is set here. Any earlier parent's list is left as it is.
    elt.parent(group());

    return true;
  }

  public String intDescription(int indent) {
    StringBuffer result = new StringBuffer();
    result.append(super.intDescription(indent));
    result.append(", size=");
    result.append(vector_.size());
    return result.toString();
  }

  public final boolean isEmpty() {
    return vector_.isEmpty();
  }

  public final SimGroup lastElement() {
    return (SimGroup) vector_.lastElement();
  }

  /**
   * The parent is cleared only after a successful removal. A group that is not present leaves its
   * parent link unchanged and is reported.
   */
  public boolean remove(SimGroup referent) {
    boolean result = vector_.removeElement(referent);

    if (result) {
      referent.parent(null);
    } else {
      MessageManager.errorMsg
	("cannot remove " + referent.extDescription() +
	 " from its non-parent" + group().extDescription());
    }

    return result;
  }

  /**
   * The parent links are cleared before the vector is emptied, because once the vector is empty
   * the elements can no longer be reached through it.
   */
  public boolean removeAllElements() {
    for (Enumeration e = vector_.elements(); e.hasMoreElements(); ) {
      ((SimGroup) e.nextElement()).parent(null);
    }

    vector_.removeAllElements();

    return true;
  }

  public boolean removeElementAt(int index) {
    ((SimGroup) vector_.elementAt(index)).parent(null);
    vector_.removeElementAt(index);

    return true;
  }

  public final int size() {
    return vector_.size();
  }

  /**
   * Equal indices leave the vector unchanged. Parent links are not touched, because both groups
   * stay in this vector.
   */
  public final boolean swap(int index1, int index2) {
    SimGroup group1 = (SimGroup) vector_.elementAt(index1);
    SimGroup group2 = (SimGroup) vector_.elementAt(index2);

    vector_.setElementAt(group2, index1);
    vector_.setElementAt(group1, index2);

    return true;
  }

}
