package ellarel.sim.dialog;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A <code>ValPanel</code> for a file parameter, with a Browse button
 * that opens a file dialog to choose the file.
 *
 */

public class FileValPanel extends ValPanel implements ActionListener {
    /**
     * Adds a third grid cell holding the Browse button after the label and text field.
     */
    Button browseButton;

    /**
     * Construct an <code>FileValPanel</code>.
     *
     * @param	name		the name of the panel
     * @param	value		the current value of the parameter.
     */
    public FileValPanel(String name, String value) {
        super(name, value);
        browseButton = new Button("Browse");
		add(browseButton);
		browseButton.addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == browseButton) {
			FileDialog fileDialog = new FileDialog(CustomizerDialog.getFrame(this));
			fileDialog.show();
			// getFile gives only the file name, without its directory, and null when the dialog is
			// cancelled, which leaves the text field as it was.
			if (fileDialog.getFile() != null)
				textField.setText(fileDialog.getDirectory() + fileDialog.getFile());
		}
	}
}
