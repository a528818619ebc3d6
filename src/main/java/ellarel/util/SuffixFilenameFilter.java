package ellarel.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This implements the <code>FilenameFilter</code> interface to screen out
 * any files that don't have a particular suffix(es).
 */
public class SuffixFilenameFilter implements FilenameFilter
{
    // field
    private java.lang.String suffixes[];

    /**
     * Create a <code>SuffixFilenameFilter</code> from an array of
     * <code>java.lang.String</code> suffixes.
     * @param suffixes Only filenames with these suffixes match.
     */
    public SuffixFilenameFilter(java.lang.String suffixes[])
    {
        // The caller's array is kept, and its entries are uppercased in place, so the caller sees
        // them changed.
        this.suffixes = suffixes;

        // always do case-insensitive matches

        for (int i = 0; i < this.suffixes.length; i++)
        {
            // Suffixes are plain endings, not extensions. For example, "java" matches "Foo.JAVA"
            // and also "NOJAVA".
            this.suffixes[i] = this.suffixes[i].toUpperCase();
        }
    }

    /**
     * Create a <code>SuffixFilenameFilter</code> from a single
     * <code>java.lang.String</code> suffix.
     * @param suffix Only filenames with this suffix match.
     */
    public SuffixFilenameFilter(java.lang.String suffix)
    {
        this.suffixes = new java.lang.String[1];
        this.suffixes[0] = suffix.toUpperCase();
    }

    /**
     * Tests if a specified file should be included in a file list.
     * @param   dir    the directory in which the file was found.
     * @param   name   the name of the file.
     * @return  <code>true</code> if and only if the name should be
     * included in the file list; <code>false</code> otherwise.
     * @see java.io.FilenameFilter#accept(File, String)
     */
    public boolean accept(java.io.File dir, java.lang.String name)
    {
        // Accepts on the first matching suffix, so an empty suffix array accepts nothing.
        for (int i = 0; i < suffixes.length; i++)
        {
            if (testName(name, suffixes[i]) == true)
            {
                return(true);
            }
        }

        return(false);
    }

    /**
     * Tests is a specified name should be included in a filename list.
     * @param   name   the filename.
     * @param   suffix the upper-case suffix to match.
     * @return  <code>true</code> if and only if the name should be
     * included in the file list; <code>false</code> otherwise.
     */
    private boolean testName(java.lang.String name, java.lang.String suffix)
    {
        // Uppercased with the default locale, the same way the suffixes were.
        name = name.toUpperCase();

        if (name.endsWith(suffix))
        {
            return(true);
        }

        return(false);
    }
}
