package ellarel.widget.tree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.widget.frame.Pane;
import ellarel.widget.gob.MorphableGob;
import ellarel.widget.twoImageButton.ButtonEvent;
import ellarel.widget.twoImageButton.TwoImageButton;

/**
* Expandable/contractable tree of categories and components. Consists of a
*   tree of TreeNodes, which hold categories, and TreeLeaves, which hold
*   components.
* When updating/painting itself, it must calculate it's actual size based off
*   the number of nodes, leaves and the length of their names that are
*   contained in it. It passes the gathered information along to the Pane in 
*   which it resides, which in turn tells the ScrollingViewport under it how 
*   big it is. This way, we can have a scrolling tree of virtually unlimited 
*   size without the confine of a predetermined initial size.
* Because of the nature of the variable size, on-the-fly generative procedure
*   used to paint itself, no "internal buffer" is maintained. A tree 
*   when fully contracted can be 20 pixels high, but then later can grow to be
*   40x4000 pixels wide. It must be regenerated anew from scratch each time it
*   is painted.
*/
public class Tree extends MorphableGob {
  /** The top of the tree of nodes/leaves. */
  private TreeNode topCategory;
  /** The size of the tree prior to the last painting. */
  private Rectangle oldBoundsRectangle = new Rectangle(0,0,0,0);
  /** The bottom-right hand corner of the tree. Used to track the size. */
  private Point brhc = new Point(0,0);
  /** All the currently selected nodes */
  private Vector selectedNodes;
  /** All the currently selected leaves */
  private Vector selectedLeaves;

  /**
  * Contructor for the tree, takes the name of the tree. The name will show up
  *   at the top of the tree hierarchy. It does indeed need a starting name;
  *   all trees have a top category.
  *
  * @param name - the name of the root node of the tree
  */
  public Tree( String name ) {
    Assert.notNull( name );

    // Both selections start as empty vectors, never null, so the getters, size checks and
    // contains() calls work before anything has been clicked.
    selectedNodes = new Vector( 0 );
    selectedLeaves = new Vector( 0 );

    Point viewPortLocation = getViewportLocation();
    
    // The root has no parent node and takes the tree's name. addComponent() later compares element
    // 0 of a path with this name.
    topCategory = new TreeNode( this, null, name );
    topCategory.reposition( viewPortLocation.x, viewPortLocation.y );
    // At construction only the root's button is enabled, display-enabled and shown pressed in.
    topCategory.getButton().enable();
    topCategory.getButton().displayEnable();
    topCategory.getButton().inset();
  } 

  /**
  * Removes all categories and components from the Tree. 
  * @return true if both the categories and the components were removed
  */
  public boolean removeAll() {
    boolean worked = true;

    // Both removals run even if the first one fails; the result is true only if both succeed.
    worked &= topCategory.removeAllCategories();
    worked &= topCategory.removeAllComponents();

    return worked;
  }

  /**
  * Returns the category whose position in the tree is pointed to by
  *   <i>category heirarchy</i>. This heirarchy is an array of Strings
  *   containing the names of the nodes one must traverse to get from the top
  *   of the tree to the node which is wanted. If there is any node in the
  *   array that is not an actual branch of the tree, or is a branch of
  *   another tree entirely, <i>null</i> is returned. The array of names ends
  *   with the name of the node which is being looked for.
  *
  * @param categoryHeirarchy - array of Strings that describe the path in the
  * tree to the desired category node.
  *
  * @return the category node requested, <i>null</i> if it was not found
  */
  public TreeNode getCategory( String[] categoryHeirarchy ) {
    TreeNode workingCategory = topCategory;

    // start at 1, since 0 is always the name of the topCategory
    int i = 1;

    // Element 0 is skipped and never compared with the root's name, so any first entry is
    // accepted. An array of length 0 or 1 returns the root itself.
    while ( i < categoryHeirarchy.length ) {
      TreeNode subCategory = workingCategory.getSubCategory( categoryHeirarchy[ i ] );

      if ( subCategory == null ) {
        MessageManager.debugMsg( "Didn't find a subcategory called " +
          categoryHeirarchy[ i ] + " in " + workingCategory.getName() );

        return null;
      }
      workingCategory = subCategory;
      i++;
    }

    return workingCategory;
  }

