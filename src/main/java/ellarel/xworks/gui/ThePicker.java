package ellarel.xworks.gui;

import java.awt.event.MouseEvent;

import ellarel.util.Assert;
import ellarel.widget.frame.PaneEvent;
import ellarel.widget.gob.Gob;
import ellarel.widget.panes.PickerPane;
import ellarel.widget.tree.Tree;
import ellarel.widget.tree.TreeGobEvent;
import ellarel.widget.tree.TreeLeaf;
import ellarel.widget.tree.TreeNode;
import ellarel.xworks.builder.Xworks;
import ellarel.xworks.taxonomy.TaxonomyBuilder;
import ellarel.xworks.taxonomy.TaxonomyCategory;
import ellarel.xworks.taxonomy.TaxonomyModule;

////////////////////////////////////////////////////////////////////////  
/*
**              Custom PickerPane for Xworks 
**
** This class overrides the default implementation of PickerPane which
** is part of the Widget and Graphing framework.
*/

class ThePicker extends PickerPane
{
  // Constants
  private static final String _taxonomyCategory = "CORE Generator Library";

  // Variables
  private String modulePathName;
  private String selectedItemName;
  private TreeNode selectedNode;
  private TreeLeaf selectedLeaf;
  private Tree callingTree;
  private TreeGobEvent leafSelectedEvent;
  private TreeGobEvent nodeSelectedEvent;
  private long    prevMETimestamp;
  private int     internalClickCount;

  ThePicker()
  {
    super( _taxonomyCategory );
    // Starts at 1 so the first single click is not mistaken for the second half of a double click.
    internalClickCount = 1;
    
  }

  protected void prepareBackgroundImage()
  {
    System.getProperty("file.separator");

    backgroundImage = null;
  }
  
  protected void loadTree ()
  {
    TaxonomyCategory root = TaxonomyBuilder.getTaxonomyRoot();
    addTaxonomyCategory( root);
    updateTree();
  }

  private void addTaxonomyCategory ( TaxonomyCategory cat )
  {
    // The category path is added before recursing and before its modules, so each module's
    // category already exists when its leaf is added.
    tree.addCategory( cat.getCategoryHierarchyAsArray());
    TaxonomyCategory child;
    TaxonomyModule module;
    for ( int i = 0; i < cat.numCategories(); i++ ) {
      child = cat.getCategory( i );
      addTaxonomyCategory( child );
    }
    for ( int i = 0; i < cat.numModules(); i++ ) {
      module = cat.getModule( i );
      tree.addComponent( cat.getCategoryHierarchyAsArray(), 
                         module.name, module.path(), module );
    }
  }

  public void updateTree()
  {
    TaxonomyCategory root = TaxonomyBuilder.getTaxonomyRoot();
    findLeaf( root );
    tree.forceRepaint();
  }


  // Enables each module leaf according to whether it can be generated.
  private void findLeaf ( TaxonomyCategory cat )
  {
    TaxonomyCategory child;
    for ( int i = 0; i < cat.numCategories(); i++ ) {
      child = cat.getCategory( i );
      findLeaf( child );
    }
    TreeLeaf leaf;
    String path[] = cat.getCategoryHierarchyAsArray();
    // This is the category path plus one slot, refilled with each module name. For example, path
    // {"A","B"} gives {"A","B",name}.
    String leafFile[] = new String[path.length + 1];
    for ( int i = 0; i < path.length; i++)
      leafFile[i] = path[i];

    for ( int i = 0; i < cat.numModules(); i++ ) {
      TaxonomyModule module = cat.getModule( i );
      leafFile[ leafFile.length -1 ] = module.getName();
      leaf = tree.getLeaf( leafFile );
      // Modules without a matching leaf in the tree are skipped.
      if ( leaf != null )
        leaf.setEnable( Xworks.canGenerate (module ));
    }
  }

  // No drag support
  protected Gob provideDragGob()
  {
    return null;
  }


  public String getSelectedItemName()
  {
    return selectedItemName;
  }


  public String getSelectedItemHierarchy()
  {
    String catStr;
    String sep = TaxonomyBuilder.CATEGORYSEPARATOR;

    if ( selectedLeaf != null) {
      catStr = selectedLeaf.getCategoryHierarchy( sep);
    } else if ( selectedNode != null) {
      catStr = selectedNode.getCategoryHierarchy( sep);
    } else {
      catStr = new String( "" );
    }
    return catStr;
  }

