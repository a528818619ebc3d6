package ellarel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

/**
* <code>FileCopier</code> is class that can be used to copy files with
* optionally including files based on a <code>FilenameFilter</code>
* object.
*/
public class FileCopier
{
    /**
     * Null means every file is copied. The filter is applied only to plain files in copyDirectory,
     * never to directories or to copyFile calls.
     */
    private FilenameFilter filter = null;

    /**
    * Creates a <code>FileCopier</code> that will copy a file or directory.
    * No files will be exluded.
    */
    public FileCopier()
    {
    }

    /**
    * Creates a <code>FileCopier</code> that will copy a file or directory.
    * Any files that match the <code>FilenameFilter</code> will be
    * included.
    * @param filter the <code>FilenameFilter</code> to check against
    * @see java.io.FilenameFilter#accept(File, String)
    * @see ellarel.util.SuffixFilenameFilter
    * @see ellarel.util.SubDirFilenameFilter
    */
    public FileCopier(FilenameFilter filter)
    {
        this.filter = filter;
    }

    /**
    * Copy all directory contents recursively from a given source directory
    * path to a given target directory path.  The target directory and any
    * directories it contains will be created if necessary.  If the
    * <code>FilenameFilter</code> is non-<code>null</code>, only copy files
    * accepted by the <code>FilenameFilter</code>;  all other files will be
    * ignored.
    * @param sourcePath the source directory path
    * @param targetPath the target directory path
    * @exception IOException if a read or write error occurs
    * @exception SecurityException if read access to files is unauthorized
    */
    public boolean copyDirectory(String sourcePath,
                                 String targetPath)
        throws IOException, SecurityException
    {
        return (copyDirectory(new File(sourcePath), new File(targetPath)));
    }

    /**
    * Copy all directory contents recursively from a given source directory
    * path to a given target directory path.  The target directory and any
    * directories it contains will be created if necessary.  If the
    * <code>FilenameFilter</code> is non-<code>null</code>, only copy files
    * accepted by the <code>FilenameFilter</code>;  all other files will be
    * ignored.
    * @param sourceDir the source directory
    * @param targetDir the target directory
    * @exception IOException if a read or write error occurs
    * @exception SecurityException if read access to files is unauthorized
    */
    public boolean copyDirectory(File sourceDir, File targetDir)
        throws IOException, SecurityException
    {
        // A source that is not a readable directory gives false, and nothing is copied or created.
        if (!sourceDir.isDirectory())
        {
            return (false);
        }

        if (!sourceDir.canRead())
        {
            return (false);
        }

        String[] files = sourceDir.list();
        // Stays true only if every entry copies. A failure is recorded and the loop goes on with
        // the remaining entries.
        boolean result = true;

        for (int i = 0; i < files.length; i++)
        {
            File f = new File(sourceDir, files[i]);

            // Each subdirectory is created in the target before its files are filtered, so empty
            // directories can appear when the filter accepts nothing inside them.
            if (f.isDirectory())
            {
                File target = new File(targetDir, files[i]);

                if (target.exists() == false)
                {
                    if (target.mkdirs() == false)
                    {
                        MessageManager.errorMsg("Couldn't create directory: " +
                                                target.getPath());
                        result = false;
                        // A directory that cannot be created is skipped together with its whole
                        // subtree.
                        continue;
                    }
                }

                // Unlike &&, the &= operator always evaluates the recursive call, so later entries
                // are still copied after a failure.
                result &= copyDirectory(f, target);
            }
            else
            {
                boolean doCopy = true;

                if (filter != null)
                {
                    doCopy = filter.accept(sourceDir, files[i]);
                }

                if (doCopy == true)
                {
                    result &= copyFileToDirectory(f, targetDir);
                }
            }
        }

        return (result);
    }

    /**
    * Copy <code>File</code> to the given directory.  The target
    * directory and any directories it contains will be created if
    * necessary.  The filename filter is not applied.
    * @param source the file to copy
    * @param targetDir the directory in which the file should be placed
    * @exception IOException if a read or write error occurs
    * @exception SecurityException if read access to the file is unauthorized
    */
    public boolean copyFileToDirectory(File source, File targetDir)
        throws IOException, SecurityException
    {
        if (!source.canRead())
        {
            return (false);
        }

        // The copy keeps the source file name.
        File target = new File(targetDir, source.getName());

        return (copyFile(source, target));
    }

    /**
    * Copy <code>File</code> to the given target file.  The target
    * directory and any directories it contains will be created if
    * necessary.  The filename filter is not applied.
    * @param source the file to copy
    * @param target the target file
    * @exception IOException if a read or write error occurs
    * @exception SecurityException if read access to the file is unauthorized
    */
    public boolean copyFile(File source, File target)
        throws IOException, SecurityException
    {
        if (!source.canRead())
        {
            return (false);
        }

        // The target must have a parent path. For a bare name getParent returns null, and new
        // File(null) throws.
        File parent = new File(target.getParent());

        if (parent.exists() == false)
        {
            if (parent.mkdirs() == false)
            {
                MessageManager.errorMsg("Couldn't create directory: " +
                                        parent.getPath());
                return (false);
            }
        }

        // The whole file is held in memory in one array sized by length().
        byte[] data = new byte[(int)source.length()];
        FileInputStream fileStream;

        fileStream = new FileInputStream(source);
        int count = 0;

        try
        {
            while (count < data.length)
            {
                int n = fileStream.read(data, count, data.length - count);

                if (n < 0)
                {
                    break;
                }

                count += n;
            }
        }
        finally
        {
            fileStream.close();
        }

        // An existing target file is overwritten.
        FileOutputStream output = new FileOutputStream(target);

        try
        {
            output.write(data, 0, count);
        }
        finally
        {
            output.close();
        }

        return (true);
    }
}