  /**
  * Returns the component whose position in the tree is pointed to by
  *   <i>component heirarchy</i>. This heirarchy is an array of Strings
  *   containing the names of the nodes one must traverse to get from the top
  *   of the tree to the node, and then to the leaf which is wanted. If there
  *   is any node in the array that is not an actual branch of the tree, or is
  *   a branch of another tree entirely, <i>null</i> is returned. 
  *
  * @param componentHeirarchy - array of Strings that describe the path in the
  * tree to the desired category node.
  *
  * @return the component leaf node requested, <i>null</i> if it was not found
  */
  public TreeLeaf getLeaf( String[] componentHeirarchy ) {
    TreeNode workingCategory = topCategory;

    // here, end at one before the end of the array, because the last one is
    //   the actual leaf name
    int i = 1;

    // The loop stops one short of the end, so the array needs at least the root entry and the leaf
    // name. For {"root", "A", "Adder"} it walks to A and asks A for the leaf "Adder".
    while ( i < componentHeirarchy.length - 1 ) {
      TreeNode subCategory = workingCategory.getSubCategory( componentHeirarchy[ i ] );

      if ( subCategory == null ) {
        MessageManager.debugMsg( "Didn't find a subcategory called " +
          componentHeirarchy[ i ] + " in " + workingCategory.getName() );

        return null;
      }
      workingCategory = subCategory;
      i++;
    }

    // Here i equals length - 1, the index of the leaf name.
    return workingCategory.getComponent( componentHeirarchy[ i ] );
  }

  /**
  * Adds the category whose position in the tree is pointed to by
  *   <i>category heirarchy</i>. This heirarchy is an array of Strings
  *   containing the names of the nodes one must traverse to get from the top
  *   of the tree to the node which is wanted. If there is any node in the
  *   array that is not an actual previously existing branch of the tree, or 
  *   is a branch of another tree entirely, <i>false</i> is returned. The 
  *   array of names should contain the actual name of the node which is to be
  *   added at the end of the array, i.e. to add node "B" off of node "A": 
  *   <blockquote>
  *   String[] nodeHeirarchy = { "root", "A", "B" };
  *   </blockquote>
  * Returns <i>true</i> if the addition was successful and there are no
  *   previously existing nodes of that name at that place in the tree.
  * The way this is set up, it is impossible to add a category under a
  *   different tree.
  *
  * @param categoryHeirarchy - array of Strings that describe the path in the
  * tree to the desired category node, including the name of the node you want
  * to add.
  *
  * @return true if the node was created, false if it wasn't since:
  * <ul>
  *   <li> a previously existing node of that name exists at that location
  *   <li> a branch in the node heirarchy does not exist 
  * </ul>
  * .
  */
  public boolean addCategory( String[] categoryHeirarchy ) {
    // the branch already exists since this is the top level nada
    if ( categoryHeirarchy.length == 1 ) return true;

    // A one-entry array has already returned true without adding anything, since the root always
    // exists. The loop walks all but the last entry, and the last one is the name to create:
    // {"root", "A", "B"} walks to A and adds B there.
    TreeNode workingCategory = topCategory;

    // start at 1 because 0 is always the top category
    int i = 1;
    
    while ( i < categoryHeirarchy.length - 1 ) {
      TreeNode subCategory = workingCategory.getSubCategory( categoryHeirarchy[ i ] );

      if ( subCategory == null ) {
        MessageManager.debugMsg( "Didn't find a subcategory called " +
          categoryHeirarchy[ i ] + " in " + workingCategory.getName() );

        return false;
      }
      workingCategory = subCategory;
      i++;
    }

    // make it if it didn't exist, fail if it did
    return workingCategory.addCategory( categoryHeirarchy[ i ] );
  }

