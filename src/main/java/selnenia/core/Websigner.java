/*
 * Modal, undecorated dialog that shows the files to decrypt and the certificates from the Windows
 * store, then lets the user view a certificate or choose one for decryption. The constructor does
 * all setup and, when the store lists at least one certificate, shows the dialog itself, so the
 * constructor call blocks until the dialog is hidden or disposed. Decrypt passes the chosen
 * entry's private key to Store and hides the dialog. Exit, or closing the window, asks for
 * confirmation and sets signerstatus to "-1", which callers read through getSignerStatus after the
 * blocking call returns. Selection works by table row index into WindowsStore's alias list, which
 * getTableEntries fills in the constructor.
 */
package selnenia.core;

import emas.certviewer.CertViewer;

import selnenia.EVault;
import selnenia.Store;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

public class Websigner extends javax.swing.JDialog {

    private String toBeSignedData;
    private String toBedisplayed = "";
    /**
     * Static, so one value is shared by every instance of the dialog.
     */
    private static String toBeSignedFile;
    private String pkcs7Base64Encoded;
    private P12Store p12Store;
    private WindowsStore windowsStore;

    CertViewer me = null;

    /**
     * Created once when the class loads and shared by all instances.
     */
    static EVault fileencdec = new EVault();

    /**
     * "1" unless the user confirms exit, which sets "-1"; a successful Decrypt leaves it at "1".
     */
    String signerstatus = "1";

