/*
 * A modal dialog with four fields for the SMTP host, user name, password and sender. Save only
 * hides it, so the typed values stay in the package-private fields, which MailF16 reads directly.
 */
package F16;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The SMTP server settings that merge and sign mails with when native mail is off.
 */
public class SMTPDialog extends JDialog {

    JTextField jTextFieldhost = new JTextField(20);
    JTextField jTextFieldusername = new JTextField(20);
    JPasswordField jPasswordFieldsmtppassword = new JPasswordField(20);
    JTextField jTextFieldfrom = new JTextField(20);

    public SMTPDialog(Dialog owner) {
        // Modal, so setVisible(true) blocks the caller until Save hides the dialog.
        super(owner, "SMTP server settings", true);
        // Four rows of two columns, each a label followed by its field.
        JPanel fields = new JPanel(new GridLayout(4, 2, 5, 5));
        fields.add(new JLabel("SMTP host"));
        fields.add(jTextFieldhost);
        fields.add(new JLabel("User name"));
        fields.add(jTextFieldusername);
        fields.add(new JLabel("Password"));
        fields.add(jPasswordFieldsmtppassword);
        fields.add(new JLabel("From"));
        fields.add(jTextFieldfrom);
        JButton jButtonSave = new JButton("Save");
        jButtonSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Hides rather than disposes, so the field values survive for later reads and for
                // reopening.
                setVisible(false);
            }
        });
        add(fields, BorderLayout.CENTER);
        add(jButtonSave, BorderLayout.SOUTH);
        pack();
    }
}