  /**
  * Adds the catefory whose position in the tree is pointed to by
  *   <i>category heirarchy</i>. This heirarchy is an array of Strings
  *   containing the names of the nodes one must traverse to get from the top
  *   of the tree to the node which is wanted. If there is any node in the
  *   array that is not an actual previously existing branch of the tree, or 
  *   is a branch of another tree entirely, <i>false</i> is returned. The 
  *   array of names should contain the actual name of the node which is to be
  *   added at the end of the array, i.e. to add node "B" off of node "A": 
  *   <blockquote>
  *   String[] nodeHeirarchy = { "root", "A", "B" };
  *   </blockquote>
  * Returns <i>true</i> if the addition was successful and there are no
  *   previously existing nodes of that name at that place in the tree.
  * The way this is set up, it is impossible to add a category under a
  *   different tree.
  *
  * @param categoryHeirarchy - array of Strings that describe the path in the
  * tree to the desired category node, including the name of the node you want
  * to add.
  * @param defaultUpImage - the default image of the button
  * @param defaultDownImage - the image shown when the button is pressed
  * @param clientData - any non-image type of data that the caller wants to
  * associate with this node
  *
  * @return true if the node was created, false if it wasn't since:
  * <ul>
  *   <li> a previously existing node of that name exists at that location
  *   <li> a branch in the node heirarchy does not exist 
  * </ul>
  * .
  */
  public boolean addCategory( String[] categoryHeirarchy, Object clientData,
                              Image defaultUpImage, Image defaultDownImage ) {
    // the branch already exists since this is the top level nada
    if ( categoryHeirarchy.length == 1 ) return true;

    // Same walk as the one-argument overload. The client data and images go only to the node that
    // creates the new category.
    TreeNode workingCategory = topCategory;

    // start at 1 because 0 is always the top category
    int i = 1;
    
    while ( i < categoryHeirarchy.length - 1 ) {
      TreeNode subCategory = workingCategory.getSubCategory( categoryHeirarchy[ i ] );

      if ( subCategory == null ) {
        MessageManager.debugMsg( "Didn't find a subcategory called " +
          categoryHeirarchy[ i ] + " in " + workingCategory.getName() );

        return false;
      }
      workingCategory = subCategory;
      i++;
    }

    // make it if it didn't exist, fail if it did
    return workingCategory.addCategory( categoryHeirarchy[ i ], clientData,
                                        defaultUpImage, defaultDownImage );
  }

  /**
  * Removes the category whose position in the tree is pointed to by
  *   <i>category heirarchy</i>. This heirarchy is an array of Strings
  *   containing the names of the nodes one must traverse to get from the top
  *   of the tree to the node which is wanted. If there is any node in the
  *   array that is not an actual previously existing branch of the tree, or 
  *   is a branch of another tree entirely, <i>false</i> is returned. The 
  *   array of names should contain the actual name of the node which is to be
  *   destroyed at the end of the array, i.e. to remove node "B" off of node "A": 
  *   <blockquote>
  *   String[] nodeHeirarchy = { "root", "A", "B" };
  *   </blockquote>
  * Returns <i>true</i> if the removal was successful and the nodes was 
  *   removed.
  * The way this is set up, it is impossible to remove a category from a
  *   different tree. It is also impossible to remove the topmost node of the
  *   tree (the root node).
  *
  * @param categoryHeirarchy - array of Strings that describe the path in the
  * tree to the desired category node, including the name of the node you want
  * to remove.
  *
  * @return true if the node was destroyed, false if it wasn't since:
  * <ul>
  *   <li> no previously existing node of that name exists at that location
  *   <li> a branch in the node heirarchy does not exist
  *   <li> the user tried to remove the root node of the tree
  * </ul>
  * .
  */
  public boolean removeCategory( String[] categoryHeirarchy ) {
    // the branch cannot be removed since this is the top level
    if ( categoryHeirarchy.length == 1 ) return false;

    // The one-entry check above is what keeps the root from being removed. Every entry but the
    // last must already exist, and the last names the category to remove from its parent.
    TreeNode workingCategory = topCategory;

    // start at 1 because 0 is always the top category
    int i = 1;

    while ( i < categoryHeirarchy.length - 1 ) {
      TreeNode subCategory = workingCategory.getSubCategory( categoryHeirarchy[ i ] );

      if ( subCategory == null ) {
        MessageManager.debugMsg( "Didn't find a subcategory called " +
          categoryHeirarchy[ i ] + " in " + workingCategory.getName() );

        return false;
      }
      workingCategory = subCategory;
      i++;
    }

    // destroy it if it did exist, fail if it didn't
    return workingCategory.removeCategory( categoryHeirarchy[ i ] );
  }

