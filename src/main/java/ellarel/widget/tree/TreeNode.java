package ellarel.widget.tree;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.widget.twoImageButton.StickyBtnCtrl;
import ellarel.widget.twoImageButton.TwoImageButton;

/**
 * Recursive class for tree structure
 */
public class TreeNode extends Canvas
{ protected Tree         drawInto;                                                // canvas to draw into
  private String         categoryName;
  private Object         categoryObject;
  private TreeNode       parentNode;
  private Point          origin;
  /**
   * categories holds only TreeNode objects and components holds only TreeLeaf objects. Every cast
   * in this class depends on that.
   */
  private Vector         categories,components;                                   // vectors for storage of subcategories and components
  private TwoImageButton categoryButton;
  private StickyBtnCtrl  categoryButtonController;                                // need to detect different mouse events for sticky button

  /**
   * These are recomputed during layout and painting. brhc is returned to callers directly.
   */
  private Point textOrigin       =new Point(0, 0),
                categoryBrhc     =new Point(0, 0),
                tempBrhc         =new Point(0, 0),                                // used internally for getBrhc()
                brhc             =new Point(0, 0);


  /**
   * Constructor
   * @param parentNode parent node, null if root is populated
   */
  public TreeNode(Tree drawInto, TreeNode parentNode)
  { this(drawInto,parentNode,TreeConstants._defaultName,TreeConstants._defaultOrigin); }

  /**
   * Constructor
   * @param parentNode parent node, null if root is populated
   */
  public TreeNode(Tree drawInto, TreeNode parentNode, String categoryName)
  { this(drawInto,parentNode,categoryName,TreeConstants._defaultOrigin); }

  /**
   * Constructor
   * @param parentNode parent node, null if root is populated
   */
  public TreeNode(Tree drawInto, TreeNode parentNode, String categoryName, Image upImage, Image downImage)
  { this(drawInto,parentNode,categoryName,TreeConstants._defaultOrigin,null,upImage,downImage); }

  /**
   * Constructor
   * @param parentNode parent node, null if root is populated
   */
  public TreeNode(Tree drawInto, TreeNode parentNode, String categoryName, Object categoryObject, Image upImage, Image downImage)
  { this(drawInto,parentNode,categoryName,TreeConstants._defaultOrigin,categoryObject,upImage,downImage); }

  /**
   * Constructor
   * @param parentNode parent node, null if root is populated
   */
  public TreeNode(Tree drawInto, TreeNode parentNode, String categoryName, Point origin)
  { this(drawInto,parentNode,categoryName,origin,null,TreeConstants.getFolder1Image(),TreeConstants.getFolder2Image()); }

  /**
   * Constructor
   * @param parentNode parent node, null if root is populated
   */
  public TreeNode(Tree drawInto, TreeNode parentNode, String categoryName, Point origin, Object categoryObject, Image upImage, Image downImage)
  { this.parentNode      =parentNode;                                          // member variable initialization
    this.drawInto        =drawInto;

    // The name and origin are copied, so later changes to the caller's Point do not move this
    // node. A null name throws NullPointerException.
    this.categoryName    =new String(categoryName);
    this.origin          =new Point(origin.x,origin.y);
    this.categoryObject  =categoryObject;

    categoryButton       =new TwoImageButton(this,drawInto,upImage,downImage);  // create button, controller
    categoryButtonController
                         =new StickyBtnCtrl(categoryButton);

    // New nodes stay hidden until a parent's prepareButtons or paint enables their button. The
    // root's button is never enabled in this class.
    categoryButton.displayDisable();                                            // do not display button and children by default
    categoryButton.setSize(TreeConstants._buttonSize.width,TreeConstants._buttonSize.height);

    categories           =new Vector();                                         // create vectors of components, subcategories
    components           =new Vector();
  }

  /**
   * Access method, get enumeration of categories
   * @return enumeration
   */
  public Enumeration getCategories()
  { return categories.elements(); }

  /**
   * Access method, get enumeration of components
   * @return enumeration
   */
  public Enumeration getComponents()
  { return components.elements(); }

