package F16;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PRAcroForm;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfEncryptor;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.SimpleBookmark;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import emascertviewer.CertViewer;

import taldenex.KeystoreEntry;
import taldenex.ReadFiles;
import taldenex.TableEntriesBean;
import taldenex.Util;
import taldenex.Websigner;
import taldenex.WindowsStore;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.FileChooserUI;

import org.bouncycastle.asn1.x509.X509Name;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pro.signer.Applet;
import pro.signer.SignerDetails;

import util.PdfSigner;

/**
 * Its fields are shared between the event-thread handlers and the worker thread that the sign
 * button starts: keystoreEntry, sendMail, isnativeMail, serialNo, tray and logData are all set
 * before the worker runs, and the worker then reads them.
 */
public class F16Signer extends JDialog {

    /**
     * Filled by initialize. The sign and view handlers index its alias list with the table's
     * selected row, so the row order of the table model has to match the order of that list.
     */
    private WindowsStore windowsStore;
    /**
     * Holds the certificate viewer most recently opened by viewCertificateActionPerformed. That
     * viewer's window-closing listener hides it through this field.
     */
    CertViewer me = null;
    final CountDownLatch count = new CountDownLatch(1);
    /**
     * Set by the sign handler only after isReady() is confirmed. signFile reads its private key
     * and certificate chain on the worker thread.
     */
    KeystoreEntry keystoreEntry = null;
    /**
     * Copied from F16SignerDetails at each sign click. mergeandsign and the mail setup read these
     * copies, not the static settings.
     */
    boolean sendMail;
    boolean isnativeMail;
    /**
     * The retry prompt in writeLogs shows this single option, so index 0 means "try the download
     * again".
     */
    String[] options = {"Download log file"};
    /**
     * Result dialogs in mergeandsign treat index 0 as plain acknowledgement and any other index
     * except CLOSED_OPTION as a request to save the log.
     */
    String[] logOptions = {"ok", "Download log file"};
    /**
     * A new loader is created on each sign click. mergeandsign hides it before every message box
     * so the box is not left behind the progress window.
     */
    F16Loader tray=null;
    boolean threadStop = false;
    /**
     * One SMTP dialog lives as long as this dialog, so values typed into it persist between
     * openings. The sign handler checks its fields, and MailF16.configureServer receives it for
     * every mail.
     */
    SMTPDialog smtp=new SMTPDialog(this);
    /**
     * The selected certificate's serial number in hex. It is written into every log row.
     */
    String serialNo = null;
    StringBuffer logData=new StringBuffer();
    /**
     * Written by the worker thread, either from the return value of mergeandsign or from an
     * exception's message.
     */
    String finalstatus;
    private javax.swing.JButton jButtonSMTP;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonSign;
    private javax.swing.JLabel jLabelCopyright;
    private javax.swing.JLabel jLabelSelect;
    private javax.swing.JLabel jLabelVersion;
    private javax.swing.JLabel jLabelImage;
    private javax.swing.JScrollPane jScrollPaneWindows;
    private javax.swing.JTable jTableWindows;
    private javax.swing.JButton viewCertificate;