  /**
  * Adds a sub-node to a pre-existing node in the tree. Indicates if the new
  *   node was added successfully or not. Adds a new node as a child of the
  *   current node.
  *
  * @param newNodeName - name of node to be added
  * @param parentCategoryName - name of the category beneath which to add new
  *   node
  *
  * @return true if addition was successful, false if node is not part of this
  *   tree or already exists in it somewhere.
  */
  public boolean addCategory( String newNodeName, String parentCategoryName ) {
    return topCategory.addCategory( newNodeName, parentCategoryName );
  }

  /**
  * Adds a sub-node to a pre-existing node in the tree. Indicates if the new
  *   node was added successfully or not. Adds a new node as a child of the
  *   current node.
  *
  * @param newNodeName - name of node to be added
  * @param parentCategoryName - name of the category beneath which to add new
  *   node
  * @param defaultUpImage - the default image of the button
  * @param defaultDownImage - the image shown when the button is pressed
  *
  * @return true if addition was successful, false if node is not part of this
  *   tree or already exists in it somewhere.
  */
  public boolean addCategory( String newNodeName, String parentCategoryName,
                              Image defaultUpImage, Image defaultDownImage ) {
    return topCategory.addCategory( newNodeName, parentCategoryName,
                                    defaultUpImage, defaultDownImage );
  }

  /**
  * Adds a component whose display name is the last entry of the given
  *   hierarchy, under the category described by the preceding entries. The
  *   categories must already exist.
  *
  * @param componentName - the hierarchy, with the component name at the end
  * @param componentFileName - name of the file to be loaded 
  * @param componentObject - client data associated with this component
  * @param defaultUpImage - the default image to be shown of the button
  *
  * @return true if the addition was successful, false if it failed
  */
  public boolean addComponentWithNameInHierarchy( String[] componentName, 
                                      String componentFileName, 
                                      Object componentObject, 
                                      Image defaultUpImage ) {
    // Splits the array into its last entry, the component name, and the entries before it, the
    // category path. For example, {"root", "A", "Adder"} becomes path {"root", "A"} and name
    // "Adder". The array needs at least two entries, because addComponent() reads element 0 of the
    // path.
    int nameLength = componentName.length;
    String componentAbbreviatedName = componentName[ nameLength - 1 ];
    String[] hierarchyHeirarchyName = new String[ nameLength - 1 ];

    for (int i = 0; i < nameLength - 1; i++) {
      hierarchyHeirarchyName[ i ] = componentName[ i ];
    }

    // This goes through the overload that checks element 0 against the root's name.
    return addComponent( hierarchyHeirarchyName, componentAbbreviatedName,
                          componentFileName, componentObject,
                          defaultUpImage );
  }

  /**
  * Adds a component to the tree at the location specified by the 
  *   <i>componentHeirarchy</i> array, at location componentName. Indicates if
  *   the new component was added or not. Adds a new component under a node 
  *   that is a child of the current node.
  *
  * @param componentHeirarchy - heirarchy leading down to the node to be added
  *   node, including it's own name somewhere in there
  * @param componentName - name of component within tree (does not have to 
  *   match actual program name)
  * @param componentFileName - name of the file to be loaded
  * @param componentData - data associated with this component
  *
  * @return true if addition was successful, false if component is not part of
  *   this tree or already exists in it somewhere.
  */
  public boolean addComponent( String[] componentHeirarchy, String componentName,
                                String componentFileName, Object componentData ) {
    TreeNode workingCategory = topCategory;

    // check to make sure this is a valid heirarchy
    if ( !topCategory.getName().equals( componentHeirarchy[ 0 ] ) ) {
      return false;
    }

    // start at 1 because 0 is always the top category
    int i = 1;

    while ( i < componentHeirarchy.length ) {
      TreeNode subCategory = workingCategory.getSubCategory( componentHeirarchy[ i ] );

      if ( subCategory == null ) {
        MessageManager.debugMsg( "Didn't find a subcategory called " +
          componentHeirarchy[ i ] + " in " + workingCategory.getName() );

        return false;
      }
      workingCategory = subCategory;
      i++;
    }

    return workingCategory.addTreeComponent( componentName, 
                                             componentFileName,
                                             componentData );
  }