  /**
   * Access method, get subcategory by name
   * @param categoryName subcategory name
   * @return subcategory
   */
  public TreeNode getSubCategory(String categoryName)
  { for(int i=0;i<categories.size();i++)
    { TreeNode treeNode=(TreeNode)categories.elementAt(i);
      // The first subcategory with this name wins. A null name throws NullPointerException because
      // equals is called on it.
      if(categoryName.equals(treeNode.getName()))                               // check name
        return treeNode;
    }
    // No subcategory has this name.
    return null;
  }

  /**
   * Access method, get TreeLeaf by name
   * @param componentName TreeLeaf name
   * @return TreeLeaf object
   */
  public TreeLeaf getComponent(String componentName)
  { for(int i=0;i<components.size();i++)
    { TreeLeaf treeLeaf=(TreeLeaf)components.elementAt(i);
      if(componentName.equals(treeLeaf.getName()))                              // check name
        return treeLeaf;
    }
    // No component has this name.
    return null;
  }

  /**
   * Method used to add a category to the current level of the tree.
   * This method should be called on a TreeNode object and then Tree.validateTree() ONLY if you want
   * to add the category at the root level or at the pre-existing level. To add categories at other
   * levels, use the TreeNode.addCategory(String,String) method then Tree.validateTree().
   * @param categoryName Name to give newly-created category
   * @return success
   */
  public boolean addCategory(String categoryName)
  { MessageManager.debugMsg("Adding Category "+categoryName+" to "+getName());
    // The new category is added last and stays hidden until the tree is laid out again.
    categories.addElement(new TreeNode(drawInto,this,categoryName));
    return true;
  }

  /**
   * Version of above with object.
   * @param categoryName Name to give newly-created category
   * @param categoryObject Object associated with new category
   * @param upImage Unselected image to display
   * @param downImage Selected image to display
   * @return success
   */
  public boolean addCategory(String categoryName, Object categoryObject, Image upImage, Image downImage)
  { MessageManager.debugMsg("Adding Category "+categoryName+" to "+getName());
    categories.addElement(new TreeNode(drawInto,this,categoryName,categoryObject,upImage,downImage));
    return true;
  }

  /**
   * Drops the children without changing the state of their buttons.
   */
  boolean removeAllCategories()
  { categories.removeAllElements(); return true; }

  boolean removeAllComponents()
  { components.removeAllElements(); return true; }

  /**
   * Removes category and all its components. DOES NOT CALL TREE.VALIDATETREE()
   */
  public boolean removeCategory(String categoryToRemove)
  { TreeNode subCategory=getSubCategory(categoryToRemove);
    if(subCategory==null)
      return false;
    // The node was just found in this vector, so removing it must succeed. Only the first node
    // with that name is removed.
    Assert.notFalse(categories.removeElement(subCategory));
    return true;
  }

  /**
   * Removes component. DOES NOT CALL TREE.VALIDATETREE()
   */
  public boolean removeComponent(String componentToRemove)
  { TreeLeaf component=getComponent(componentToRemove);
    if(component==null)
      return false;
    // Only the first component with that name is removed.
    Assert.notFalse(components.removeElement(component));
    return true;
  }

  /**
   * Method used to add a component to the current level of the tree.
   * This method should be called on a TreeNode object and then Tree.validateTree() ONLY if you want
   * to add the component at the root level or at the pre-existing level. To add components at other
   * levels, use the TreeNode.addComponent(String,String,String) method then Tree.validateTree().
   * @param componentName Name to give component being added
   * @param componentTitle Title to display on component
   * @return success
   */
  public boolean addTreeComponent(String componentName, String componentTitle, Object component, Image link)
  { MessageManager.debugMsg("Adding Component "+componentName+" to "+getName());
    components.addElement(new TreeLeaf(drawInto,this,componentName,componentTitle,component,link));
    return true;
  }

  /**
   * Similar to addTreeComponent(String,String,Object,Image) without the link image.
   * @param componentName Name to give component being added
   * @param componentTitle Title to display on component
   * @return success
   */
  public boolean addTreeComponent(String componentName, String componentTitle, Object component)
  { MessageManager.debugMsg("Adding Component "+componentName+" to "+getName());
    components.addElement(new TreeLeaf(drawInto,this,componentName,componentTitle,component));
    return true;
  }

