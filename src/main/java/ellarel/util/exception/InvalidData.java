/*
 * Checked data-error exception whose message gets two leading newlines and a tab.
 */
package ellarel.util.exception;

public class InvalidData extends Exception {
    public InvalidData(){
        super("\n\n" + "\tData Error\n");
    }
    public InvalidData(String aMessage){
        super("\n\n" + "\t" + aMessage + "\n");
    }
}