  /**
  * Adds a component to the tree at the location specified by the 
  *   <i>componentHeirarchy</i> array, at location componentName. Indicates if
  *   the new component was added or not. Adds a new component under a node 
  *   that is a child of the current node.
  *
  * @param componentHeirarchy - heirarchy leading down to the node to be added
  *   node, including it's own name somewhere in there
  * @param componentName - name of component within tree (does not have to 
  *   match actual program name)
  * @param componentFileName - name of the file to be loaded
  * @param componentData - data associated with this component
  * @param defaultUpImage - the default image of the button
  *
  * @return true if addition was successful, false if component is not part of
  *   this tree or already exists in it somewhere.
  */
  public boolean addComponent( String[] componentHeirarchy, String componentName,
                                String componentFileName, Object componentData,
                                Image defaultUpImage ) {
    TreeNode workingCategory = topCategory;

    // check to make sure this is a valid heirarchy
    if ( !topCategory.getName().equals( componentHeirarchy[ 0 ] ) ) {
      return false;
    }

    // start at 1 because 0 is always the top category
    int i = 1;

    while ( i < componentHeirarchy.length ) {
      TreeNode subCategory = workingCategory.getSubCategory( componentHeirarchy[ i ] );

      if ( subCategory == null ) {
        MessageManager.debugMsg( "Didn't find a subcategory called " +
          componentHeirarchy[ i ] + " in " + workingCategory.getName() );

        return false;
      }
      workingCategory = subCategory;
      i++;
    }

    return workingCategory.addTreeComponent( componentName, 
                                             componentFileName,
                                             componentData,
                                             defaultUpImage );
  }

  /**
  * Adds a leaf near the top of the tree. Only takes string arguments.
  *
  * @param componentName - name of component within tree (does not have to 
  *   match actual program name)
  * @param componentFileName - name of the file to be loaded
  * @param parentCategoryName - name of category which to add the leaf under
  *
  * @return true if the addition was successful, false if it failed
  */
  public boolean addComponent( String componentName, String componentFileName,
                                String parentCategoryName ) {
    return topCategory.addComponent( componentName, componentFileName,
                                     parentCategoryName, null );
  }

  /**
  * Adds a leaf near the top of the tree.
  *
  * @param componentName - name of component within tree (does not have to 
  *   match actual program name)
  * @param componentFileName - name of the file to be loaded
  * @param parentCategoryName - name of category which to add the leaf under
  * @param defaultUpImage - the default image of the button
  *
  * @return true if the addition was successful, false if it failed
  */
  public boolean addComponent( String componentName, String componentFileName,
                                String parentCategoryName, Image defaultUpImage ) {
    return topCategory.addComponent( componentName, componentFileName,
                                     parentCategoryName, null, defaultUpImage );
  }

  /**
  * Adds a leaf near the top of the tree.
  *
  * @param componentName - name of component within tree (does not have to 
  *   match actual program name)
  * @param componentFileName - name of the file to be loaded
  * @param parentCategoryName - name of category which to add the leaf under
  * @param componentData - data associated with this leaf
  *
  * @return true if the addition was successful, false if it failed
  */
  public boolean addComponent( String componentName, String componentFileName,
                                String parentCategoryName, Object componentData ) {
    return topCategory.addComponent( componentName, componentFileName,
                                     parentCategoryName, componentData );
  }

  /**
  * Gets all the nodes which are currently selected.
  *
  * @return all the nodes which have been selected
  */
  public Enumeration getSelectedNodes() {
    // The enumeration runs over the current vector. setSelectedNodes() replaces that vector, so an
    // enumeration taken earlier keeps walking the old selection.
    return selectedNodes.elements();
  }