  /**
   * Method used to add a category to any level of the tree. Call this after call to
   * TreeNode.addCategory(String) on desired tree level object and before call to Tree.validateTree().
   * If you want to add a category to the root level or the currently viewed level, use
   * the TreeNode.addCategory(String) method, followed by Tree.validateTree().
   * @param categoryName Name to give newly-create category
   * @param toAddTo Name of category to add category to. Searches root first, then expand all, all the way down.
   * @return success
   */
  public boolean addCategory(String toAddTo, String categoryName)
  { int size    =categories.size();
    boolean found=false;
    // Depth-first search. This node is checked before its subcategories, and the first name match
    // in that order receives the new category. Later nodes with the same name are never reached.
    // Returns false if no node matches.
    if(getName().equals(toAddTo))
    { MessageManager.debugMsg("Adding Category "+categoryName+" to "+getName());
      categories.addElement(new TreeNode(drawInto,this,categoryName));
      return true;
    }
    for(int i=0;i<size && !found;i++)
    { found|=((TreeNode)categories.elementAt(i)).addCategory(toAddTo,categoryName);
    }
    if(found)
      return true;
    return false;
  }

  /* as above, with buttons specified */
  public boolean addCategory(String toAddTo, String categoryName, Image upImage, Image downImage)
  { int size    =categories.size();
    boolean found=false;
    if(getName().equals(toAddTo))
    { MessageManager.debugMsg("Adding Category "+categoryName+" to "+getName());
      categories.addElement(new TreeNode(drawInto,this,categoryName,upImage,downImage));
      return true;
    }
    for(int i=0;i<size && !found;i++)
    { found|=((TreeNode)categories.elementAt(i)).addCategory(toAddTo,categoryName,upImage,downImage);
    }
    if(found)
      return true;
    return false;
  }

  /**
   * Method used to add a component to any level of the tree. Call this after call to
   * TreeNode.addComponent(String,String) on desired tree level object and before call to Tree.validateTree().
   * If you want to add a component to the root level or the currently viewed level, use
   * the TreeNode.addComponent(String,String) method, followed by Tree.validateTree().
   * @param componentName Name to give newly-create component
   * @param componentTitle Title to display on component, instead of componentName
   * @param toAddTo Name of category to add component to. Searches root first, then expand all, all the way down.
   * @return success
   */
  public boolean addComponent(String toAddTo, String componentName, String componentTitle)
  { return addComponent(toAddTo,componentName,componentTitle,null); }

  /**
   * Method used to add a component to any level of the tree. Call this after call to
   * TreeNode.addComponent(String,String,String) on desired tree level object and before call to Tree.validateTree().
   * If you want to add a component to the root level or the currently viewed level, use
   * the TreeNode.addComponent(String,String,String) method, followed by Tree.validateTree().
   * @param componentName Name to give newly-create component
   * @param componentTitle Title to display on component, instead of componentName
   * @param address Address of component's TreeLeaf object
   * @param toAddTo Name of category to add component to. Searches root first, then expand all, all the way down.
   * @return success
   */
  public boolean addComponent(String toAddTo, String componentName, String componentTitle, Object address)
  { int size    =categories.size();
    boolean found=false;
    // Same depth-first, first-match search as addCategory(String,String). The component is
    // attached to the first category whose name equals toAddTo.
    if(getName().equals(toAddTo))
    { MessageManager.debugMsg("Adding Component "+componentName+" to "+getName());
      components.addElement(new TreeLeaf(drawInto,this,componentName,componentTitle,address));
      return true;
    }
    for(int i=0;i<size && !found;i++)
    { found|=((TreeNode)categories.elementAt(i)).addComponent(toAddTo,componentName,componentTitle,address);
    }
    if(found)
      return true;
    return false;
  }

