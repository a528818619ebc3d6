package ellarel.util;

import java.awt.TextArea;
import java.io.Writer;

/**
 * A MessageOutput is used by a MessageManager to output messages to output
 * elements such as text areas and output files.
 * See MessageManager for details on how the manager uses MessageOutput
 * objects.
 */
class MessageOutput
{
    // field
    private Object outputElement = null;
    private String commentString; // partial line prepended when non-null

    /**
     * create a MessageOutput with a Writer or TextArea element and a comment
     * @param element this is a Writer or TextArea object
     * @param comment this partial line of text is prepended to all output
     * @see java.io.Writer
     */
    MessageOutput(Object element, String comment)
    {
        // The element is checked first. An improper element leaves outputElement null, but the
        // comment is still set.
        this(element);

        setComment(comment);
    }

    /**
     * create a MessageOutput with a Writer or TextArea element
     * @param element this is a Writer or TextArea object
     * @see java.io.Writer
     */
    MessageOutput(Object element)
    {
        // Only Writer and TextArea are kept. Anything else, including null, is reported on
        // System.out and left null, and outputMessage then skips it.
        if ((element instanceof Writer) || (element instanceof TextArea))
        {
            outputElement = element;
        }
        else
        {
            System.out.println("MessageManager output of improper type.");
        }
    }

    /**
     * Set the comment to the passed text string.  The comment is prepended
     * to every message sent to this output element.
     * @param comment the comment
     */
    void setComment(String comment)
    {
        commentString = comment;
    }

    /**
     * return the output element of this MessageOutput
     */
    Object getOutputElement()
    {
        return(outputElement);
    }

    /**
     * return the comment of this MessageOutput
     */
    String getComment()
    {
        return(commentString);
    }

    /**
     * return true if this MessageOutput has a comment to prepend
     */
    boolean isComment()
    {
        // Only null means no comment, and a commented element suppresses chuckAnAlert's fallback
        // dialog.
        if (commentString == null)
        {
            return(false);
        }

        return(true);
    }
}
