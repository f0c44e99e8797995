/*
 * Modal password prompt that records whether the user confirmed or cancelled and exposes the typed
 * characters. OK and Cancel are handled through action commands, and a shared key listener maps
 * Escape to cancel and Enter on a focused button to that button. Closing the window also counts as
 * cancel. Callers show it with setVisible(true), which blocks until the dialog is hidden, then
 * read getSelectedOption and, for OK, getPassword.
 */
package selnenia.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class PasswordDialog extends javax.swing.JDialog implements ActionListener{
    
    public static final String OPTION_OK = "OK";
    public static final String OPTION_CANCEL = "CANCEL";
/**
 * Filled only by the OK button's generated handler; getPassword reads the text field itself
 * instead of this array.
 */
char[] password;

    /**
     * Null until the user acts; set to OPTION_OK or OPTION_CANCEL just before the dialog is
     * hidden.
     */
    private String selectedOption;
    
    public String getSelectedOption() {
        return selectedOption;
    }

    public char[] getPassword() {
        return jPasswordField.getPassword();
    }
    
    /**
     * The third super argument makes the dialog modal, which is what lets setVisible(true) block
     * the caller until a choice is made.
     */
    public PasswordDialog(JFrame parentFrame, String message) {
        super(parentFrame, message, true);
         initComponents();
        setSize(328, 140);
        setLocationRelativeTo(parentFrame);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent we) {
                // closing the dialog counts as cancel
                selectedOption = OPTION_CANCEL;
            }
        });
        
        // The OK button ends up with two action listeners, this one and the one added in
        // initComponents, so a click both records OK and copies the password.
        jButtonOK.setActionCommand(OPTION_OK);
        jButtonOK.addActionListener(this);    
        jButtonOK.addKeyListener(keyListener);
        jButtonCancel.setActionCommand(OPTION_CANCEL);
        jButtonCancel.addActionListener(this);
        jButtonCancel.addKeyListener(keyListener);
        // Enter in the field fires "PASSWORD", which matches neither branch of actionPerformed,
        // and the key listener only reacts to Enter on a button. So Enter here leaves the dialog
        // open.
        jPasswordField.setActionCommand("PASSWORD");
        jPasswordField.addActionListener(this);
        jPasswordField.addKeyListener(keyListener);
        
    }

  
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabelPassword = new javax.swing.JLabel();
        jPasswordField = new javax.swing.JPasswordField();
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        // With a null layout each component is placed by its setBounds values inside the 328 by
        // 140 size set in the constructor.
        getContentPane().setLayout(null);

        jLabelPassword.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 10)); // NOI18N
        jLabelPassword.setText("Enter Password");
        getContentPane().add(jLabelPassword);
        jLabelPassword.setBounds(10, 30, 79, 20);
        getContentPane().add(jPasswordField);
        jPasswordField.setBounds(100, 30, 170, 20);

        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonOK);
        jButtonOK.setBounds(120, 60, 47, 23);

        jButtonCancel.setText("Cancel");
        getContentPane().add(jButtonCancel);
        jButtonCancel.setBounds(190, 60, 65, 23);

       
    }

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {                                          
         password = jPasswordField.getPassword();
        
    }                                         

    
        /**
         * Compares exact action commands, so only the two button commands change selectedOption;
         * any other command is ignored.
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            String cmd = e.getActionCommand();			
            if (cmd.equals(OPTION_OK)) {
                selectedOption=OPTION_OK;
                setVisible(false);
            } else
                if (cmd.equals(OPTION_CANCEL)) {
                    selectedOption=OPTION_CANCEL;
                    setVisible(false);
                }
        }
        
        /**
         * A field initializer, so it exists before the constructor body attaches it to the three
         * components. Escape on any of them cancels, and Enter acts only when a button has focus:
         * Enter on Cancel cancels, Enter on OK confirms.
         */
        KeyListener keyListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE || 
                        (e.getSource() == jButtonCancel && e.getKeyCode() == KeyEvent.VK_ENTER)) {
                    selectedOption = OPTION_CANCEL;
                    setVisible(false);
                }
                if (e.getSource() == jButtonOK && e.getKeyCode() == KeyEvent.VK_ENTER) {                    
                    selectedOption = OPTION_OK;
                    setVisible(false);
                }
            }
        };
    
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JLabel jLabelPassword;
    private javax.swing.JPasswordField jPasswordField;
}