  /**
   * Adds component with a link image to a specified category.
   * @param componentName Name to give newly-create component
   * @param toAddTo Name of category to add component to. Searches root first, then expand all, all the way down.
   * @param link Image to place in place of lines next to this component when you are associating a file. For example, you could
   * set it to use the "html" icon or others i.e. .dlls, .libs etc.
   * @return success
   */
  public boolean addComponent(String toAddTo, String componentName, String componentTitle, Object address, Image link)
  { int size    =categories.size();
    // Same first-match search, with the link image passed to the new leaf.
    boolean found=false;
    if(getName().equals(toAddTo))
    { MessageManager.debugMsg("Adding Component "+componentName+" to "+getName());
      components.addElement(new TreeLeaf(drawInto,this,componentName,componentTitle,address,link));
      return true;
    }
    for(int i=0;i<size && !found;i++)
    { found|=((TreeNode)categories.elementAt(i)).addComponent(toAddTo,componentName,componentTitle,address,link);
    }
    if(found)
      return true;
    return false;
  }

  /**
   * Prepares buttons for display by proper positioning (before paint is called)
   */
  public void prepareButtons(Graphics g)
  { int thickness     =categoryButton.getThickness(),
        offset        =categoryButton.getOffset(),
        categoriesSize=categories.size(),
        componentsSize=components.size();

    if(!categoryButton.isDisplayDisabled())
    { categoryButton.reposition(origin.x,origin.y);
      // The font is set before the metrics are read, so the measured width matches the label that
      // paint draws with the same font.
      g.setFont(TreeConstants._standardTreeFont);
      // The label starts to the right of the button, separated by the border thickness plus five
      // offsets. Its baseline is half a button below the top. paint recomputes the same values, so
      // both stay in step.
      textOrigin.x=origin.x+TreeConstants._buttonSize.width+thickness+5*offset;
      textOrigin.y=origin.y+TreeConstants._buttonSize.height/2+thickness+5*offset;
      FontMetrics fontMetrics=g.getFontMetrics();                                         // measure text next to button
      categoryBrhc.x
                  =textOrigin.x+fontMetrics.stringWidth(getName());
      categoryBrhc.y
                  =origin.y+TreeConstants._buttonSize.height;
      // The pick window runs from the button's left edge to the end of the label text.
      categoryButton.setPickWindowSize(categoryBrhc.x-origin.x,TreeConstants._buttonSize.height);
    }

    // A raised button means the category is collapsed. A hidden or collapsed node hides its direct
    // children, and their own prepareButtons calls are then not made.
    if(categoryButton.isDisplayDisabled() || categoryButton.isRaised())         // do not paint current folder's subcategories, components unless expanded
    { for(int i=0;i<categoriesSize;i++)
        ((TreeNode)categories.elementAt(i)).getButton().displayDisable();       // do not paint current folder's components if not expanded
      for(int i=0;i<componentsSize;i++)
        ((TreeLeaf)components.elementAt(i)).getButton().displayDisable();
    }
    else
    { int offsetNumber=0;
      for(int i=0;i<categoriesSize;i++)                                         // display categories buttons and find offset
      { TreeNode category=(TreeNode)categories.elementAt(i);
        // Row 1+i+offsetNumber skips this node's own row, the earlier siblings and every row shown
        // by their expanded subtrees. With a button height plus spacing of 20 and nothing expanded
        // above it, the third subcategory (i=2) is placed at origin.y+60 and indented one button
        // width plus spacing.
        category.reposition(origin.x+TreeConstants._buttonSize.width+TreeConstants._interButtonSpacing.width,
                            origin.y+(1+i+offsetNumber)*(TreeConstants._buttonSize.height+TreeConstants._interButtonSpacing.height));
        // The child must be enabled before its own prepareButtons call, because that call skips
        // positioning and hides its children while its button is display-disabled.
        category.getButton().displayEnable();
        category.prepareButtons(g);
        // This runs after the subcategory is placed, so it only pushes down the siblings that
        // follow. The last subcategory's expanded rows are still counted, which keeps the first
        // component below them.
        if(!category.getButton().isRaised())                                    // do not paint current folder's subcategories unless expanded
          offsetNumber+=category.countCategoriesAndComponents();                // and if painting, use countAll to get number of subtrees
      }
      // Components are always listed after every subcategory, so all subcategory rows are added
      // before the component loop starts.
      offsetNumber+=categoriesSize;
      for(int i=0;i<componentsSize;i++)                                         // display component buttons and find offset
      { TreeLeaf treeLeaf=(TreeLeaf)components.elementAt(i);
        treeLeaf.reposition(origin.x+TreeConstants._buttonSize.width+TreeConstants._interButtonSpacing.width,
                            origin.y+(1+i+offsetNumber)*(TreeConstants._buttonSize.height+TreeConstants._interButtonSpacing.height));
        treeLeaf.getButton().displayEnable();
        treeLeaf.prepareButtons(g);
      }
    }
  }