    /**
     * In folder mode the input is a directory path, otherwise it is shown as given. Everything
     * below runs before the dialog is shown, because the setVisible(true) near the end blocks
     * under the modal setting.
     */
    public Websigner(String input) {
        setModal(true);
        try {
            // Failure to switch look and feel is only printed; the dialog still builds with the
            // current one.
            UIManager.setLookAndFeel(new com.sun.java.swing.plaf.windows.WindowsLookAndFeel());
        } catch (UnsupportedLookAndFeelException ex) {
            System.out.println(ex);
        }
        final ImageIcon bg2 = new ImageIcon(getClass().getResource("/images/wallpaper.png"));
        setAlwaysOnTop(true);
        setContentPane(new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                // Drawing at x = -240 moves the image left, so its first 240 pixels fall outside
                // the panel.
                g.drawImage(bg2.getImage(), -240, 0, null);
            }
        });

        this.setUndecorated(true);
        initComponents();
        getRootPane().setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.lightGray, Color.GRAY));

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent we) {
                closemethod();
            }
        });

        URL url = Util.class.getClassLoader().getResource("images/e_icon.png");
        if (url != null) {
            setIconImage(Toolkit.getDefaultToolkit().getImage(url));
        }
        setTitle("emSigner");
        // in folder mode, list every .enc file of the input directory
        String tbs = "";
        try {
            // In folder mode only names ending in ".enc" are kept, one absolute path per line. For
            // a folder holding a.enc and b.txt the text becomes the path of a.enc plus "\n". A
            // non-directory path, or any exception while listing, replaces the text with a message
            // instead.
            if (Store.getisfolderFlag()) {
                File inputdir = new File(input);
                if (inputdir.isDirectory()) {
                    File listFiles[] = inputdir.listFiles();
                    for (int i = 0; i < listFiles.length; i++) {
                        if (listFiles[i].getName().endsWith(".enc")) {
                            tbs += listFiles[i].getAbsolutePath() + "\n";
                        }
                    }
                } else {
                    tbs = "Please select valid input directory";
                }
            } else {
                tbs = input;
            }
        } catch (Exception ex) {
            tbs = "Error in reading input files";
            ex.printStackTrace();
        }
        jTextAreaTBS.setText(tbs);

        windowsStore = new WindowsStore();
        // A null status means the Windows store could not be opened; the table then shows only a
        // message row, and the constructor returns without showing the dialog.
        String initStatus = windowsStore.init(null, null);
        if (initStatus == null) {
            jTableWindows.setModel(Util.getMessageDefaultTableModel("Windows Store init failed", ""));
            return;
        }
        TableEntriesBean tableEntries = windowsStore.getTableEntries(false, null);
        // The dialog is shown only when at least one alias is listed; in both branches the Store
        // loader is hidden first.
        if (tableEntries != null && tableEntries.getAliases().size() > 0) {
            jTableWindows.setModel(tableEntries.getTableModel());
            Store.getLoader().setVisible(false);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the window. For a 1920 by 1080 screen and a 480 by 320 dialog this gives 960
            // - 240 = 720 and 540 - 160 = 380.
            setLocation(screenSize.width / 2 - getWidth() / 2, screenSize.height / 2 - getHeight() / 2);
            setVisible(true);
        } else {
            Store.getLoader().setVisible(false);

        }

    }

    @SuppressWarnings("unchecked")

    private void initComponents() {

        viewCertificate = new javax.swing.JButton();
        jButtonSign = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jLabelLogo = new javax.swing.JLabel();
        jLabelFiles = new javax.swing.JLabel();
        jScrollPaneTBS = new javax.swing.JScrollPane();
        jTextAreaTBS = new javax.swing.JTextArea();
        jLayeredPaneWindows = new javax.swing.JLayeredPane();
        jScrollPaneWindows = new javax.swing.JScrollPane();
        jTableWindows = new javax.swing.JTable();
        jLabelStore = new javax.swing.JLabel();
        jLabelCopyright = new javax.swing.JLabel();
        jLabelVersion = new javax.swing.JLabel();

        // Close requests from the window system are ignored here; the window listener added in the
        // constructor routes them to closemethod instead.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        setUndecorated(true);
        viewCertificate.setBackground(new java.awt.Color(0, 96, 172));
        viewCertificate.setFont(new java.awt.Font("Calibri", java.awt.Font.BOLD, 13));
        viewCertificate.setForeground(new java.awt.Color(255, 255, 255));
        viewCertificate.setText("View Certificate");
        viewCertificate.setToolTipText("View Certificate Details");
        viewCertificate.setBorder(null);
        viewCertificate.setContentAreaFilled(false);
        viewCertificate.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        viewCertificate.setFocusPainted(false);
        viewCertificate.setFocusable(false);
        viewCertificate.setOpaque(true);
        viewCertificate.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/images/View-Certificate_button2.png")));
        viewCertificate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewCertificateActionPerformed(evt);
            }
        });

        jButtonSign.setBackground(new java.awt.Color(0, 96, 172));
        jButtonSign.setFont(new java.awt.Font("Calibri", java.awt.Font.BOLD, 13));
        jButtonSign.setForeground(new java.awt.Color(255, 255, 255));
        jButtonSign.setText("Decrypt");
        jButtonSign.setToolTipText("Click here to decrypt");
        jButtonSign.setBorder(null);
        jButtonSign.setContentAreaFilled(false);
        jButtonSign.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonSign.setFocusable(false);
        jButtonSign.setOpaque(true);
        jButtonSign.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/images/Decrypt_button2.png")));
        jButtonSign.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSignActionPerformed(evt);
            }
        });

        jButtonCancel.setBackground(new java.awt.Color(0, 96, 172));
        jButtonCancel.setFont(new java.awt.Font("Calibri", java.awt.Font.BOLD, 13));
        jButtonCancel.setForeground(new java.awt.Color(255, 255, 255));
        jButtonCancel.setText("Exit");
        jButtonCancel.setToolTipText("Click here to exit");
        jButtonCancel.setBorder(null);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonCancel.setFocusable(false);
        jButtonCancel.setOpaque(true);
        jButtonCancel.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/images/Exit_button2.png")));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jLabelLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/logo_emsigner.png"))); // NOI18N

        jLabelFiles.setFont(new java.awt.Font("Calibri", java.awt.Font.BOLD, 12));
        jLabelFiles.setText("File(s) to decrypt ");

        jTextAreaTBS.setColumns(20);
        jTextAreaTBS.setEditable(false);
        jTextAreaTBS.setFont(new java.awt.Font("Calibri", java.awt.Font.PLAIN, 12));
        jTextAreaTBS.setRows(5);
        jScrollPaneTBS.setViewportView(jTextAreaTBS);

        jTableWindows.setFont(new java.awt.Font("Calibri", java.awt.Font.PLAIN, 12));
        jTableWindows.setFocusable(false);
        // Single selection keeps getSelectedRow meaningful as the one chosen certificate for the
        // Decrypt and View Certificate actions.
        jTableWindows.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableWindows.getTableHeader().setReorderingAllowed(false);
        jTableWindows.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableWindowsMouseClicked(evt);
            }

            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTableWindowsMousePressed(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTableWindowsMouseReleased(evt);
            }
        });
        jScrollPaneWindows.setViewportView(jTableWindows);
        jTableWindows.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        // The layered pane has no layout manager of its own, so the scroll pane needs explicit
        // bounds matching the 90-pixel height the vertical group gives the pane.
        jScrollPaneWindows.setBounds(0, 0, 460, 90);
        jLayeredPaneWindows.add(jScrollPaneWindows, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jLabelStore.setFont(new java.awt.Font("Calibri", java.awt.Font.BOLD, 12)); // NOI18N
        jLabelStore.setText("Certificate Store");

        jLabelCopyright.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
        jLabelCopyright.setForeground(new java.awt.Color(102, 102, 102));
        jLabelCopyright.setText("Copyright \u00a9 2016. Example Corp. All Rights Reserved");

        jLabelVersion.setText("v2.0");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelStore, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 163, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                .add(layout.createSequentialGroup()
                .add(viewCertificate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 105, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButtonSign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 69, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jButtonCancel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 62, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPaneTBS, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.LEADING, jLayeredPaneWindows)))
                .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(jLabelFiles, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 163, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelLogo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 122, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(0, 0, Short.MAX_VALUE))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelVersion)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 205, Short.MAX_VALUE)
                .add(jLabelCopyright)))
                .addContainerGap())
                );
        // Links the Decrypt and Exit buttons so they share one width; the later VERTICAL link does
        // the same for height.
        layout.linkSize(new java.awt.Component[]{jButtonCancel, jButtonSign}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelLogo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabelFiles)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPaneTBS, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE)
                .add(4, 4, 4)
                .add(jLabelStore)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLayeredPaneWindows, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(viewCertificate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jButtonCancel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jButtonSign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(0, 1, Short.MAX_VALUE)))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabelCopyright)
                .add(jLabelVersion)))
                );
        layout.linkSize(new java.awt.Component[]{jButtonCancel, jButtonSign}, org.jdesktop.layout.GroupLayout.VERTICAL);

        // pack sizes the dialog from the group layout; the constructor's centring uses this size.
        pack();
    }

    /**
     * Sets the Store status flag before any checks, so it stays set even when the method returns
     * early. The selected row indexes the alias list; no selection gives -1 and is refused, as is
     * a row past the list's end.
     */
    private void jButtonSignActionPerformed(java.awt.event.ActionEvent evt) {
        String alias = null;
        KeystoreEntry keystoreEntry = null;

        Store.setStatusflag(true);
        if (jLayeredPaneWindows.isVisible()) {
            int selectedRow = jTableWindows.getSelectedRow();
            if (selectedRow >= windowsStore.getAliasesList().size() || selectedRow < 0) {
                System.out.println("Please select a valid certificate");
                JOptionPane.showMessageDialog(this, "Please select the certificate");
                return;
            }
            alias = windowsStore.getAliasesList().get(selectedRow);
            // Passes null as the parent frame, so any prompt the store raises has no owner window.
            keystoreEntry = windowsStore.getKeyStoreEntry(alias, null);
        }
        // keystoreEntry stays null when the layered pane is hidden, so the method stops here with
        // the keystore message.
        if (keystoreEntry == null) {
            JOptionPane.showMessageDialog(this, "Unable to get the Keystore");
            return;
        }
        if (!keystoreEntry.isReady()) {
            JOptionPane.showMessageDialog(this, "Unable to get the Keystore");
            return;
        }
        // hand the selected certificate's private key over for decryption
        Store.setPrivatekey(keystoreEntry.getPrivateKey());
        // Hiding ends the modal wait in the constructor without changing signerstatus, which tells
        // callers a key was chosen.
        setVisible(false);

    }

    /**
     * Repeats closemethod's logic. Yes disposes the dialog with status "-1", and No leaves it open
     * and unchanged.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        int result = JOptionPane.showConfirmDialog(this,
                "Do you want to exit ?",
                "Cancel",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
            signerstatus = "-1";
            dispose();
        } else {
            return;
        }
    }

    /**
     * Accepts directories, so a file chooser can browse into them, plus names ending in .p12,
     * .P12, .pfx or .PFX in exactly those casings. "key.pfx" passes, "key.Pfx" does not.
     */
    private static class P12Filter extends FileFilter {

        @Override
        public boolean accept(File f) {
            return f.getName().endsWith(".p12")
                    || f.getName().endsWith(".P12")
                    || f.getName().endsWith(".pfx")
                    || f.getName().endsWith(".PFX")
                    || f.isDirectory();
        }

        @Override
        public String getDescription() {
            return "P12/PFX Files";
        }
    }

    /**
     * Uses the same row check as Decrypt, then opens a certificate viewer for the chosen alias. A
     * missing certificate does nothing, and any exception, such as a certificate that is not X.509
     * failing the cast, is only logged.
     */
    private void viewCertificateActionPerformed(java.awt.event.ActionEvent evt) {
        System.out.println("@@@@@@@@@@@@@viewCertificateActionPerformed@@@@@@@@@@  " + getSize());
        String alias = null;

        if (jLayeredPaneWindows.isVisible()) {
            int selectedRow = jTableWindows.getSelectedRow();
            if (selectedRow >= windowsStore.getAliasesList().size() || selectedRow < 0) {
                System.out.println("Please select a certificate");
                JOptionPane.showMessageDialog(this, "Please select the certificate");
                return;
            }
            alias = windowsStore.getAliasesList().get(selectedRow);

            Certificate certificate = null;
            try {
                certificate = windowsStore.getCertificate(alias);
                if (certificate != null) {
                    X509Certificate x509Certificate = (X509Certificate) certificate;
                    System.out.println("certificate" + x509Certificate.getIssuerDN());
                    me = new CertViewer(null, x509Certificate);
                    // Closing the viewer window hides it instead of relying on its own close
                    // setting.
                    me.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosing(WindowEvent e) {
                            me.setVisible(false);
                        }
                    });
                    me.setVisible(true);
                }
            } catch (Exception ex) {
                Logger.getLogger(Websigner.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void jTableWindowsMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void jTableWindowsMouseReleased(java.awt.event.MouseEvent evt) {                                            
    }                                           

    private void jTableWindowsMousePressed(java.awt.event.MouseEvent evt) {                                           
    }    
    
    /**
     * Runs when the window is asked to close. Only a Yes answer sets status "-1" and disposes, and
     * disposing ends the modal wait in the constructor.
     */
    public void closemethod(){        
        int result = JOptionPane.showConfirmDialog(this,
                "Do you want to exit ?",
                "Cancel",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
            signerstatus = "-1";
            dispose();
        } else {
            return;
        }
        
    }
    
    /**
     * Read after the blocking constructor returns: "-1" means the user chose to exit, "1" means
     * they did not.
     */
    public String getSignerStatus() {        
        return signerstatus;
    }
    


    /**
     * Runs the dialog on the event dispatch thread with the literal text "null" as input, which
     * outside folder mode is shown as the file list.
     */
    public static void main(String args[])
    {        
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new Websigner("null").setVisible(true);
            }
        });
    }
    private javax.swing.JButton viewCertificate;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonSign;
    private javax.swing.JLabel jLabelCopyright;
    private javax.swing.JLabel jLabelLogo;
    private javax.swing.JLabel jLabelFiles;
    private javax.swing.JLabel jLabelStore;
    private javax.swing.JLabel jLabelVersion;
    private javax.swing.JLayeredPane jLayeredPaneWindows;
    private javax.swing.JScrollPane jScrollPaneTBS;
    private javax.swing.JScrollPane jScrollPaneWindows;
    private javax.swing.JTable jTableWindows;
    private javax.swing.JTextArea jTextAreaTBS;
    
}
