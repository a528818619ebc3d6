package ellarel.cad.pldir.tile;

import ellarel.cad.base.VirtexSites;
import ellarel.cad.base.X4KSites;
import ellarel.sim.base.Family;
import ellarel.util.exception.BadArgumentException;
import ellarel.util.exception.LogicErrorException;

/****************************************************************************/
/****************************************************************************/
/** Tile factory

A factory class is used because TileMatrix will need to create new
tiles to fill the vector to accomodate.  Rather than conditionalize
these calls, use this factory instead.
*/
/****************************************************************************/
/****************************************************************************/
public abstract class TileGenerator
{

/****************************************************************************/
/** Get architecture

Return the architecture.
*/
public static String
   getArchitecture()
   {
      switch (architecture_)
      {
         case X4K:   return Family.X4K;
         case X4KE:  return Family.X4KE;
         case X4KEX: return Family.X4KEX;
         case VIRTEX: return Family.VIRTEX;
      }
      return null;
   }

/****************************************************************************/
/** Is site

Return true if the integer is a site.
*/
public static boolean
   isSite(
      int site)
   {
      switch (architecture_)
      {
         case X4K:
         case X4KE:
         case X4KEX: return X4KSites.isSite(site);
         case VIRTEX: return VirtexSites.isSite(site);
      }
      return false;
   }

/****************************************************************************/
/** New tile

Return a new TileContents for the architecture set with setArchitecture.
*/
public static TileContents
   newTile()
   throws LogicErrorException
   {   
      switch (architecture_)
      {
         case X4K:
         case X4KE:
         // All three X4K variants share X4KTile and X4KSites; only VIRTEX uses different classes.
         case X4KEX: return new X4KTile();
         case VIRTEX: return new VirtexTile();
      }
      throw new LogicErrorException("TileGenerator", "newTile", "setArchitecture has not been called");
   }

/****************************************************************************/
/** Set architecture

Set the architecture.
*/
public static void
   setArchitecture(
      String architecture)
   throws BadArgumentException
   {
      // Matching ignores case. A null name throws NullPointerException here. An unknown name
      // throws BadArgumentException and leaves the previous architecture in place.
      if (architecture.equalsIgnoreCase(Family.X4K))
      {
         architecture_ = X4K;
      }
      else if (architecture.equalsIgnoreCase(Family.X4KE))
      {
         architecture_ = X4KE;
      }
      else if (architecture.equalsIgnoreCase(Family.X4KEX))
      {
         architecture_ = X4KEX;
      }
      else if (architecture.equalsIgnoreCase(Family.VIRTEX))
      {
         architecture_ = VIRTEX;
      }
      else
      {
         throw new BadArgumentException("TileGenerator", "setArchitecture", "family", architecture);
      }
   }

/****************************************************************************/
/** Site to string

Return the site as a string or "?" if not a site.
*/
public static String
   siteToString(
      int site)
   {
      String string = null;
      switch (architecture_)
      {
         case X4K:
         case X4KE:
         case X4KEX: string = X4KSites.toString(site); break;
         case VIRTEX: string = VirtexSites.toString(site); break;
      }
      // This covers both an unset architecture and a site lookup that returns null.
      if (string == null)
      {
         string = "?";
      }
      return string;
   }

/****************************************************************************/
/** String to site

Return the site as an integer or -1 if not a site.
*/
public static int
   stringToSite(
      String site)
   {
      switch (architecture_)
      {
         case X4K:
         case X4KE:
         case X4KEX: return X4KSites.fromString(site);
         case VIRTEX: return VirtexSites.fromString(site);
      }
      return -1;
   }

/****************************************************************************/
/****************************************************************************/
private static final int X4K   = 0;
private static final int X4KE  = 1;
private static final int X4KEX = 2;
private static final int VIRTEX = 3;
/**
 * The value -1 means no architecture is set. Until setArchitecture succeeds, getArchitecture
 * returns null, isSite returns false, siteToString returns "?", stringToSite returns -1, and
 * newTile throws. The field is static, so one architecture applies to every caller at a time.
 */
private static int architecture_ = -1;
}