  /**
   * Move top-left hand corner of button
   */
  public void reposition(int x, int y)
  { origin.x=x;
    origin.y=y;
  }

  /* walks through tree, clearing out all buttons, for quitting tree */
  public void removeButtons()
  { int categoriesSize=categories.size(), componentsSize=components.size();
    for(int i=0;i<categoriesSize;i++)                                           // clear all categories buttons
    { TreeNode category=(TreeNode)categories.elementAt(i);
      category.getButton().displayDisable();
      // Collapsed subcategories are not descended into.
      if(!category.getButton().isRaised())                                      // clear subcategories' buttons only if expanded
        category.removeButtons();
    }
    for(int i=0;i<componentsSize;i++)                                           // clear all component buttons
    { TreeLeaf treeLeaf;
      treeLeaf=(TreeLeaf)components.elementAt(i);
      treeLeaf.getButton().displayDisable();
    }
  }

  /**
   * Overridden so that repaint calls paint directly, without the default Canvas clear of the
   * background first.
   */
  public void update(Graphics g)
  { paint(g); }

  /**
   * Display category button, category text
   */
  public void paint(Graphics g)
  { int thickness       =categoryButton.getThickness(),
        offset          =categoryButton.getOffset(),
        categoriesSize  =categories.size(),
        componentsSize  =components.size();

    if(!categoryButton.isDisplayDisabled())
    { categoryButton.paint(g);
      g.setFont(TreeConstants._standardTreeFont);
      FontMetrics fontMetrics=g.getFontMetrics();
      textOrigin.x  =origin.x+TreeConstants._buttonSize.width+thickness+5*offset;
      textOrigin.y  =origin.y+TreeConstants._buttonSize.height/2+thickness+5*offset;
      // A selected label is drawn in white on a filled rectangle that covers the text from its
      // ascent down through its full line height.
      if(drawInto.isSelectedNode(this))                                         // reverse video for selected node
      { g.setColor(TreeConstants._reverseVideoColor);
        g.fillRect(textOrigin.x,textOrigin.y-fontMetrics.getAscent(),fontMetrics.stringWidth(getName()),fontMetrics.getHeight());
        g.setColor(Color.white);
        g.drawString(getName(),textOrigin.x,textOrigin.y);                        // display category name in text
      }
      else                                                                      // normal if not selected
      { g.setColor(Color.black);
        g.drawString(getName(),textOrigin.x,textOrigin.y);                        // display category name in text
      }
    }

    if(!categoryButton.isDisplayDisabled() && !categoryButton.isRaised())       // do not paint current folder's subcategories, components unless expanded
    { if((categoriesSize>0 || componentsSize>0))                                // draw vertical line under category, if it has components and is not a leaf node
      { int offsetNumber=0;
        // The vertical line has to end at the centre of the last direct child's row. If that child
        // is a component, every expanded subcategory lies above it and all are counted. If there
        // are no components, the last subcategory's own expanded rows are left out, so the line
        // stops at that subcategory and not at its descendants.
        if(componentsSize>0)
        { for(int i=0;i<categoriesSize;i++)
          { TreeNode category=(TreeNode)categories.elementAt(i);
            if(!category.getButton().isRaised())                                // do not paint current folder's subcategories unless expanded
              offsetNumber+=category.countCategoriesAndComponents();            // and if painting, use countAll to get number of subtrees
          }
        }
        else                                                                    // if no components, do not count last category in category tally
        { for(int i=0;i<categoriesSize-1;i++)
          { TreeNode category=(TreeNode)categories.elementAt(i);
            if(!category.getButton().isRaised())                                // do not paint current folder's subcategories unless expanded
              offsetNumber+=category.countCategoriesAndComponents();            // and if painting, use countAll to get number of subtrees
          }
        }

        offsetNumber+=categoriesSize+componentsSize;                            // get correct vertical size, taking into account components (which occupy vertical space as well)

        g.setColor(Color.gray);
        // The end y is origin.y + height/2 + (height+spacing)*offsetNumber, which is the centre of
        // row offsetNumber. With height 16, spacing 4 and offsetNumber 3, it ends at origin.y+68.
        g.drawLine(origin.x+TreeConstants._buttonSize.width/2,                   // draw vertical line under category
                   origin.y+TreeConstants._buttonSize.height,
                   origin.x+TreeConstants._buttonSize.width/2,origin.y+TreeConstants._buttonSize.height/2+TreeConstants._buttonSize.height*(offsetNumber)+TreeConstants._interButtonSpacing.height*(offsetNumber));
      }

      // This counter is separate from the one in the block above. It counts expanded rows the same
      // way prepareButtons does, so each connector lines up with the button positioned there.
      int offsetNumber=0;
      for(int i=0;i<categoriesSize;i++)                                         // display category buttons and lines on left
      { TreeNode category=(TreeNode)categories.elementAt(i);
        // The child's paint draws nothing while its button is display-disabled, so it has to be
        // enabled first.
        category.getButton().displayEnable();
        category.paint(g);

         g.setColor(Color.gray);
         // A horizontal connector at the vertical centre of the child's row, running from the
         // parent's vertical line to the child's left edge.
         g.drawLine(origin.x+TreeConstants._buttonSize.width/2,                 // draw lines to the left of my category's buttons
                    origin.y+TreeConstants._buttonSize.height*(1+i+offsetNumber)+TreeConstants._interButtonSpacing.height*(1+i+offsetNumber)+TreeConstants._buttonSize.height/2,
                    origin.x+TreeConstants._buttonSize.width+TreeConstants._interButtonSpacing.width,
                    origin.y+TreeConstants._buttonSize.height*(1+i+offsetNumber)+TreeConstants._interButtonSpacing.height*(1+i+offsetNumber)+TreeConstants._buttonSize.height/2);

        if(!category.getButton().isRaised())                                    // do not paint current folder's subcategories unless expanded
          offsetNumber+=category.countCategoriesAndComponents();                 // and if painting, use countAll to get number of subtrees
      }

      // As in prepareButtons, components begin after every subcategory row, including the last
      // subcategory's expanded rows.
      offsetNumber+=categoriesSize;

      for(int i=0;i<componentsSize;i++)                                         // display component buttons, text, and lines on left
      { TreeLeaf treeLeaf=(TreeLeaf)components.elementAt(i);
        treeLeaf.getButton().displayEnable();
	treeLeaf.paint(g);
        g.setColor(Color.gray);
        g.drawLine(origin.x+TreeConstants._buttonSize.width/2,                  // draw lines to the left of my category's buttons
                   origin.y+TreeConstants._buttonSize.height*(1+i+offsetNumber)+TreeConstants._interButtonSpacing.height*(1+i+offsetNumber)+TreeConstants._buttonSize.height/2,                   origin.x+TreeConstants._buttonSize.width+TreeConstants._interButtonSpacing.width,
                   origin.y+TreeConstants._buttonSize.height*(1+i+offsetNumber)+TreeConstants._interButtonSpacing.height*(1+i+offsetNumber)+TreeConstants._buttonSize.height/2);
      }
    }
    else                                                                        // hide buttons when necessary
    { for(int i=0;i<categoriesSize;i++)
        ((TreeNode)categories.elementAt(i)).getButton().displayDisable();
      // Hidden or collapsed: only direct children are disabled here. Deeper nodes are left as they
      // are, because painting never reaches them from this node.
      for(int i=0;i<componentsSize;i++)
        ((TreeLeaf)components.elementAt(i)).getButton().displayDisable();
    }
  }
 
