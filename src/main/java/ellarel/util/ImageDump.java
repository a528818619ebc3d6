/*
 * Reads each file named on the command line and prints Java source that embeds its bytes. The
 * output has three parts: a getter that builds an Image from a byte array through the default
 * Toolkit, a writer that restores the file into a directory, and the byte array literal itself.
 * dump does the reading and printing. writeImage is the helper that the printed writer calls back
 * into, so generated code depends on this class keeping its name and package.
 */
package ellarel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
* This class dumps images in a form that they can be used to create image code for class
*/
public class ImageDump
{
    static public void main(String[] args)
    {
        for (int i = 0; i < args.length; i++)
        {
            // Each argument is handled on its own; a read failure prints a message and returns,
            // and the loop goes on to the next file.
            dump(args[i]);
        }
    }

    static public void dump(String file)
    {
        File       imageFile = new File(file);

        if (imageFile.canRead())
        {
            byte[] bytes;

            try
            {
                // The array is sized from the file length, cast to int.
                bytes = new byte[(int)imageFile.length()];

                FileInputStream fin = new FileInputStream(imageFile);

                try
                {
                    fin.read(bytes);
                }
                finally
                {
                    fin.close();
                }
            }
            catch (IOException e)
            {
                System.out.println("Error reading image " + file + " : " + e);
                return;
            }

            if (bytes == null)
            {
                System.out.println("No data for image " + file);
                return;
            }

            // The base name is everything before the last dot, e.g. "logo.gif" gives "logo"; a
            // name with no dot makes lastIndexOf return -1 and substring throw.
            String baseName = imageFile.getName().substring(0, imageFile.getName().lastIndexOf("."));
            // Capitalizes the first letter, so "logo" yields getLogoImage, writeLogoImage and the
            // array logoBytes; an empty base name such as from ".gif" makes substring(0, 1) throw.
            String varName = baseName.substring(0, 1).toUpperCase() + baseName.substring(1, baseName.length());

            System.out.println("    /**");
            System.out.println("     * retrieve the image for " + varName);
            System.out.println("     * @return the image");
            System.out.println("     */");
            System.out.println("    static public Image get" + varName + "Image()");
            System.out.println("    {");
            System.out.println("        return Toolkit.getDefaultToolkit().createImage(" + baseName + "Bytes);");
            System.out.println("    }");
            System.out.println();

            System.out.println("    /**");
            System.out.println("     * write the image to disk for " + varName + ".");
            System.out.println("     * Useful if you need to edit the image.");
            System.out.println("     * @param dir the directory to write in");
            System.out.println("     * @return true if success, false otherwise");
            System.out.println("     */");
            System.out.println("    static public boolean write" + varName + "Image(java.io.File dir)");
            System.out.println("    {");
            System.out.println("        return ellarel.util.ImageDump.writeImage(dir,");
            System.out.println("                                                \"" + imageFile.getName() + "\",");
            System.out.println("                                                " + baseName + "Bytes);");
            System.out.println("    }");
            System.out.println();

            // The array field is named baseName + "Bytes", the same name the getter and writer
            // printed above refer to.
            System.out.print("    static private byte[] " + baseName + "Bytes = {");

            boolean leadingTab = true;
            int countPerLine = 0;

            for (int i = 0; i < bytes.length; i++)
            {
                // Starts a new indented line before the first byte and again after every ninth.
                if (leadingTab)
                {
                    System.out.println();
                    System.out.print("        ");

                    leadingTab = false;
                }

                byte curByte = bytes[i];

                // Bytes print as signed decimals, so 0xFF appears as -1, which is a valid byte
                // literal.
                System.out.print(curByte);

                // Every element except the last is followed by a comma, so the literal has no
                // trailing comma.
                if (i < bytes.length - 1)
                {
                    System.out.print(", ");
                }

                countPerLine++;

                // The counter resets after reaching 9, giving nine values per line; 20 bytes print
                // as lines of 9, 9 and 2.
                if (countPerLine > 8)
                {
                    leadingTab = true;
                    countPerLine = 0;
                }
            }

            // For an empty file, the opening brace is followed directly by this line break and the
            // closing brace.
            System.out.println();
            System.out.println("    };");
            System.out.println();
        }
        else
        {
            System.out.println("Can't read image " + file);
        }
    }

    /**
     * Writes the bytes to imageDir/imageFilename, replacing any existing file. It returns false on
     * any IOException, including failure to open the file, and true otherwise. The stream is
     * closed in the finally block even when the write fails.
     */
    static public boolean writeImage(File   imageDir,
                                     String imageFilename,
                                     byte[] bytes)
    {
        try
        {
            File imageFile = new File(imageDir, imageFilename);

            FileOutputStream out = new FileOutputStream(imageFile);

            try
            {
                out.write(bytes);
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            return(false);
        }

        return(true);
    }
}