  public Object getSelectedLeafObject()
  {
    if ( selectedLeaf != null){
      return selectedLeaf.getObject();
    }

    return null;
  }

  /*
   * @desc  Fetches name of the selected component w/o the path.
   */
  public String getPickedSimClassName ()
  {
    // With no '/', lastIndexOf returns -1 and the whole name is returned.
    int i = modulePathName.lastIndexOf('/');
    return modulePathName.substring( i + 1 );
  }

  /*
   * @desc  Fetches the part of path up to but not including the component name.
   */
  public String getPickedSimPathSubset ()
  {
    int i = modulePathName.lastIndexOf('/');
    // A name with no '/' has no path part.
    if ( i == -1)
      return null;
    return modulePathName.substring( 0, i );
  }

  // Records the selected node or leaf and updates the informer message
  protected boolean handleSelectionEvent( TreeGobEvent event )
  {
    callingTree = (Tree) event.target;
    Assert.notFalse( callingTree == tree );
    // Both selections are cleared first, so at most one of node and leaf is set afterwards.
    selectedNode = null;
    selectedLeaf = null;
    String msg;
    
    if ( event.isNodeSelected() || event.isLeafSelected() ) {
      msg = "";
        
      if ( event.isNodeSelected()) {
        selectedItemName = callingTree.getSelectedNodeName();
        msg = selectedItemName;
        selectedNode = callingTree.getSelectedNode();
        selectedLeaf = null;
      } else if ( event.isLeafSelected() ) {

        selectedItemName = callingTree.getSelectedLeafName();
        selectedNode = null;
        selectedLeaf = callingTree.getSelectedLeaf();

        // Set up message to be placed on Informer area
        String v = "";
        TaxonomyModule tm = (TaxonomyModule) getSelectedLeafObject();
        v = tm.getProperty(TaxonomyModule.VERSION);
        // The informer shows the module name and its version, separated by three spaces.
        msg = selectedItemName + "   " + v;
      }

      setInformerMessage( msg );
      dispatchEvent(new PaneEvent(this, 2000));
    }

    // The last leaf event and the last node event are kept apart; mouseReleased replays whichever
    // matches the tree's current selection.
    if ( event.isLeafSelected() ) {

      leafSelectedEvent = event;
    } else if ( event.isNodeSelected() ) {

      nodeSelectedEvent = event;
    }

    return true;
  }

  public void mouseClicked(MouseEvent evt) {
    super.mouseClicked(evt);
  }

  // Builds a PickerEvent and delivers it to listeners.
  // Mode: 1 = leaf selection, 2 = double click, 3 = node selection.
  public void mouseReleased( MouseEvent evt ) 
  {
    int mode;
    if ( selectedLeaf != null) {
      mode = 1;

      // code to determine the right mouse behavior 
      if (evt.getClickCount() == 2) {
        mode = 2;
      }
      else if (evt.getClickCount() == 1) {
        // ad-hoc code to detect double-clicks from single clicks;
            
        // if the time of ME (which is looking like a double-click) is less than
        // 0.25 sec (250 millisec) from prev. time-stamp, increment cnt;
        if (evt.getWhen() - prevMETimestamp < 250) 
          internalClickCount++;
        else 
          internalClickCount = 1; // reset
            
        // Single clicks less than 250 ms apart are counted as one double click. With releases at
        // 1000 and 1200 ms the count reaches 2 and mode becomes 2; a third release at 1400 ms
        // makes the count 3 and mode stays 1.
        if (internalClickCount == 2) 
          mode = 2;
      }
      // Updated on every release while a leaf is selected, including releases already reported
      // with a click count of 2.
      prevMETimestamp = evt.getWhen();
          
    } else if ( selectedNode != null)
      mode = 3;
    else
      return;
        
    if ( callingTree != null) {
      // The component file name is recorded only for a leaf selection. An event is delivered only
      // if a matching selection event was recorded.
      if ( callingTree.getSelectedLeaf() != null) {
        modulePathName = callingTree.getSelectedComponentFileName();
        if ( leafSelectedEvent != null) {
          deliverEvent( new PickerEvent( this, leafSelectedEvent,
                                         mode));
        }
      } else if ( nodeSelectedEvent != null) {
        deliverEvent( new PickerEvent( this, nodeSelectedEvent,
                                       mode));
      }
    }
  }
}