  /**
   * Recursively calculate bottom right hand corner of this object's area on screen (for screen positioning)
   */
  public Point getBrhc()
  { int categoriesSize=categories.size(), componentsSize=components.size();

    brhc=new Point(categoryBrhc);                                               // start from the category's own corner

    // Only an expanded node takes its visible descendants into account. A collapsed node reports
    // just its own button-and-label corner.
    if(!getButton().isRaised())                                                 // treat expansion state as a switch for recursive call
    { for(int i=0;i<categoriesSize;i++)                                         // take lowest and rightmost of my category's elements
      { tempBrhc=((TreeNode)categories.elementAt(i)).getBrhc();
        if(tempBrhc.x>brhc.x) brhc.x=tempBrhc.x;                                // brhc for next subcategory
        if(tempBrhc.y>brhc.y) brhc.y=tempBrhc.y;
      }
      for(int i=0;i<componentsSize;i++)
      { tempBrhc=((TreeLeaf)components.elementAt(i)).getBrhc();
        if(tempBrhc.x>brhc.x) brhc.x=tempBrhc.x;                                // brhc for next component
        if(tempBrhc.y>brhc.y) brhc.y=tempBrhc.y;
      }
    }
    // The Point returned is a field of this node, not a copy.
    return brhc;
  }

