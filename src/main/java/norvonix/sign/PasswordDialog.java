/*
 * Modal password prompt whose caller blocks in setVisible(true) until a choice is made. The
 * buttons, Enter in the field and the key bindings all end the same way: selectedOption is set to
 * OPTION_OK or OPTION_CANCEL and the dialog is hidden. The caller then reads getSelectedOption
 * and, on OK, getPassword.
 */
package norvonix.sign;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

public class PasswordDialog extends JDialog implements ActionListener {

    public static final String OPTION_OK = "OK";
    public static final String OPTION_CANCEL = "CANCEL";
    char password[];
    /**
     * Null until the user picks OK or Cancel; callers compare it against OPTION_OK and
     * OPTION_CANCEL.
     */
    private String selectedOption;
    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JLabel jLabelPassword;
    private JPasswordField jPasswordField;

    public String getSelectedOption() {
        return selectedOption;
    }

    /**
     * Reads the field directly on each call, returning the current text as a fresh array.
     */
    public char[] getPassword() {
        return jPasswordField.getPassword();
    }

    public PasswordDialog(JFrame parentFrame, String message) {
        // The true argument makes the dialog modal, which lets callers such as
        // P12Store.askPassword block on setVisible until a choice is made.
        super(parentFrame, message, true);
        initComponents();
        setSize(328, 140);
        setLocationRelativeTo(parentFrame);
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent we) {
            }
        });
        jButtonOK.setActionCommand(OPTION_OK);
        jButtonOK.addActionListener(this);
        jButtonOK.addKeyListener(keyListener);

        jButtonCancel.setActionCommand(OPTION_CANCEL);
        jButtonCancel.addActionListener(this);
        jButtonCancel.addKeyListener(keyListener);

        // Pressing Enter in the field fires the command "PASSWORD", which actionPerformed treats
        // the same as OK.
        jPasswordField.setActionCommand("PASSWORD");
        jPasswordField.addActionListener(this);
        jPasswordField.addKeyListener(keyListener);
    }

    private void initComponents() {
        jLabelPassword = new JLabel();
        jPasswordField = new JPasswordField();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        // With a null layout, every component needs explicit bounds, set after each is added. The
        // fixed dialog size of 328 by 140 fits these positions.
        getContentPane().setLayout(null);



        jLabelPassword.setFont(new Font("Tahoma", Font.BOLD, 10));
        jLabelPassword.setText("Enter Password");
        getContentPane().add(jLabelPassword);
        jLabelPassword.setBounds(10, 30, 79, 20);
        getContentPane().add(jPasswordField);
        jPasswordField.setBounds(100, 30, 170, 20);

        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });


        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(120, 60, 47, 23);

        jButtonCancel.setText("Cancel");

        getContentPane().add(jButtonCancel);
        jButtonCancel.setBounds(190, 60, 65, 23);


    }

    private void jButtonOKActionPerformed(ActionEvent evt) {
        password = jPasswordField.getPassword();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals(OPTION_OK) || cmd.equals("PASSWORD")) {
            selectedOption = OPTION_OK;
            setVisible(false);
        } else if (cmd.equals(OPTION_CANCEL)) {
            selectedOption = OPTION_CANCEL;
            setVisible(false);
        }
    }
    KeyListener keyListener = new KeyAdapter() {

        @Override
        public void keyPressed(KeyEvent e) {

            // Escape on the field or on either button cancels, and so does Enter on the Cancel
            // button; Enter on OK accepts. Both branches only record the option and hide the
            // dialog, which returns control to the waiting caller.
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE || (e.getSource() == jButtonCancel && e.getKeyCode() == KeyEvent.VK_ENTER)) {
                selectedOption = OPTION_CANCEL;
                setVisible(false);
            }
            if ((e.getSource() == jButtonOK && e.getKeyCode() == KeyEvent.VK_ENTER)) {
                selectedOption = OPTION_OK;
                setVisible(false);
            }

        }
    };
}
