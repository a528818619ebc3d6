package ellarel.sim.base;

/**
 * Add information to a running simulator.
 * Interface for classes which will attach to a running simulator
 * and add any needed information (such as directory name, libraries, etc.).
 * 
 */
public interface SimInfoInterface {
    /**
     * Set the working directory.
     * Set the current working directory the simulator is using.<br>
     * 
     * @param working_directory String that contains the pathname for the working 
     * directory that the simulator is using.  
     */
    public void setWorkingDirectory(String working_directory);

}
