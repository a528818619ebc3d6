package ellarel.xworks.builder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Vector;

import ellarel.util.Assert;
import ellarel.util.MessageManager;


/**
 * Writes a net2sym parameters file in the project directory, runs net2sym on it, then deletes the
 * file.
 */
public class AldecInterface extends SymbolGenerator {

    //Returns the name of this generator.
    public String canGenerate() {
        return "FoundationSym";
    }
            
    //Only reads the project path; no files are added to filesToCreate.
    public void getFilesToGenerate( String outputDir, Vector filesToCreate ) {

        // The fallback here is the text "null", not a null reference.
        String projectPath = getXworksProperty( "ProjectPath", "null" );    
    }
        
    //Generates files to be used by Aldec
    public void generate() throws XworksGenerateException {

        String ellarelHome     = getXworksProperty( "FoundationPath" );
        String aldec          = getXworksProperty( "CoreGenPath" ); 
        String projectPath    = getXworksProperty( "ProjectPath" );
        String familyName     = Xworks.getFamily(); 
        Assert.notNull( ellarelHome );
        Assert.notNull( aldec );
        Assert.notNull( projectPath );
        Assert.notNull( familyName );
            
        String component_name = getGlobalProperty( "Component_Name" );
        Assert.notNull( component_name );
                
        // Any false result, whether from a bad project, an unwritable parameters file or a failed
        // launch or run, becomes an XworksGenerateException.
        if( !generateSymbolAndNetlist( ellarelHome, projectPath, component_name ) ) {
            throw new XworksGenerateException();
        }
    }
                                        
    //----------
    private static boolean generateSymbolAndNetlist( String ellarelHome, String projectPath, String component_name ) {         
            
        String separator = File.separator;

        //Create net2sym path 
        String net2sym;
        // The tool is expected in the exe directory under the FoundationPath property.
        net2sym = ellarelHome + separator + "exe" + separator + "net2sym.exe";
            
        // Do we need this?  
        FileNameManager.validateFileExistance( net2sym );
            
        //Check to make sure Project Path is set to a valid Foundation project.
        //If project path was not set from HDL or System Options menu.
        if( !(FileNameManager.validateFileExistance(projectPath+".pdf")) ) {
            MessageManager.errorMsg( "The current Project Path " + projectPath + " is not a valid Foundation project.  " +
                                     "Please set the Project Path in System Options to a valid Foundation project " +
                                     "before generating Foundation output." );
            return false;
        }

        //Create output file
        String net2symParametersFileName = projectPath+separator+component_name+".nsp";

        //Create the net2sym parameters file
        try {
            createNet2symParametersFile( component_name, net2symParametersFileName, projectPath );
        }
        catch ( IOException e ) {
            return false;
        }

        // The whole parameters file is passed as a single @-prefixed argument.
        String comline=net2sym+" @"+net2symParametersFileName;
        Process child = null;
        try {
            MessageManager.debugMsg("Executing: "+comline);
            // The tool path and the parameters file are passed as separate arguments, so spaces in
            // paths are kept; the output is merged and read so the tool cannot block on it.
            child = new ProcessBuilder( new String[] { net2sym, "@"+net2symParametersFileName } ).redirectErrorStream( true ).start();
            InputStream childOutput = child.getInputStream();
            byte[] buffer = new byte[4096];
            while( childOutput.read( buffer ) != -1 ) { }
            // A failed launch, an interruption or a non-zero exit value returns false.
            int exitValue = child.waitFor();
            if( exitValue != 0 ) {
                MessageManager.errorMsg( "Foundation symbol generator "+net2sym+" failed with exit value " + exitValue );
                return false;
            }
        } 
        catch (InterruptedException e ) {
            MessageManager.errorMsg( "Could not start Foundation symbol generator "+net2sym+" " + e );
            return false;
        }
        catch (IOException e ) {
            MessageManager.errorMsg( "Could not start Foundation symbol generator "+net2sym+" " + e );
            return false;
        }


        File temp = new File(net2symParametersFileName);
        // A failed delete is reported but does not change the result.
        if (!temp.delete()) {
            MessageManager.errorMsg("Failed to delete "+net2symParametersFileName);
        } else {
            MessageManager.debugMsg("Deleted "+net2symParametersFileName);
        }

        return true;    
        
    }


    //----------
    private static void createNet2symParametersFile(String fileRootName, String net2symParametersFileName, String resultDir) throws IOException {

        String separator = File.separator;
        // For fifo in /work/top this gives "-m fifo", "-s /work/top/fifo.xsf", "-e
        // /work/top/fifo.edn", "-p /work/top.pdf" and the quoted comment. The .pdf path matches
        // the project check made before the tool runs.
        String contents = "-m " + fileRootName + "\n" +
            " -s " + resultDir+separator+fileRootName +".xsf" + "\n" +
            " -e " + resultDir+separator+fileRootName +".edn" + "\n" +
            " -p " + resultDir+".pdf" + "\n" +
            " -c " + "\'" + "COREGen Module" + "\'";

        PrintWriter printWriter;
        try {
            // FileWriter replaces any existing file of that name.
            printWriter = new PrintWriter(new FileWriter( net2symParametersFileName ) );
            printWriter.println( contents );
            printWriter.close();
        } 
        catch ( IOException e ) {
            MessageManager.errorMsg( "Could not write net2sym file "+net2symParametersFileName+" " +e ); 
            // The error is reported here and rethrown; the caller turns it into false.
            throw(e);
        }

    }
}
