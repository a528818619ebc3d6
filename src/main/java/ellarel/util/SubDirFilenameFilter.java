package ellarel.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This implements the <code>FilenameFilter</code> interface to screen out
 * any files that are not directories.
 */
public class SubDirFilenameFilter implements FilenameFilter
{
    /**
     * Tests if a specified file should be included in a file list.
     *
     * @param   dir    the directory in which the file was found.
     * @param   name   the name of the file.
     * @return  <code>true</code> if and only if the name should be
     * included in the file list; <code>false</code> otherwise.
     * @see     java.io.FilenameFilter#accept(File, String)
     */
    public boolean accept(File dir, String name)
    {
        // The name is resolved against dir and checked on disk, so a missing entry is rejected.
        File file = new File(dir, name);

        if (file.isDirectory()) 
        {
            return(true);
        }
        else
        {
            return(false);
        }
    }
}