  public String getName()
  { return categoryName; }

  /**
   * Builds the path from the root down, for example "Root/A/B" with separator "/". The root's own
   * name is included.
   */
  public String getCategoryHierarchy(String seperator)
  { if(parentNode!=null)
    { String ret=parentNode.getCategoryHierarchy(seperator);        
      ret+=seperator+getName();
      return ret;
    } else 
      return getName();
  }

  /**
   * Access method, get TreeNode's object
   * @return TreeNode's object
   */
  public Object getObject()
  { return categoryObject; }

  /**
   * Access method, get TreeNode's button
   * @return TreeNode's button
   */
  public TwoImageButton getButton()
  { return categoryButton; }
  
  /**
   * Number of rows shown beneath this node, assuming it is expanded. That is its direct children
   * plus, recursively, the rows of expanded subcategories. For example, two subcategories, the
   * first expanded with three children, plus one component gives 3+2+1=6. This node's own
   * expansion state is not checked.
   */
  public int countCategoriesAndComponents()
  { int categoriesSize=categories.size(), componentsSize=components.size();

    int count=0;
    for(int i=0;i<categoriesSize;i++)
    { TreeNode category=(TreeNode)categories.elementAt(i);
      if(!category.getButton().isRaised())                                      // if painting, use countAll to get number of subtrees
        count+=category.countCategoriesAndComponents();
    }
    return count+categoriesSize+componentsSize;
  }

  /**
   * Stops at the first element that reports handling the event. Children are only searched when
   * this node's button is shown.
   */
  public boolean mouseDown(Event event, int x, int y)
  { boolean ret;

    ret =categoryButton.mouseDown(event,x,y);                                   // check to see if category button was clicked, do not respond further if disabled
    if(!ret && !categoryButton.isDisplayDisabled())
    { for(int i=0;!ret && i<categories.size();i++)
        ret|=((TreeNode)categories.elementAt(i)).mouseDown(event,x,y);
      for(int i=0;!ret && i<components.size();i++)
        ret|=((TreeLeaf)components.elementAt(i)).mouseDown(event,x,y);
    }

    return ret;
  }

  public boolean mouseUp(Event event, int x, int y)
  { boolean ret;

    // Unlike mouseDown, the children here are searched even when this node's button is
    // display-disabled.
    ret =categoryButton.mouseUp(event,x,y);                                     // check to see if category button was clicked
    for(int i=0;!ret && i<categories.size();i++)
      ret|=((TreeNode)categories.elementAt(i)).mouseUp(event,x,y);
    for(int i=0;!ret && i<components.size();i++)
      ret|=((TreeLeaf)components.elementAt(i)).mouseUp(event,x,y);

    return ret;
  }

  public boolean mouseDrag(Event event, int x, int y)
  { boolean ret;

    ret =categoryButton.mouseDrag(event,x,y);                                   // check to see if category button was clicked
    for(int i=0;!ret && i<categories.size();i++)
      ret|=((TreeNode)categories.elementAt(i)).mouseDrag(event,x,y);
    for(int i=0;!ret && i<components.size();i++)
      ret|=((TreeLeaf)components.elementAt(i)).mouseDrag(event,x,y);

    return ret;
  }

}