  /**
  * Gets all the leaves which are currently selected.
  *
  * @return all the leaves which have been selected
  */
  public Enumeration getSelectedLeaves() {
    return selectedLeaves.elements();
  }

  /**
  * Will set the new list of currently selected nodes.
  *
  * @param selectedNodes - the new vector of selected nodes for the tree
  */
  public void setSelectedNodes( Vector selectedNodes ) {
    Assert.notNull( selectedNodes );
    // The caller's vector is kept as is, not copied, so later changes the caller makes to it
    // change the tree's selection.
    this.selectedNodes = selectedNodes;
  }

  /**
  * Will set the new list of currently selected leaves.
  *
  * @param selectedLeaves - the new vector of selected leaves for the tree
  */
  public void setSelectedLeaves( Vector selectedLeaves ) {
    Assert.notNull( selectedLeaves );
    // Kept without copying, as in setSelectedNodes().
    this.selectedLeaves = selectedLeaves;
  }

  /**
  * Causes the GUI to be updated, and the entire tree to be repainted, by
  *   asking the containing Pane to morph this component.
  */
  public void forceRepaint() {
    // The parent must be a Pane or null; any other container type fails this cast with a
    // ClassCastException. With no parent the call does nothing.
    Pane parentPane = (Pane) getParent();

    if ( parentPane != null )
      parentPane.morphComponent( this );
  }

  /**
  * Gets the node which is currently selected.
  *
  * @return node which has been selected, null unless exactly one is selected
  */
  public TreeNode getSelectedNode() {
    // With several nodes selected this also returns null, not the first one.
    if ( selectedNodes.size() != 1 ) return null;

    return (TreeNode) selectedNodes.elementAt( 0 );
  }

  /**
  * Gets the leaf which is currently selected.
  *
  * @return leaf which has been selected, null unless exactly one is selected
  */
  public TreeLeaf getSelectedLeaf() {
    if ( selectedLeaves.size() != 1 ) return null;

    return (TreeLeaf) selectedLeaves.elementAt( 0 );
  }

  /**
  * Indicates if the specified node is currently selected.
  *
  * @param testedNode - the node to test as a selected node
  */
  public boolean isSelectedNode( TreeNode testedNode ) {
    Assert.notNull( testedNode );

    return selectedNodes.contains( testedNode );
  }

  /**
  * Indicates if the specified leaf is currently selected.
  *
  * @param testedLeaf - the leaf to test as a selected leaf
  */
  public boolean isSelectedLeaf( TreeLeaf testedLeaf ) {
    Assert.notNull( testedLeaf );

    return selectedLeaves.contains( testedLeaf );
  }

  /**
  * Returns the file name of the currently selected leaf. Good to know
  *   which file to read in. Returns blank string "" if no currently selected 
  *   leaf.
  *
  * @return new String copy of the currently selected leaf's file name
  */
  public String getSelectedComponentFileName() {
    TreeLeaf selectedLeaf = getSelectedLeaf();

    // Returns a copy, and "" rather than null when there is not exactly one selected leaf, so
    // callers can call equals() on the result. TreeLeaf.paint() compares against this to decide
    // which buttons are pressed in, so every leaf sharing the selected file name is drawn pressed.
    if ( selectedLeaf != null )
      return new String( selectedLeaf.getFileName() );

    return new String( "" );
  }

  /**
  * Returns the name of the currently selected node. Returns blank string
  *   "" if no currently selected node.
  *
  * @return new String copy of the currently selected node name
  */
  public String getSelectedNodeName() {
    TreeNode selectedNode = getSelectedNode();

    if ( selectedNode != null )
      return new String( selectedNode.getName() );

    return new String( "" );
  }

  /**
  * Returns the display name of the currently selected leaf. Returns blank
  *   string "" if no currently selected leaf.
  *
  * @return new String copy of the currently selected leaf
  */
  public String getSelectedLeafName() {
    TreeLeaf selectedLeaf = getSelectedLeaf();

    if ( selectedLeaf != null )
      return new String( selectedLeaf.getName() );

    return new String( "" );
  }

