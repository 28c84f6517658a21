/*
 * Modal dialog holding the help charset as editable text. A caller sets the charset, shows the
 * dialog, which blocks because it is modal until OK or the window's close hides it, and then reads
 * getCharset.
 */
package oracle.help.navigator;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

/** The modal help options dialog: the charset in a field, and OK to close. */
public class OptionsDialog extends Dialog
{
    private TextField _charsetField = new TextField(16);

    public OptionsDialog(Frame owner)
    {
        // The title is set from the bundle after this call, since super must come first.
        super(owner, "", true);
        ResourceBundle rb = ResourceBundle.getBundle("oracle.help.resource.Generic", Locale.getDefault());
        setTitle(rb.getString("options.title"));
        setLayout(new FlowLayout());
        add(new Label(rb.getString("options.charset")));
        add(_charsetField);
        Button okButton = new Button(rb.getString("options.ok"));
        okButton.addActionListener(new _actionListener());
        add(okButton);
        pack();
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    public void setCharset(String charset)
    {
        _charsetField.setText(charset);
    }

    public String getCharset()
    {
        // Returns the field's text as typed, neither trimmed nor checked; it may be empty.
        return _charsetField.getText();
    }

    protected void processWindowEvent(WindowEvent e)
    {
        // Closing hides the dialog just as OK does, so either way the caller gets the field's
        // text.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            setVisible(false);
        super.processWindowEvent(e);
    }

    private class _actionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            setVisible(false);
        }
    }
}
