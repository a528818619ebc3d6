package ellarel.cad.pldir.tile;

import java.util.Vector;

import ellarel.util.exception.BadArgumentException;

/****************************************************************************/
/****************************************************************************/
/** Tile matrix

A two dimensional vector of TileContents.  Tiles are created using
TileGenerator so as to create the proper type of tile.
*/
/****************************************************************************/
/****************************************************************************/
public final class TileMatrix
{

/****************************************************************************/
/** Add

Add source's tile contents to target's.  If any cell fails to add, then
remove all added elements and return false.
*/
public boolean
   add(
      int targetX,
      int targetY,
      TileMatrix source)
   {
   	int targetLastX = targetX + source.width();
      int targetLastY = targetY + source.height();
      int sourceX = 0;
      for (int x=targetX; x<targetLastX; x++, sourceX++)
      {
	      int sourceY = 0;
  	      for (int y=targetY; y<targetLastY; y++, sourceY++)
     	   {
     	   	// entry grows both matrices as needed, so offsets past either one's storage never
     	   	// index out of range.
     	   	TileContents sourceTile = (TileContents)source.entry(sourceX, sourceY)
                                                            .elementAt(sourceY);
            // Empty source cells are skipped, so a target tile is created only where the source
            // has one.
            if (sourceTile == null) continue;
            
            TileContents targetTile = (TileContents)entry(x, y)
                                    .elementAt(y);
            if (targetTile == null)
            {
               // This requires setArchitecture to have been called; otherwise newTile throws.
               targetTile = TileGenerator.newTile();
               setTile(x, y, targetTile);
            }
            if (!targetTile.add(sourceTile))
            {
            	// On failure only the cells already added, in loop order, are subtracted before
            	// false is returned.
            	for (int rx=targetX, rsx=0; rx<=x; rx++, rsx++)
            	{
            	   for (int ry=targetY, rsy=0; ry<(rx==x ? y : targetLastY); ry++, rsy++)
            	   {
            	      TileContents added = (TileContents)source.entry(rsx, rsy).elementAt(rsy);
            	      if (added == null) continue;
            	      ((TileContents)entry(rx, ry).elementAt(ry)).remove(added);
            	   }
            	}
               return false;
            }
         }
      }
      return true;
   }

/****************************************************************************/
/** Copy

Return a copy of the tilematrix.  Do not copy the tiles, just the elements
because the copied tilematrix is assumed to be modified later.
*/
public TileMatrix
   copy()
   {
   	int width = width();
      int height = height();
   
   	TileMatrix newTileMatrix = new TileMatrix(width, height);
      for (int x=0; x<width; x++)
      {
      	for (int y=0; y<height; y++)
         {
      	   // Tile objects are shared, not duplicated, so a change made through one matrix's tile
      	   // shows in the other.
      	   TileContents source = (TileContents)entry(x, y).elementAt(y);
            newTileMatrix.entry(x, y).setElementAt(source, y);
         }
      }
      return newTileMatrix;
   }

/****************************************************************************/
/** Get tile

Return the tile contents at the specified x,y.
*/
public TileContents
   getTile(int x,
      int y)
   {
   	return (TileContents)entry(x, y).elementAt(y);
   }

/****************************************************************************/
/** Height

Return the tile matrix's height.
*/
public int
   height()
   {
   	// Height is one past the highest non-null entry in any column. Columns whose top entries sit
   	// at y=2 and y=5 give 6. Null slots left by growth do not count, and an all-null matrix gives
   	// 0.
   	int maxIndex = -1;
      for (int x=columns_.size()-1; x >= 0; x--)
      {
         Vector column = (Vector)columns_.elementAt(x);
      	if (column == null) continue;
         for (int y=column.size()-1; y >= 0; y--)
         {
         	if (column.elementAt(y) == null) continue;
            if (y > maxIndex)
            {
            	maxIndex = y;
            }
            break;
         }
      }
      return maxIndex + 1;
   }

/****************************************************************************/
/** Is empty

Return true if the tilematrix is empty.
*/
public boolean
   isEmpty()
   {
   	int height = height();
      if (height != 0) return false;
      return true;
   }

/****************************************************************************/
/** Print

Print the tile matrix in 2D format to the system output.
*/
public void
   print()
   {
   	int height = height();
      // A blank tile of the current architecture is printed for null cells. This needs
      // setArchitecture to have been called first.
      TileContents emptyTile = TileGenerator.newTile();
  
      if (height == 0)
      {
      	System.out.println("  <empty TileMatrix>");
      }
      else
      {
      	int width = width();
   		// Rows print from the top down, so y=0 appears on the last line.
   		for (int y=height-1; y>=0; y--)
      	{
         	System.out.print("  ");
	        for (int x=0; x<width; x++)
            {
               TileContents tile = (TileContents)entry(x,y).elementAt(y);
               if (tile == null)
               {
                  System.out.print(emptyTile);
               }
               else
               {
                  System.out.print(tile);
               }
            }
         	System.out.println();               
         }
      }
   }

/****************************************************************************/
/** Reflect

Reflect contents about the axis given: 8 for the x axis, 9 for the y axis.
*/
public void
   reflect(
      int axis)
   throws BadArgumentException
   {
   	switch (axis)
      {
      	case 8: reflectAboutXAxis(); break;
         case 9: reflectAboutYAxis(); break;
         default: throw new BadArgumentException("TileMatrix", "reflect", "axis", axis);
   	}
   }

/****************************************************************************/
/** Remove

Remove source's tile contents from target's.
*/
public void
   remove(
      int targetX,
      int targetY,
      TileMatrix source)
   {
   	int targetLastX = targetX + source.width();
      int targetLastY = targetY + source.height();
      int sourceX = 0;
      for (int x=targetX; x<targetLastX; x++, sourceX++)
      {
	      int sourceY = 0;
  	      for (int y=targetY; y<targetLastY; y++, sourceY++)
     	   {
     	   	TileContents sourceTile = (TileContents)source.entry(sourceX, sourceY)
         	      										.elementAt(sourceY);
            if (sourceTile == null) continue;
            
            TileContents targetTile = (TileContents)entry(x, y)
                                    .elementAt(y);
            if (targetTile == null)
            {
               targetTile = TileGenerator.newTile();
               setTile(x, y, targetTile);
            }
            targetTile.remove(sourceTile);
         }
      }
   }

/****************************************************************************/
/** Set tile

Set the cell's tile to the specified tile contents.
*/
public void
   setTile(
      int x,
      int y,
      TileContents tile)
   {
   	entry(x, y).setElementAt(tile, y);
   }

/****************************************************************************/
/** Width

Return the tile matrix's width.
*/
public int
   width()
   {
      // Width is one past the rightmost column that holds any non-null entry. Null columns left by
      // growth or by removal are not counted.
      for (int x=columns_.size()-1; x >= 0; x--)
      {
         Vector column = (Vector)columns_.elementAt(x);
      	if (column == null) continue;
         for (int y=column.size()-1; y >= 0; y--)
         {
         	if (column.elementAt(y) == null) continue;
            return (x + 1);
         }
      }
      return 0;	
   }

/****************************************************************************/
/****************************************************************************/
private void
   createTileMatrix(
      int width,
      int height)
   {
      columns_ = new Vector(width);
     	for (int x=0; x<width; x++)
     	{
   		Vector v = new Vector(height);
   		columns_.addElement(v);
      }   
   }

/****************************************************************************/
/** Entry

Return the column for x, growing the matrix as needed so that x,y exists.
*/
private Vector
   entry(
      int x,
      int y)
   {
      int xSize = columns_.size();
      if (x >= xSize)
      {
         // Storage grows by doubling, so repeated growth stays cheap: x=5 with 4 columns gives
         // max(6, 8) = 8 columns. New slots are null, and a column is created only when first
         // reached. Any access, including getTile, can grow storage. Width and height ignore the
         // null tail, so the reported size does not change.
         columns_.setSize(Math.max(x+1, 2*xSize));
      }
      Vector column = (Vector)columns_.elementAt(x);
      if (column == null)
      {
      	// The initial capacity is y, so a negative y throws IllegalArgumentException here.
      	column = new Vector(y);
         columns_.setElementAt(column, x);
      }
   
      int ySize = column.size();
      if (y >= ySize)
      {
         column.setSize(Math.max(y+1, 2*ySize));
      }
      return column;   	
   }

/****************************************************************************/
/** Reflect about x axis

Invert the tile about the x axis.  This is done by reversing the order of
the elements in each column.
*/
private void
   reflectAboutXAxis()
   {
   	int height = height();
   	for (int x=width()-1; x >= 0; x--)
      {
         Vector column = (Vector)columns_.elementAt(x);
      	if (column == null) continue;
   
         // Setting every column to the same length makes the swap map y to height-1-y in every
         // column. With height 3, rows 0, 1, 2 become 2, 1, 0. Trimming drops only null slots,
         // since height is already past the last non-null entry.
         column.setSize(height);
   
         // Reverse the entries of the column
      	int lastY = height - 1;
      	for (int y=0; y<lastY; y++, lastY--)
        	{
			Object tmpObj = column.elementAt(y);
         	Object lastObj = column.elementAt(lastY);
            column.setElementAt(tmpObj, lastY);
            column.setElementAt(lastObj, y);
      	}
      }
   }

/****************************************************************************/
/** Reflect about y axis

Invert the tile about the y axis.  This is done by reversing the order of
the columns.

The contents of each cell are not inverted.
*/
private void
   reflectAboutYAxis()
   {
      // Columns swap pairwise about the middle: width 4 swaps 0 with 3 and 1 with 2. Only whole
      // columns move; the tiles themselves are not changed.
      int lastX = width() - 1;
    	for (int x=0; x<lastX; x++, lastX--)
     	{
   		Object tmpObj = columns_.elementAt(x);
         Object lastObj = columns_.elementAt(lastX);
         columns_.setElementAt(tmpObj, lastX);
         columns_.setElementAt(lastObj, x);
   	}
   }

/****************************************************************************/
/****************************************************************************/
private Vector columns_;   // vector of vector of TileContents

// ---------------------------------------------------------------------------
//
//  Creation
//
// ---------------------------------------------------------------------------

/****************************************************************************/
/** Constructor

Create an empty tile matrix.
*/
public TileMatrix() { createTileMatrix(4, 4); }

/** Constructor

Create a tile matrix with the given width and height.
*/
public TileMatrix(
   int width,
   int height)
   {
      createTileMatrix(width, height);
   }

}