  /**
  * Passes on the mouseDown() event to the tree node. If no node handles it,
  *   the click was on the background, and all selections are removed.
  *
  * @param event - the generated mouse event
  * @param x - the x location of the event
  * @param y - the y location of the event
  *
  * @return true if the mouseDown() has been handled by the tree nodes, false
  * if it was in the background
  */
  public boolean mouseDown( Event event, int x, int y ) {
    MessageManager.debugMsg( "Tree.mouseDown() called" );

    // Selections are cleared before the repaint so it draws nothing as selected, and before the
    // event so listeners see the cleared state. Returning false lets the click continue up the AWT
    // 1.0 container chain.
    if ( !topCategory.mouseDown( event, x, y ) ) {
      // remove the selections if clicked in background area
      setSelectedNodes( new Vector( 0 ) );
      setSelectedLeaves( new Vector( 0 ) );

      forceRepaint();
      deliverEvent( new TreeGobEvent( this, event, TreeGobEvent.UNSELECTALL ) );

      return false;
    }

    return true;
  }

  /**
  * Passes on the mouseUp() event to the tree node.
  *
  * @param event - the generated mouse event
  * @param x - the x location of the event
  * @param y - the y location of the event
  *
  * @return the result of the tree node's mouseUp()
  */
  public boolean mouseUp( Event event, int x, int y ) {
    MessageManager.debugMsg( "Tree.mouseUp() called" );
    return topCategory.mouseUp( event, x, y );
  }

  /**
  * Passes on the mouseDrag() event to the tree node.
  *
  * @param event - the generated mouse event
  * @param x - the x location of the event
  * @param y - the y location of the event
  *
  * @return the result of the tree node's mouseDrag()
  */
  public boolean mouseDrag( Event event, int x, int y ) {
    MessageManager.debugMsg( "Tree.mouseDrag() called" );
    return topCategory.mouseDrag( event, x, y );
  }

  /**
  * Handles the event generated by the button being pressed. At that point,
  *   pushes along to the container which contains which button was pressed.
  *
  * @param event - the generated ButtonEvent
  */
  public boolean handleEvent( Event event ) {
    if ( event instanceof ButtonEvent ) {
      ButtonEvent buttonEvent = (ButtonEvent) event;

      if ( buttonEvent.isActivated() ) {
        MessageManager.debugMsg( "Tree.handleEvent ButtonEvent.ACTIVATE" );
        // The event target must be a TwoImageButton, or this cast throws.
        Component buttonContainer = ((TwoImageButton) event.target).getButtonContainer();

        // can only handle nodes and leaves
        Assert.notFalse( buttonContainer instanceof TreeNode || 
                         buttonContainer instanceof TreeLeaf );

        // take the appropriate action for whichever type was clicked
        if ( buttonContainer instanceof TreeLeaf ) {
          // Clicking a leaf that is already selected leaves the selection and display alone, but
          // LEAFSELECT is still delivered below.
          if ( !isSelectedLeaf( (TreeLeaf) buttonContainer ) ) {
            // build a leaf selection list
            Vector leavesList = new Vector( 1 );
            leavesList.addElement( (TreeLeaf) buttonContainer );

            // Selecting a leaf clears the node selection, and selecting a node clears the leaf
            // selection. After a click, at most one kind is selected.
            setSelectedLeaves( leavesList );
            setSelectedNodes( new Vector( 0 ) );  

            // repaint so that you can see what you selected
            forceRepaint();
          }

          deliverEvent( new TreeGobEvent( this, event, TreeGobEvent.LEAFSELECT ) );
        } else {
          // select only this node and get rid of all leave selections
          setSelectedLeaves( new Vector( 0 ) );
          // A node click always replaces the selection and repaints, even when the node was
          // already selected.
          Vector nodesList = new Vector( 1 );
          nodesList.addElement( (TreeNode) buttonContainer );
          setSelectedNodes( nodesList );

          // repaint so that you can see what you selected
          forceRepaint();

          deliverEvent( new TreeGobEvent( this, event, TreeGobEvent.NODESELECT ) );

        }
      } else if ( buttonEvent.isArmed() ) {
        MessageManager.debugMsg( "Tree.handleEvent ButtonEvent.ARM" );
      } else if ( buttonEvent.isDisarmed() ) {
        MessageManager.debugMsg( "Tree.handleEvent ButtonEvent.DISARM" );
      }

      // Every ButtonEvent is consumed here, including arm and disarm; only other events reach the
      // superclass.
      return true;
    }

    return super.handleEvent( event );
  }