    public F16Signer() {

        // The dialog is modal, so the setVisible(true) call in initialize blocks the constructor's
        // caller until the dialog is disposed.
        setModal(true);
        try {
            // The look and feel is installed globally before any component is created, so every
            // widget built below takes it. If it is unsupported, the failure is only logged and
            // the dialog is still built.
            javax.swing.UIManager.setLookAndFeel(new WindowsLookAndFeel());
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(Websigner.class.getName()).log(Level.SEVERE, null, ex);
        }

        try {
            dispose();
        } catch (Exception ex) {

            ex.printStackTrace();
        }

        // Swing allows setUndecorated only while the dialog is not displayable, so it has to come
        // before pack() in initComponents. jButtonClose stands in for the missing title-bar close
        // box.
        setUndecorated(true);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.lightGray, Color.GRAY));
        this.getContentPane().setBackground(Color.WHITE);
        // The icon is looked up through Util's class loader. If the resource is absent, the
        // default window icon stays.
        URL iconurl = Util.class.getClassLoader().getResource("images/e_icon.png");
        if (iconurl != null) {
            setIconImage(Toolkit.getDefaultToolkit().getImage(iconurl));
        }
        setTitle("emSigner");

        // The SMTP link is greyed out when mail is sent natively or not at all, because only SMTP
        // mode reads the values typed into that dialog.
        if (F16SignerDetails.isIsnativeMail() || !F16SignerDetails.isSendMail()) {
            jButtonSMTP.setEnabled(false);
            jButtonSMTP.setForeground(Color.LIGHT_GRAY);
        }

        String csvpath = F16SignerDetails.getCsvpath();

        ReadFiles readCSV = new ReadFiles();
        // getCSVConfiguration2 returns false when the file cannot be used. The status is set to
        // "start" right after, so any later error or success code replaces it.
        boolean csvStatus = readCSV.getCSVConfiguration2(csvpath);
        F16SignerDetails.setFinalStatus("start");
        if (!csvStatus) {
            JOptionPane.showMessageDialog(F16Signer.this, "Sorry! It seems incorrect CSV file. Please select an appropriate CSV file and proceed.", "emSigner", JOptionPane.ERROR_MESSAGE);
            F16SignerDetails.getImageLoader().dispose();
            setVisible(false);
            dispose();
            F16SignerDetails.setFinalStatus("error - in csv file");
            return;
        }

        List<String> primaryList = readCSV.getPrimaryFiles();
        List<String> secondaryList = readCSV.getSecondaryFiles();
        int size1 = 0;
        int size2 = 0;
        // Counts the non-blank names in each column. For example, a primary column of ["a.pdf",
        // ""] gives size1 = 1.
        for (int i = 0; i < primaryList.size(); i++) {
            if (!primaryList.get(i).isEmpty()) {
                size1++;
            }
        }

        for (int i = 0; i < secondaryList.size(); i++) {
            if (!secondaryList.get(i).isEmpty()) {
                size2++;
            }
        }

        // The file is rejected only when both columns are blank. If just one column has names, the
        // dialog still opens, but every row then lacks a partner and mergeandsign skips it.
        if (size1 == 0 && size2 == 0) {
            JOptionPane.showMessageDialog(F16Signer.this, "Sorry! It seems incorrect CSV entries. Please select an appropriate CSV file and proceed.", "emSigner", JOptionPane.ERROR_MESSAGE);
            F16SignerDetails.getImageLoader().dispose();
            setVisible(false);
            dispose();
            F16SignerDetails.setFinalStatus("error - in csv file");
            return;
        }
        // When initialize succeeds it shows this modal dialog, so the constructor does not return
        // until the dialog is closed.
        initialize();
    }

    /**
     * Shows the loader window, opens the Windows store, and lists its usable certificates in the
     * table. There are two failure paths. If the store cannot be opened, the table shows a message
     * and the dialog stays hidden. If no certificate qualifies, the dialog is disposed and the
     * error status is recorded.
     */
    public final void initialize() {
        
        F16SignerDetails.getImageLoader().setVisible(true);
        F16SignerDetails.getImageLoader().change("Initiating signing request....");
  
		System.out.println("continue process");
		System.out.println("Exctracting certificates from store");
        windowsStore = new WindowsStore();
        // A null return from init means the store could not be opened.
        String initStatus = windowsStore.init(null, null);
        if (initStatus == null) {
            jTableWindows.setModel(Util.getMessageDefaultTableModel("Windows Store init failed", ""));
            return;
        }
        // The expiry and issuer filters come from SignerDetails rather than F16SignerDetails. They
        // decide which aliases, and so which table rows, appear.
        TableEntriesBean tableEntries = windowsStore.getTableEntries(SignerDetails.isexpirycheck(), SignerDetails.getfilterissuername());
        if (tableEntries == null || tableEntries.getAliases().size() <= 0) {
            dispose();
            F16SignerDetails.getImageLoader().dispose();
            JOptionPane.showMessageDialog(F16Signer.this, "Sorry! Digital Signature Certificate Missing Please plugin the token & click on process to proceed with signing", "emSigner", JOptionPane.ERROR_MESSAGE);
			F16SignerDetails.setFinalStatus("error - in certificate store");
            return;
        }
		jTableWindows.setModel(tableEntries.getTableModel());
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog on the screen. This uses the size that pack() computed in
        // initComponents. For example, a 1366-pixel-wide screen and a 500-pixel dialog give x =
        // 683 - 250 = 433.
        setLocation(d.width / 2 - getWidth() / 2, d.height / 2 - getHeight() / 2);
        F16SignerDetails.getImageLoader().dispose();
        // Modal show: this call blocks until closeApplet or one of the exit handlers disposes the
        // dialog.
        setVisible(true);
    }

    /**
     * Creates every widget, routes each listener to its handler method, and lays the widgets out
     * with GroupLayout. It ends with pack(), which fixes the size that initialize centres on
     * screen.
     */
    private void initComponents() {

        viewCertificate = new javax.swing.JButton();
        jButtonSign = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jLabelImage = new javax.swing.JLabel();
        jLabelCopyright = new javax.swing.JLabel();
        jLabelSelect = new javax.swing.JLabel();
        jScrollPaneWindows = new javax.swing.JScrollPane();
        jTableWindows = new javax.swing.JTable();
        jButtonSMTP = new javax.swing.JButton();
        jLabelVersion = new javax.swing.JLabel();
        jButtonClose = new javax.swing.JButton();

        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setResizable(false);
        // Closing the window calls formWindowClosing, which has an empty body, so the title-bar
        // path sets no final status.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        viewCertificate.setBackground(new java.awt.Color(0, 96, 172));
        viewCertificate.setFont(new java.awt.Font("Calibri", java.awt.Font.BOLD, 13)); // NOI18N
        viewCertificate.setForeground(new java.awt.Color(255, 255, 255));
        viewCertificate.setText("View Certificate");
        viewCertificate.setToolTipText("View Certificate Details");
        // With content-area filling off but opacity on, the button paints its plain blue
        // background instead of the look-and-feel button face. The same pair of settings is used
        // on the other two action buttons.
        viewCertificate.setContentAreaFilled(false);
        viewCertificate.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        viewCertificate.setFocusable(false);
        viewCertificate.setOpaque(true);
        viewCertificate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewCertificateActionPerformed(evt);
            }
        });

        jButtonSign.setBackground(new java.awt.Color(0, 96, 172));
        jButtonSign.setFont(new java.awt.Font("Calibri", java.awt.Font.BOLD, 13)); // NOI18N
        jButtonSign.setForeground(new java.awt.Color(255, 255, 255));
        jButtonSign.setText("Merge & Sign");
        jButtonSign.setToolTipText("Click here to digitally sign");
        jButtonSign.setContentAreaFilled(false);
        jButtonSign.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonSign.setFocusable(false);
        jButtonSign.setOpaque(true);
        jButtonSign.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSignActionPerformed(evt);
            }
        });

        jButtonCancel.setBackground(new java.awt.Color(0, 96, 172));
        jButtonCancel.setFont(new java.awt.Font("Calibri", java.awt.Font.BOLD, 13)); // NOI18N
        jButtonCancel.setForeground(new java.awt.Color(255, 255, 255));
        jButtonCancel.setText("Exit");
        jButtonCancel.setToolTipText("Click here to exit");
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonCancel.setFocusable(false);
        jButtonCancel.setOpaque(true);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jLabelImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/logo_emsigner.png"))); // NOI18N

        jLabelCopyright.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10)); // NOI18N
        jLabelCopyright.setForeground(new java.awt.Color(102, 102, 102));
        jLabelCopyright.setText("    Copyright © 2016. Sample Vendor Corp. All Rights Reserved");

        jLabelSelect.setFont(new java.awt.Font("Calibri", java.awt.Font.BOLD, 12)); // NOI18N
        jLabelSelect.setText("Please select the certificate to sign");

        jTableWindows.setFont(new java.awt.Font("Calibri", java.awt.Font.PLAIN, 12)); // NOI18N
        jTableWindows.setFocusable(false);
        jTableWindows.setRowHeight(20);
        // Single-row selection is set here and on the column model below. As a result,
        // getSelectedRow names exactly one certificate, or returns -1 when no row is selected.
        jTableWindows.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableWindows.getTableHeader().setReorderingAllowed(false);
        // All three mouse handlers have empty bodies. Selection itself is read only when a button
        // is pressed.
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

        jButtonSMTP.setForeground(new java.awt.Color(51, 51, 255));
        // The HTML underline, together with no fill and a hand cursor, makes this button look like
        // a link.
        jButtonSMTP.setText("<html><u>SMTP server settings</u></html>");
        jButtonSMTP.setContentAreaFilled(false);
        jButtonSMTP.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButtonSMTP.setFocusable(false);
        jButtonSMTP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSMTPActionPerformed(evt);
            }
        });

        jLabelVersion.setForeground(new java.awt.Color(102, 102, 102));
        jLabelVersion.setText("    v2.0");

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/close.png"))); // NOI18N
        jButtonClose.setBorder(null);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setFocusable(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(0, 0, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jButtonSMTP, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                    .add(GroupLayout.TRAILING, jButtonClose)))
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jLabelVersion, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabelCopyright, GroupLayout.PREFERRED_SIZE, 273, GroupLayout.PREFERRED_SIZE))
            .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabelImage, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                    .add(jLabelSelect, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(viewCertificate)
                        .add(129, 129, 129)
                        .add(jButtonSign, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                        .add(21, 21, 21)
                        .add(jButtonCancel, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
                    .add(jScrollPaneWindows, GroupLayout.PREFERRED_SIZE, 470, GroupLayout.PREFERRED_SIZE))
                .add(0, 12, Short.MAX_VALUE))
        );
        // Vertical layout, from the top: the logo and prompt beside the close icon, then the
        // 110-pixel-high table, the SMTP link, the button row, and last the footer labels aligned
        // on their baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(24, 24, 24)
                        .add(jLabelImage)
                        .add(11, 11, 11)
                        .add(jLabelSelect, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                    .add(jButtonClose))
                .add(4, 4, 4)
                .add(jScrollPaneWindows, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jButtonSMTP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(16, 16, 16)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(viewCertificate)
                    .add(jButtonSign)
                    .add(jButtonCancel))
                .addPreferredGap(LayoutStyle.RELATED, 22, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelCopyright)
                    .add(jLabelVersion))
            )
        );

        getAccessibleContext().setAccessibleName("null");
        getAccessibleContext().setAccessibleParent(null);
        pack();
    }

    /**
     * Checks that a certificate row is selected, that its key store entry is ready, and that mail
     * settings are complete. Then it starts two threads, one that shows the progress window and
     * one that runs mergeandsign. Moving the work off the event thread keeps the dialog painting
     * while files are processed. Any failed check returns before a thread starts.
     */
    private void jButtonSignActionPerformed(ActionEvent evt) {
        final String source1=F16SignerDetails.getSource1();
        final String source2=F16SignerDetails.getSource2();
        final String csvpath=F16SignerDetails.getCsvpath();
        final String mergedPath=F16SignerDetails.getMergedPath();
        final String signedpath=F16SignerDetails.getSignedpath();
        
        String commonName = null;
        String serialNumber = null;
        F16SignerDetails.getImageLoader().dispose();
        // Creates the merged and signed output folders, together with any missing parent folders.
        // A failed mkdirs is not detected here, and it shows up later as a write or sign failure
        // for each row.
        if(!new File(mergedPath).exists() || !new File(mergedPath).isDirectory()){
            new File(mergedPath).mkdirs();
        }
        if(!new File(signedpath).exists() || !new File(signedpath).isDirectory()){
            new File(signedpath).mkdirs();
        }
        tray = new F16Loader(this);
		String alias = null;
        int selectedRow = jTableWindows.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected. The upper bound guards against a
        // table that has more rows than the alias list.
        if (selectedRow < windowsStore.getAliasesList().size() && selectedRow >= 0) {
            alias = windowsStore.getAliasesList().get(selectedRow);
            keystoreEntry = windowsStore.getKeyStoreEntry(alias, null);
            if (keystoreEntry == null) {
                JOptionPane.showMessageDialog(F16Signer.this, "Unable to get the Keystore");
                return;
            }
            if (!keystoreEntry.isReady()) {
                JOptionPane.showMessageDialog(F16Signer.this, "Unable to get the Keystore");
                return;
            }
            X509Certificate cert = keystoreEntry.getCertificate();
            // Bouncy Castle parses the subject DN. If the DN has no CN attribute, a placeholder
            // text is used for the common name instead.
            X509Name subjectName = new X509Name(cert.getSubjectDN().getName());
            commonName = subjectName.getValues(X509Name.CN).size() > 0 ? subjectName.getValues(X509Name.CN).get(0).toString() : "Could not be retrieved";
            // Hex form of the serial number. For example, a serial of 255 becomes "ff", which is
            // then written into every log row.
            serialNumber = cert.getSerialNumber().toString(16);
            serialNo=serialNumber;
        } else {
            System.out.println("Please select a valid certificate");
            JOptionPane.showMessageDialog(F16Signer.this, "Please select the certificate");
            return;
        }
        
        sendMail = F16SignerDetails.isSendMail();
        isnativeMail = F16SignerDetails.isIsnativeMail();
        // Validation depends on the mail mode. SMTP mode checks the fields typed into the SMTP
        // dialog, and native mode checks the values held in F16SignerDetails. In both modes, any
        // blank value stops the run before anything is merged.
        if (sendMail) {
            if (!isnativeMail) {
                String smtpHost = smtp.jTextFieldhost.getText();
                String smtpUsername = smtp.jTextFieldusername.getText();
                String smtpPassword = new String(smtp.jPasswordFieldsmtppassword.getPassword());
                String smtpFromID = smtp.jTextFieldfrom.getText();
                String mailsubject = F16SignerDetails.getMailsubject();
                String mailContent = F16SignerDetails.getMailContent();
                if (smtpHost.isEmpty() || smtpUsername.isEmpty() || smtpPassword.isEmpty() || smtpFromID.isEmpty() || mailsubject.isEmpty() || mailContent.isEmpty()) {
                    JOptionPane.showMessageDialog(F16Signer.this,"Please configure the SMTP server details","emSigner", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } else {
                String smtpHost = F16SignerDetails.getSmtpHost();
                String smtpUsername = F16SignerDetails.getSmtpUsername();
                String smtpPassword = F16SignerDetails.getSmtpPassword();
                String smtpFromID = F16SignerDetails.getSmtpFromID();
                String mailsubject = F16SignerDetails.getMailsubject();
                String mailContent = F16SignerDetails.getMailContent();
                if (smtpHost.isEmpty() || smtpUsername.isEmpty() || smtpPassword.isEmpty() || smtpFromID.isEmpty() || mailsubject.isEmpty() || mailContent.isEmpty()) {
                    JOptionPane.showMessageDialog(F16Signer.this,"Please configure the SMTP server details","emSigner", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }

        // The SMTP link is disabled once a run starts, so mail settings cannot be changed while
        // rows are being mailed.
        jButtonSMTP.setEnabled(false);
        jButtonSMTP.setForeground(Color.LIGHT_GRAY);
        // The progress window is shown from its own thread, so that showing it cannot hold up the
        // start of the worker below.
        Thread load = new Thread() {
            @Override
            public void run() {
                tray.setVisible(true);

            }
        };
        load.start();

        Thread newthread = new Thread() {
            @Override
            public void run() {
                try {
                    // mergeandsign returns "canceled", a "success~merged~signed~mailed" string, or
                    // an "error - ..." text. An exception instead leaves its localized message in
                    // finalstatus.
                    finalstatus = mergeandsign(source1, source2, csvpath, mergedPath, signedpath, sendMail);
					tray.setVisible(false);
                } catch (Exception ex) {
                    finalstatus = ex.getLocalizedMessage();
                    ex.printStackTrace();
					tray.setVisible(false);
                }
               // After a cancel, the dialog stays open and Exit is re-enabled (mergeandsign had
               // disabled it), so the user can try again. Every other outcome closes the dialog
               // and publishes the status.
               if(finalstatus.equals("canceled")){
                    jButtonCancel.setEnabled(true);
                    jButtonCancel.setForeground(Color.white);
                }else{
                    closeApplet();
                    F16SignerDetails.setFinalStatus(finalstatus);
                }
            }
        };
        newthread.start();

    }

    /**
     * Asks for confirmation. Yes records "-1" as the final status, closes the dialog, and resets
     * PdfSigner.pagecounts when an applet is present. No leaves everything as it was.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {

        int result = JOptionPane.showConfirmDialog(F16Signer.this, "Do you want to exit from Web Signer?", "Cancel",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
            F16SignerDetails.getImageLoader().dispose();
            System.out.println("final status -1");
            F16SignerDetails.setFinalStatus("-1");
            this.dispose();
            if(F16SignerDetails.getApplet() != null) PdfSigner.pagecounts = 0;
        } else {
            return;
        }
    }

    /*************************************************************
     * ** All the supporting methods follow from here onwards** *
     *************************************************************/
    /**
     * Filter for P12/PFX Files
     */
    private static class P12Filter extends FileFilter {

        /**
         * Accepts names ending in ".p12" or ".pfx" in all-lower or all-upper case, so a mixed-case
         * name such as "k.Pfx" is refused. Folders are accepted so that the user can browse into
         * them.
         */
        @Override
        public boolean accept(File f) {
            return (f.getName().endsWith(".p12") || f.getName().endsWith(".P12") || f.getName().endsWith(".pfx") || f.getName().endsWith(".PFX") || f.isDirectory());
        }

        @Override
        public String getDescription() {
            return "P12/PFX Files";
        }
    }

    /**
     * Maps the selected row to its alias and opens a viewer for that certificate. A null
     * certificate returns silently, and any exception, including a certificate that is not X.509
     * failing the cast, is printed and swallowed.
     */
    private void viewCertificateActionPerformed(ActionEvent evt) {

        String alias = null;
        int selectedRow = jTableWindows.getSelectedRow();
        if (selectedRow < windowsStore.getAliasesList().size() && selectedRow >= 0) {
            alias = windowsStore.getAliasesList().get(selectedRow);
            Certificate c = null;
            try {
                c = windowsStore.getCertificate(alias);
                if (c == null) {
                    return;
                }
                me = new CertViewer(null, (X509Certificate) c);
                // The listener only hides the viewer. The object stays in the field until the next
                // view replaces it.
                me.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        me.setVisible(false);
                    }
                });
                me.setVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            JOptionPane.showMessageDialog(F16Signer.this, "Please select the certificate");
            return;
        }

    }

    private void jTableWindowsMouseReleased(MouseEvent evt) {

    }

    private void jTableWindowsMousePressed(MouseEvent evt) {

    }

    private void jTableWindowsMouseClicked(MouseEvent evt) {

    }

    private void jButtonSMTPActionPerformed(ActionEvent evt) {

        // The same SMTP dialog is shown each time, so values entered earlier are still there.
        smtp.repaint();
        smtp.setVisible(true);

    }

    private void formWindowClosing(WindowEvent evt) {

    }

    /**
     * Behaves the same as the Exit button: after confirmation it records "-1", disposes the
     * dialog, and resets the page count when an applet is present.
     */
    private void jButtonCloseActionPerformed(ActionEvent evt) {
       
        int result = JOptionPane.showConfirmDialog(F16Signer.this, "Do you want to exit from Web Signer?", "Cancel",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
            F16SignerDetails.getImageLoader().dispose();
            System.out.println("final status -1");
            F16SignerDetails.setFinalStatus("-1");
            this.dispose();
            if(F16SignerDetails.getApplet() != null) PdfSigner.pagecounts = 0;
        } else {
            return;
        }
    }
    
     /**
      * Processes the CSV rows in order. For each row it pairs the primary file in source1 with the
      * secondary file in source2, merges them, saves an unencrypted copy, encrypts the merge when
      * the row has a password, signs it into signedPath, and mails it when asked. It then uses the
      * counters to pick a summary dialog, and returns a status that it also stores in
      * F16SignerDetails. Any cancel from the signer ends the run at once with "canceled".
      */
     public String mergeandsign(String source1,String source2,String csvpath,String mergedPath,String signedPath, boolean sendMail){
        // A local variable that shadows the finalstatus field. It becomes false on any sign or
        // mail failure and in every failure summary, and it decides the returned status.
        boolean finalstatus=true;
        String failedToMerge="Failed to merge : ";
        String failedToSign="Failed to sign : ";
        String failedToMail="Failed to mail : ";
        // Collects the output names of files that failed to mail, one per line after the prefix.
        // Some of the failure summaries pass it to the Applet.
        String mailfailedName="Failed to mail : ";
        Applet applet=new Applet();
        int mergingSuccess=0;
        int signingSuccess=0;
        int mailingSuccess=0;
        int finalmail=0;
        
        

        File inputFolder1 = new File(source1);
        File inputFolder2=new File(source2);
         
        // Each early error hides the progress window, shows a message, and returns an "error -
        // ..." string. No row has been touched at that point.
        if(!inputFolder1.isDirectory()){
            tray.setVisible(false);
            JOptionPane.showMessageDialog(null,inputFolder1+" is not a "+"valid directory","emSigner",JOptionPane.ERROR_MESSAGE);
            return "error - "+inputFolder1+" is not a valid directory";
        }

        if(!inputFolder2.isDirectory()){
            tray.setVisible(false);
            JOptionPane.showMessageDialog(null,inputFolder2+" is not a "+"valid directory","emSigner",JOptionPane.ERROR_MESSAGE);
            return "error - "+inputFolder2+" is not a valid directory";
        }

        // The match ignores case, so "X.PDF" counts toward the check that each folder holds at
        // least one PDF. Which files are actually paired comes only from the CSV names.
        final FilenameFilter pdfFilter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".pdf");
            }
        };

        File[] listFiles1 = inputFolder1.listFiles(pdfFilter);
         if(listFiles1.length==0){
            F16SignerDetails.setFinalStatus("error - in folder selection");
            String foldername=inputFolder1.getName();
            tray.setVisible(false);
            JOptionPane.showMessageDialog(null," Sorry! Documents missing. It seems there are no documents inside ("+foldername+") folder. Please select an appropriate folder and proceed.","emSigner", JOptionPane.ERROR_MESSAGE);
            return "error - "+inputFolder1+" is empty";
        }
        
        File[] listFiles2 = inputFolder2.listFiles(pdfFilter);
            if(listFiles2.length==0){
             F16SignerDetails.setFinalStatus("error - in folder selection");
            String foldername=inputFolder2.getName();
            tray.setVisible(false);
            JOptionPane.showMessageDialog(null," Sorry! Documents missing. It seems there are no documents inside ("+foldername+") folder. Please select an appropriate folder and proceed.","emSigner", JOptionPane.ERROR_MESSAGE);
            return "error - "+inputFolder2+" is empty";
            }

       ReadFiles readCSV=new ReadFiles();
       // The CSV is read again here, so a file edited after the dialog opened is used as it now
       // stands. Every list is read at index i for each primary row, so the secondary, password
       // and mail lists need at least as many entries as primaryList.
       boolean csvStatus=readCSV.getCSVConfiguration2(csvpath);
       List<String> primaryList = readCSV.getPrimaryFiles();
       List<String> secondaryList = readCSV.getSecondaryFiles();
       List<String> passwordList = readCSV.getFilePasswords();
       List<String> mailList = readCSV.getMailIDS();
       
       int mergefailedcount=0;
       // Both lists start with every non-blank name. A name is removed when its row signs, so
       // whatever is left at the end is the set of unsigned files passed to applet.setFiles.
       // remove drops only the first matching entry.
       List<String> firstmergefile=new ArrayList<>();
       List<String> secondmergefile=new ArrayList<>();
       int size1=0;
        int size2=0;
        for(int i=0;i<primaryList.size();i++){
            if(!primaryList.get(i).isEmpty()){
                size1++;
                firstmergefile.add(primaryList.get(i));
            }
        }
        
        for(int i=0;i<secondaryList.size();i++){
          if(!secondaryList.get(i).isEmpty()){
               size2++;
               secondmergefile.add(secondaryList.get(i));
            }
        }
        
        // combosize is the larger of the two non-blank counts. For example, 4 primary and 3
        // secondary names give 4, which is the denominator in the "(x/y)" failure message.
        int combosize=0;

        if(size1 == size2){
            combosize=size1;
        }
        if(size1>size2){
            combosize=size1;
        }if(size1< size2){
            combosize=size2;
        }
        
        // Exit stays disabled for the whole run. The worker re-enables it only after a cancel.
        jButtonCancel.setEnabled(false);
        jButtonCancel.setForeground(Color.LIGHT_GRAY);

        for(int i=0;i<primaryList.size();i++){
            // A row is processed only when both of its names are non-blank. Blank rows still get a
            // bare newline in the log at the end of the loop body.
            if(!primaryList.get(i).isEmpty() && !secondaryList.get(i).isEmpty()){
                String input1=inputFolder1+"/"+primaryList.get(i);
                String input2 = inputFolder2 + "/" + secondaryList.get(i);
                String password = passwordList.get(i);
                String mail = mailList.get(i);
                // A row whose files are missing is skipped without changing any counter or writing
                // any log text, so it counts as neither success nor failure.
                if (!(new File(input1).exists()) || !(new File(input2).exists())) {
                    System.out.println("Skipped for " + input1 + " and " + input2);
                    continue;
                }
                tray.change("Merging "+primaryList.get(i)+" and "+secondaryList.get(i));
                byte[] PDFData = null;
                // A merge that throws or gives nothing counts as a merge failure and moves on to the
                // next row.
                // Later rows still run.
                try {
                    PDFData = mergeMyFiles(input1, input2);
                    if (PDFData == null) {
                        mergefailedcount++;
                        continue;
                    }
                    mergingSuccess++;
                    System.out.println("Successfully merged " + input1 + " and " + input2);
                } catch (Exception e) {
                    e.printStackTrace();
                    mergefailedcount++;
                    continue;
                }
                // The output name is the primary name without ".pdf", then "_", then the secondary
                // name. For example, "a.pdf" and "b.pdf" give "a_b.pdf". replace removes every
                // ".pdf" in the primary name, not just the last one.
                String OPfilename=primaryList.get(i).replace(".pdf", "")+"_"+secondaryList.get(i);

                // The merged copy is written before encryption, so mergedPath always holds
                // unprotected PDFs. If the write fails, the failure is only printed and signing
                // goes ahead.
                if(!mergedPath.isEmpty()&&PDFData!=null){
                     FileOutputStream fos;
                    try {
                        fos = new FileOutputStream(new File(mergedPath + "/" + OPfilename));
                        fos.write(PDFData);
                        fos.close();
                    } catch (Exception ex) {
                        System.out.println("Failed to save merged files - " + new File(input1).getName() + " and " + new File(input2).getName());
                    }
                }
                // The row falls back to the unencrypted merge when there is no password, when
                // encryption returns null, or when it throws.
                byte[] finalPDFData = PDFData;
                
                /* AFTER MERGE THE PDF WILL BE ENCRYPTED */
                try {
                    if (!password.isEmpty()) {
                        finalPDFData = encryptPDF(PDFData, password);
                        if (finalPDFData == null) {
                            System.out.println("Failed to encrypt PDF");
                            finalPDFData = PDFData;
                        } else {
                            System.out.println("successfully encrypted PDF");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logData.append(OPfilename+"*/*"+serialNo+"*/*");
                String finalPath = signedPath + "/" + OPfilename;
                tray.change("Initiating signing request");
                try {
                    // The row password is passed to the signer even when it is empty, which lets
                    // the signer open the file that was just encrypted with it.
                    String status = signFile(finalPDFData, finalPath, password, F16SignerDetails.getPagelevelSelection(), F16SignerDetails.getSignatureImage(), F16SignerDetails.getReason(), F16SignerDetails.getLocation());
                    // "success" is matched ignoring case. Only this branch removes the row's names
                    // from the leftover lists and increments signingSuccess.
                    if (status.equalsIgnoreCase("success")) {
                        logData.append(status+"*/*");
                        firstmergefile.remove(primaryList.get(i));
                        secondmergefile.remove(secondaryList.get(i));
                        signingSuccess++;
                        System.out.println("Successfully signed pdf " + finalPath);

                        if (sendMail && !mail.isEmpty()) {
                                logData.append(mail+"*/*");
                                MailF16 mailserver = new MailF16();
                                tray.change("Initiating Mailing request");
                                // Each mail carries only this row's signed file, addressed to this
                                // row's address. smtp and isnativeMail tell MailF16 which settings
                                // to use.
                                mailserver.configureServer(mail, new String[]{finalPath}, smtp, isnativeMail);
                                boolean mailstatus = mailserver.sendMail(true);
                                System.out.println("Mailing status - " + mailstatus);
                                if (!mailstatus) {
                                    logData.append("failure");
                                    failedToMail = failedToMail + "\n" + finalPath;
                                    System.out.println("opfile name " + OPfilename);
                                    mailfailedName = mailfailedName + "\n" + OPfilename;
                                    finalstatus=false;
                                } else {
                                    mailingSuccess++;
                                    logData.append("success");
                                }
                        }else if (sendMail && mail.isEmpty()) {
                            logData.append("NA*/*NA");
                            finalstatus = false;
                            mailfailedName = mailfailedName + "\n" + OPfilename;
                        } else if (!sendMail) {
                            logData.append(mail + " " + "*/*" + "NA");
                        }
                    } else {				
                        // A cancel from the signer discards the whole log and returns immediately.
                        // No summary is shown, and rows signed earlier stay in signedPath.
                        if(status.equalsIgnoreCase("canceled")){
                            logData.setLength(0);
                            return "canceled";
                        }
                        System.out.println("Failed to sign " + finalPath);
                        logData.append("failure*/*");
                        failedToSign=failedToSign+"\n"+finalPath;
                        finalstatus=false;
                    }
                } catch (Exception ex) {
                    System.out.println("Failed to sign " + finalPath);
                    ex.printStackTrace();
                    failedToSign=failedToSign+"\n"+finalPath;
                    finalstatus=false;
                
                }
            }
            logData.append("\n");                     
        }

         String finalLog=null;

        // Reached when any merge failed, fewer rows signed than merged, or fewer were mailed than
        // signed. With mail off, mailingSuccess stays 0, so this block is entered after any
        // successful signing, but its no-mail branch acts only on merge or sign failures.
        if(mergefailedcount > 0 || signingSuccess < mergingSuccess || mailingSuccess < signingSuccess){
            List<String> finallist=new ArrayList<>();
            // unsignedCount is the number of rows not signed. For example, combosize 5 with 3 signed
            // shows "(2/5)".
            int unsignedCount=combosize-signingSuccess;
            // finallist takes the leftover list of whichever column had more names. Equal counts
            // use the primary column.
            if(size1 == size2){
                finallist=firstmergefile;
            }
            if(size1 > size2){
                finallist=firstmergefile;
            }

            if(size1 < size2){
                finallist=secondmergefile;
            }

            // No mail: a merge or sign failure shows the Applet with the log, the failure message
            // and the unsigned files.
            if (!sendMail && (mergefailedcount > 0 || signingSuccess < mergingSuccess)) {
					tray.setVisible(false);
                    finalstatus=false;
                    String msg="Sorry! ("+unsignedCount+"/"+combosize+")files failed to Merge and Sign:"+"\n"+"This may have occurred due to one of the following reasons: "+"\n"+"o  Signing feature is not enabled for the document(s)"+"\n"+"o  Password protected document(s) which is not supported"+"\n"+"o  Due to document template mismatch"+"\n"+"o  Due to CSV entries mismatch";
                    finalLog=new String(logData);
                   
                    applet.setLogData(finalLog);
                    applet.fetchMsg(msg);
                    applet.setMsg();
                    applet.mailFailedFiles(" ");
                    applet.setFiles(finallist);
                    applet.setVisible(true);
            } else if (sendMail) {

                // signfailed counts signed files that did not mail. For example, 5 signed and 3
                // mailed give "(2/5) signed files failed to mail".
                int signfailed=signingSuccess-mailingSuccess;
                 // Mail on, with both merge-or-sign failures and mail failures: one message covers
                 // both kinds, and the failed-mail names are attached.
                 if (mailingSuccess < signingSuccess && (mergefailedcount > 0 || signingSuccess < mergingSuccess)) {
							tray.setVisible(false);
                            finalstatus=false;
                            String msg="Sorry! ("+unsignedCount+"/"+combosize+")files failed to Merge and Sign:"+"\n"+"This may have occurred due to one of the following reasons: "+"\n"+"o  Signing feature is not enabled for the document(s)"+"\n"+"o  Password protected document(s) which is not supported"+"\n"+"o  Due to document template mismatch"+"\n"+"o  Due to CSV entries mismatch"+"\n\n"+"Sorry! ("+signfailed+"/"+signingSuccess+") signed files failed to mail";
                            finalLog=new String(logData);
                            
                            applet.setLogData(finalLog);
                            applet.fetchMsg(msg);
                            applet.setMsg();
                            applet.mailFailedFiles("\n"+mailfailedName);
                            applet.setFiles(finallist);
                            applet.setVisible(true);
                    }else if(signingSuccess >= mergingSuccess && mergefailedcount <=0){

                        if(mailingSuccess < signingSuccess && signingSuccess == mergingSuccess && mergefailedcount == 0){
									tray.setVisible(false);
                                    finalstatus=false;
                                    String msg="Sorry! ("+signfailed+"/"+signingSuccess+") signed files failed to mail";
                                    finalLog=new String(logData);
                                     
                                    applet.setLogData(finalLog);
                                    applet.fetchMsg(msg);
                                    applet.setMsg();
                                    finallist.clear();
                                    applet.mailFailedFiles(mailfailedName);
                                    applet.setFiles(finallist);
                                    applet.setVisible(true);
                        }
                    }else{
							tray.setVisible(false);
                            finalstatus=false;
                            String msg="Sorry! ("+unsignedCount+"/"+combosize+")files failed to Merge and Sign:"+"\n"+"This may have occurred due to one of the following reasons: "+"\n"+"o  Signing feature is not enabled for the document(s)"+"\n"+"o  Password protected document(s) which is not supported"+"\n"+"o  Due to document template mismatch"+"\n"+"o  Due to CSV entries mismatch";
                            finalLog=new String(logData);
                             
                            applet.setLogData(finalLog);
                            applet.fetchMsg(msg);
                            applet.setMsg();
                            applet.mailFailedFiles(" ");
                            applet.setFiles(finallist);
                            applet.setVisible(true);
                        }
                }
        }

        // Full success needs at least one merge and equal merge, sign and mail counts. For
        // example, 3 of each shows "(3/3)". Choosing the second option saves the log through
        // writeLogs.
        if (sendMail && mergefailedcount == 0 && mergingSuccess == signingSuccess && signingSuccess == mailingSuccess && mergingSuccess != 0) {
            tray.setVisible(false);
            finalLog=new String(logData);
            int input=JOptionPane.showOptionDialog(null,"Congrats! ("+mergingSuccess+"/"+mergingSuccess+") documents are successfully merged, signed and sent to the respective email addresses.","emSigner", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null,logOptions,logOptions[0]);
            if (input == 0) {
                    System.out.println("ok pressed");
            }else if(input == JOptionPane.CLOSED_OPTION){
                    System.out.println("closed pressed");
            }else{
                    System.out.println("download pressed");
                    writeLogs(finalLog);
            }

        } else if (!sendMail && mergefailedcount == 0 && mergingSuccess == signingSuccess && mergingSuccess != 0) {
            tray.setVisible(false);
            finalLog=new String(logData);
            int input=JOptionPane.showOptionDialog(null,"Congrats! ("+mergingSuccess+"/"+mergingSuccess+") documents are successfully merged and signed.","emSigner", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null,logOptions,logOptions[0]);
            if (input == 0) {
                    System.out.println("ok pressed");
            }else if(input == JOptionPane.CLOSED_OPTION){
                    System.out.println("closed pressed");
            }else{
                    System.out.println("download pressed");
                    writeLogs(finalLog);
            }

        }else if(mergingSuccess == 0){
                tray.setVisible(false);
                finalstatus=false;
                finalLog=new String(logData);
                int input=JOptionPane.showOptionDialog(null,"Sorry! all pdf's merging and signing failed. ","emSigner", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null,logOptions,logOptions[0]);
                if (input == 0) {
                    System.out.println("ok pressed");
                }else if(input == JOptionPane.CLOSED_OPTION){
                    System.out.println("closed pressed");
                }else{
                    System.out.println("download pressed");
                    writeLogs(finalLog);
                }

        }

        System.out.println("final status "+finalstatus);
       tray.setVisible(false);
       // On success the counts are joined with "~". For example, 3 merged, 3 signed and 0 mailed
       // give "success~3~3~0". Any failure returns the single "error - in final status" text.
       if(finalstatus){
           F16SignerDetails.setFinalStatus("success~"+mergingSuccess+"~"+signingSuccess+"~"+mailingSuccess);
            return "success"+"~"+mergingSuccess+"~"+signingSuccess+"~"+mailingSuccess;
        }else{
           F16SignerDetails.setFinalStatus("error - in final status"); 
           return "error - in final status";
        }

    }

     /**
      * Asks for a path and passes it, with the log text, to CreatePDF.generatePDF, whose returned
      * status picks the message. If the user cancels the chooser, a prompt offers to retry, and a
      * retry calls this method again until the user saves or closes the prompt.
      */
     public void writeLogs(String finalLog) {
        final JFileChooser jfc = new JFileChooser();
        // UIManager.put changes the label globally. updateComponentTreeUI then rebuilds this
        // chooser's UI so it shows the new text.
        UIManager.put("FileChooser.fileNameLabelText", "File Path :");
        SwingUtilities.updateComponentTreeUI(jfc);
        try {
            // Reflection reaches the look-and-feel's private file-name field, under either of two
            // spellings, to keep it editable and to clear it on click. If neither spelling exists,
            // or anything else fails, the error is printed and the chooser opens unchanged.
            FileChooserUI ui = jfc.getUI();
            Class c = ui.getClass();
            Field f = null;
            try {
                f = c.getDeclaredField("filenameTextField");
            } catch (Exception x) {
            }
            if (f == null) {
                f = c.getDeclaredField("fileNameTextField");
            }
            f.setAccessible(true);
            final JTextField jtf = (JTextField) f.get(ui);
            jtf.setEditable(true);
            jtf.addMouseListener(
                    new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent e) {
                            jtf.setText("");
                        }
                    }
            );
        } catch (Exception e) {
            System.out.println("Error in Filechooser : " + e);
        }
        jfc.setDialogTitle("Enter the path to save emSigner log file");
        jfc.setFileView(new FileView() {
        });
        // Both files and folders can be chosen, and the absolute path of the selection is passed
        // on as it is.
        jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        jfc.setMultiSelectionEnabled(false);
        int status = jfc.showDialog(F16Signer.this, "Select");
        String fname = "";
        if (status == JFileChooser.APPROVE_OPTION) {
            String drive = jfc.getSelectedFile().getAbsolutePath();
            System.out.println("Selected path" + drive);
            fname = drive;
            CreatePDF pdf = new CreatePDF();
            String pdfStatus = "failure";
            try {
                pdfStatus = pdf.generatePDF(fname, finalLog);
                System.out.println("PdfStatus " + pdfStatus);
                if (pdfStatus == "Success") {
                    JOptionPane.showMessageDialog(F16Signer.this, "File downloaded Successfully.","emSigner", JOptionPane.INFORMATION_MESSAGE);
                } else if (pdfStatus == "failure") {
                    JOptionPane.showMessageDialog(F16Signer.this, "Error in File downloading.","emSigner", JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            System.out.println("Error caught");
            // options holds only "Download log file", so index 0 means retry. Closing the prompt
            // ends the method without saving.
            int input=JOptionPane.showOptionDialog(null,"File downloading canceled. Click on 'Download log file' to Try again","emSigner", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options,options[0]);  
             if(input == 0){
                      System.out.println("ok pressed");
                      System.out.println("download pressed");
                      writeLogs(finalLog);
             }else if(input == JOptionPane.CLOSED_OPTION){
                      System.out.println("closed pressed");
             }
        }
    }

    /**
     * Streams the bytes to F16SignerCore.sign, using the private key and certificate chain of
     * keystoreEntry, and writes the result to outputFile. Any exception is caught and returned as
     * "unsuccess", so the declared throws never reaches callers. That includes a missing output
     * folder or a null keystoreEntry.
     */
    public String signFile(byte[] inputFile, String outputFile, String password, String pagelevelSelection, String signatureImage, String reason, String location) throws Exception {

        String status ="";
        try {
            ByteArrayInputStream fis = new ByteArrayInputStream(inputFile);
            FileOutputStream fos = new FileOutputStream(outputFile);
            boolean multipleAllowed = true;
            boolean isvisible = true;
            String signType = "sign";
           F16SignerCore signer = new F16SignerCore();
            status = signer.sign(fis, fos, keystoreEntry.getPrivateKey(), keystoreEntry.getCertificateChain(), password, multipleAllowed, true, pagelevelSelection, reason, location, signatureImage, signType);

            return status;
        }catch (Exception e){
            return "unsuccess";
        }
    }

    /**
     * Copies every page of the two files, in order, into one PDF held in memory. The second file's
     * bookmarks are shifted past the first file's pages, and any form fields from either file are
     * copied. It returns null when the first path fails the name check, after showing a message,
     * or when either file cannot be opened.
     */
    public byte[] mergeMyFiles(String filePath1,String filePath2) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String[] filesToBeMerged = {filePath1, filePath2};

        // Only the first path is checked here, and the check is case-sensitive, so "x.PDF" is
        // refused even though the folder filter accepted it.
        if(filePath1!= null && !filePath1.endsWith(".pdf")){
             JOptionPane.showMessageDialog(F16Signer.this,filePath1 +" is not a "+ "PDF file");
             return null;
        }

        if(filePath1== null){
            return null;
        }

        int pageOffset = 0;
        ArrayList masterBookMarkList = new ArrayList();
        int fileIndex = 0;
        Document document = null;
        PdfCopy writer = null;
        PdfReader reader = null;
        for (fileIndex = 0; fileIndex < filesToBeMerged.length; fileIndex++) {
            try {
                // If either file cannot be opened, the whole merge returns null, and mergeandsign
                // counts that as a merge failure.
                reader = new PdfReader(filesToBeMerged[fileIndex]);
            } catch (Exception e) {		
                return null;
            }

        // Named destinations are turned into explicit page references, so internal links still
        // point at the right pages once the pages are copied.
        reader.consolidateNamedDestinations();
        int totalPages = reader.getNumberOfPages();
        List bookmarks = SimpleBookmark.getBookmark(reader);
         if (bookmarks != null) {
            // Shifts bookmark targets by the pages already copied. For example, if the first file
            // has 3 pages, a bookmark to page 2 of the second file becomes page 5.
            if (pageOffset != 0) {
                  SimpleBookmark.shiftPageNumbers(bookmarks, pageOffset, null);
            }
            masterBookMarkList.addAll(bookmarks);
        }

        // The offset grows only after the shift, so the first file's bookmarks keep their original
        // page numbers.
        pageOffset += totalPages;
        // The document and the copy writer are created once, on the first file. The document's
        // starting page size is taken from the first file's page 1, including its rotation.
        if (fileIndex == 0) {
            document = new Document(reader.getPageSizeWithRotation(1));
            writer = new PdfCopy(document, baos);
            document.open();
        }
        // Page numbers start at 1 in iText, so the loop runs from 1 up to and including
        // totalPages.
        for (int currentPage = 1; currentPage <= totalPages; currentPage++) {
            PdfImportedPage page = writer.getImportedPage(reader, currentPage);
            writer.addPage(page);
        }
        PRAcroForm form = reader.getAcroForm();
        if (form != null) {
            writer.copyAcroForm(reader);
          }
        }
        // The combined bookmarks from both files are set once, after all pages have been added.
        if (!masterBookMarkList.isEmpty()) {
             writer.setOutlines(masterBookMarkList);
        }

        // Closing the document finishes writing the PDF into baos. It has to happen before
        // toByteArray, or the bytes would be incomplete.
        document.close();
        this.repaint();
        return baos.toByteArray();
    }   

    /**
     * Encrypts with the same text as both user and owner password and allows printing only. Read
     * or encrypt errors are printed and give null.
     */
    public byte[] encryptPDF(byte[] pdfBytes, String password) {
        PdfReader pdfReader = null;
        try {
            pdfReader = new PdfReader(pdfBytes);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // Both passwords get the same text, so anyone who can open the file also holds owner
            // rights. The true flag selects the stronger key length.
            PdfEncryptor.encrypt(pdfReader, baos, true, password, password, PdfWriter.ALLOW_PRINTING);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return baos.toByteArray();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        
                             
    }
    
    /**
     * Hides and disposes the dialog. Disposing it lets the modal setVisible call in initialize
     * return, and the worker calls this for every outcome except a cancel.
     */
    public void closeApplet(){
        this.setVisible(false);
	this.dispose();
    }
    
    
}