  /**
  * Indicates whether or not the viewport that this object is embedded in
  *   currently has valid dimensions.
  * There are valid dimensions when the width and height are greater than zero.
  *
  * @return true if the bounds are valid, false if else
  */
  public boolean validBounds() {
    Dimension viewportDimension = getViewportSize();

    // A width or height of zero or less counts as invalid.
    if ( viewportDimension.width > 0 && viewportDimension.height > 0 )
      return true;

    return false;
  }

  /**
  * Called by the ScrollingViewport that contains this GOB. This GOB needs to
  *   perform all of it's binding computations to get it's new dimensions, so
  *   that it can install them within itself as constraints.
  * This can only be called from within an update() or a paint() method,
  *   since that is when the Graphics object is valid.
  *
  * @param canvasGraphics - graphics context of the canvas to which the GOB 
  *   belongs.
  */
  public void updateBounds( Graphics canvasGraphics ) {
    Point viewportLocation = getViewportLocation();
    Rectangle viewableRectangle = getViewportBounds();

    // set the new maxima 
    oldBoundsRectangle.x = viewableRectangle.x;
    oldBoundsRectangle.y = viewableRectangle.y;
    oldBoundsRectangle.width = viewableRectangle.width;
    oldBoundsRectangle.height = viewableRectangle.height;

    // Buttons must be prepared before the corner is read, because prepareButtons() recomputes each
    // corner from the current names and font metrics. Reading first would size the tree from the
    // previous layout.
    topCategory.prepareButtons( canvasGraphics );

    brhc = topCategory.getBrhc();

    // reset size maxima, since the actual size of the tree may have changed
    setSize( brhc.x - viewportLocation.x, brhc.y - viewportLocation.y );

    return;
  }

  /**
  * Does nothing.
  */
  public void updateBounds( Graphics canvasGraphics, Point upperCorner ) {
    // This overload ignores both arguments; layout only happens in updateBounds(Graphics).
    return;
  }

  /**
  * Gets the bounds within which the viewport this object is contained in 
  *   currently exists.
  *
  * @return reference to the bounds recalled from last update. This is NOT a
  *   COPY, so do not change it!
  */
  public Rectangle getOldViewportBounds() {
    // The same rectangle object is rewritten in place by each call to updateBounds(Graphics).
    return oldBoundsRectangle;
  }

  /**
  * Paints the tree. This happens dynamically, with the object first drawing
  *   the top node, and then having all it's heirarchichally lower categories
  *   step in and draw themselves too.
  *
  * @param g - graphics context to draw into
  */
  public void paint( Graphics g ) {
    MessageManager.debugMsg( "Tree.paint() called" );

    topCategory.paint( g );
  }

  /**
  * Paints the tree without clearing the background, by just calling paint().
  *
  * @param g - graphics context to draw into
  */
  public void update( Graphics g ) {
    MessageManager.debugMsg( "Tree.update() called" );

    // Unlike the default AWT update(), nothing is filled before painting; the tree draws straight
    // over what is already there.
    paint( g );
  }

  /**
  * Sets the location of the GOB, while also setting the location of the whole
  *   tree. Note that a tree's size and location are relative to the viewport
  *   within which it is contained.
  *
  * @param x - new x location of the container
  * @param y - new y location of the container
  */
  public void setLocation( int x, int y ) {
    MessageManager.debugMsg( "Tree.setLocation() called" );

    // The superclass moves first, so the viewport location read next belongs to the new position.
    // The whole tree is then repositioned from that location.
    super.setLocation( x, y );
    Point viewportLocation = getViewportLocation();

    // update recursively all the subcategories too
    topCategory.reposition( viewportLocation.x, viewportLocation.y );
  }
}
