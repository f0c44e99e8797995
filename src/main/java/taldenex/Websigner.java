/*
 * Shows an undecorated modal dialog that lists the PDF input to be signed and the certificates of
 * the Windows store, then signs with the chosen certificate's key. The constructor checks the
 * input path held in SignerDetails, collects the PDF paths into the text area, may load PDF and
 * password columns from a CSV, opens the store and fills the certificate table, and only then
 * shows itself. The Sign handler turns the selected table row into an alias through the store's
 * alias list, keeps the keystore entry in a field and runs one of three signers on a separate
 * thread. The view handler uses the same row-to-alias lookup, and the exit and sign paths reset
 * the static PdfSigner.pagecounts.
 */
package taldenex;

import F16.F16SignerDetails;

import emascertviewer.CertViewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pro.signer.ScanByte;
import pro.signer.Signer;
import pro.signer.SignerCSV;
import pro.signer.SignerDetails;

import util.PdfSigner;

public class Websigner extends javax.swing.JDialog {

    /**
     * Set only by the SignerDetails constructor and read by every handler, so the handlers depend
     * on that constructor having run.
     */
    private SignerDetails signerDetails;
    /**
     * toBedisplayed starts empty and collects the paths shown in the text area; if it is still
     * empty after the input checks, there is nothing to sign.
     */
    private String toBeSignedData, toBedisplayed = "";
    private static String toBeSignedFile;

    private String pkcs7Base64Encoded;
    private P12Store p12Store;
    /**
     * Created in the constructor; the Sign and View handlers use a table row index directly as an
     * index into its alias list.
     */
    private WindowsStore windowsStore;

    final CountDownLatch count = new CountDownLatch(1);

    /**
     * Builds the form, checks the input, then shows the dialog. Because the dialog is modal, the
     * final setVisible(true) blocks the constructor until the dialog is hidden or disposed. When
     * an input-path check fails, the loader is hidden, an error is shown and the constructor
     * returns without showing this dialog.
     */
    public Websigner(final SignerDetails response) {

        // Modal has to be set before setVisible(true) so that the caller waits on the dialog.
        setModal(true);

        try {


            // The look and feel is installed before initComponents so that the new components pick
            // it up; where it is unsupported, the exception is only logged and the default stays.
            javax.swing.UIManager.setLookAndFeel(new com.sun.java.swing.plaf.windows.WindowsLookAndFeel());

        } catch (UnsupportedLookAndFeelException ex) {

            Logger.getLogger(Websigner.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Loaded once and drawn by the content pane's paintComponent below.
        final ImageIcon bg2 = new ImageIcon(getClass().getResource("/images/blank.jpg"));

        setContentPane(new JPanel() {

            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                // Drawn 240 pixels to the left, so the pane's origin shows the image from its
                // x=240 column onward.
                g.drawImage(bg2.getImage(), -240, 0, null);
            }
        });
        // Has to come before pack() in initComponents makes the dialog displayable, because Swing
        // rejects a decoration change after that.
        setUndecorated(true);
        initComponents();


        // With no title bar, this lowered bevel border marks the edge of the dialog.
        getRootPane().setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.lightGray, Color.GRAY));
        this.signerDetails = response;

        // The icon is optional; if the resource is missing, the default icon stays.
        URL iconurl = Util.class.getClassLoader().getResource("images/e_icon.png");
        if (iconurl != null)
            setIconImage(Toolkit.getDefaultToolkit().getImage(iconurl));
        setTitle("emSigner");


        // When getSource() is true, the input path is a folder and its PDFs are listed; when
        // false, it is a single file path.
        if (signerDetails.getSource()) {
            File file = new File(signerDetails.getInputdirectory());
            if (!file.isDirectory()) {
                F16SignerDetails.getImageLoader().setVisible(false);
                JOptionPane.showMessageDialog(this, "Enter a valid input directory", "emSigner", JOptionPane.ERROR_MESSAGE);
                return;
            }

            File[] list = file.listFiles();

            for (int i = 0; i < list.length; i++) {

                // The match is case-insensitive and looks only at the extension, so report.PDF
                // counts; subfolders are not searched. A newline follows each path, giving one
                // path per line in the text area.
                if (list[i].getName().toLowerCase().endsWith(".pdf")) {
                    toBedisplayed += list[i].getAbsolutePath() + "\n";

                }

            }
        } else {
            if (!new File(signerDetails.getInputdirectory()).isFile()) {
                F16SignerDetails.getImageLoader().setVisible(false);
                JOptionPane.showMessageDialog(this, "Enter a valid input file", "emSigner", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // A single file is shown as given, with no extension check.
            toBedisplayed = signerDetails.getInputdirectory();
        }

        // Reached when a folder holds no PDF; a path that passed the isFile check is never an
        // empty string here.
        if (toBedisplayed.length() <= 0) {
            F16SignerDetails.getImageLoader().setVisible(false);
            JOptionPane.showMessageDialog(this, "Sorry! Unable to sign. It seems this is an empty folder.", "emSigner", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The CSV is read only when a CSV path is set and isFolder is true; in every other case
        // CSV mode is switched off.
        if (!signerDetails.getCsvpath().equals("") && signerDetails.isFolder) {

            ReadFiles read = new ReadFiles();

            boolean flag = read.getCSVConfiguration(signerDetails.getCsvpath());
            String[] dbpdf = read.getCSVPDF();
            String[] dbpass = read.getCSVPassword();

            // The arrays are stored even if the format check fails; only the XLS flag decides
            // whether the Sign handler uses SignerCSV.
            signerDetails.setdbPDF(dbpdf);
            signerDetails.setdbPass(dbpass);

            if (flag) {
                signerDetails.setXLSEnabled(true);
            } else {
                // A format error does not stop the dialog: signing falls back to the non-CSV mode.
                JOptionPane.showMessageDialog(null, "Error in CSV file format", "eMSigner", JOptionPane.ERROR_MESSAGE);
                signerDetails.setXLSEnabled(false);
            }
        } else {
            signerDetails.setXLSEnabled(false);
        }

        jTextAreaTBS.setText(toBedisplayed);

        // Only the Windows store is used; init receives null for both the name and the password.
        windowsStore = new WindowsStore();

        // A null result means the store could not be opened. The loader closes and the dialog
        // shows a message row in the table.
        String initStatus = windowsStore.init(null, null);


        if (initStatus == null) {
            jTableWindows.setModel(Util.getMessageDefaultTableModel("Windows Store init failed", ""));
            F16SignerDetails.getImageLoader().dispose();
            setVisible(true);
            return;
        }


        // Certificates are filtered by the request's expiry check and issuer name; the table model
        // and the alias list come from the same store.
        TableEntriesBean tableEntries = windowsStore.getTableEntries(response.isexpirycheck(), response.getfilterissuername());
        if (tableEntries == null || tableEntries.getAliases().size() <= 0) {

            // With no usable certificate, the dialog is disposed before it was ever shown, and the
            // user is asked to plug in the token.
            dispose();
            F16SignerDetails.getImageLoader().dispose();
            JOptionPane.showMessageDialog(this, "Sorry! Digital Signature Certificate Missing Please plugin the token & click on process to proceed with signing", "emSigner", JOptionPane.ERROR_MESSAGE);

            return;
        }
        // From here on, table rows line up with the store's alias list for the Sign and View
        // handlers.
        jTableWindows.setModel(tableEntries.getTableModel());

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog; getWidth and getHeight already hold real values because pack() ran
        // in initComponents. For a 1920x1080 screen and a 490x330 dialog, the origin is (960-245,
        // 540-165) = (715, 375).
        setLocation(screenSize.width / 2 - getWidth() / 2, screenSize.height / 2 - getHeight() / 2);

        System.out.println("getting table entries");

        // The loader is closed before setVisible(true), because that call blocks while the modal
        // dialog is open.
        F16SignerDetails.getImageLoader().dispose();
        setVisible(true);


    }


    /**
     * Neither builds the form nor sets signerDetails; the handlers need both, so only the other
     * constructor produces a usable dialog.
     */
    public Websigner() {

    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabelOldVersion = new JLabel();
        jScrollPaneTBS = new JScrollPane();
        jTextAreaTBS = new JTextArea();
        jLabelTBS = new JLabel();
        viewCertificate = new JButton();
        jButtonSign = new JButton();
        jButtonCancel = new JButton();
        jLabelLoader = new JLabel();
        jLabelImage = new JLabel();
        jLabelCopyright = new JLabel();
        jLabelMessage = new JLabel();
        jLayeredPaneWindows = new JLayeredPane();
        jScrollPaneWindows = new JScrollPane();
        jTableWindows = new JTable();
        jLabelStore = new JLabel();
        jLabelVersion = new JLabel();
        jButtonClose = new JButton();

        jLabelOldVersion.setForeground(new Color(102, 102, 102));

        jLabelOldVersion.setText("    v1.2");

        setResizable(false);
        setUndecorated(true);
        jTextAreaTBS.setColumns(20);
        // Read-only, because the area only shows what will be signed.
        jTextAreaTBS.setEditable(false);
        jTextAreaTBS.setFont(new Font("Calibri", Font.PLAIN, 12)); // NOI18N
        jTextAreaTBS.setRows(5);
        jScrollPaneTBS.setViewportView(jTextAreaTBS);

        jLabelTBS.setFont(new Font("Calibri", Font.BOLD, 12));

        jLabelTBS.setText("File(s) to be signed "); // NOI18N

        viewCertificate.setBackground(new Color(0, 96, 172));

        viewCertificate.setFont(new Font("Calibri", Font.BOLD, 13));

        viewCertificate.setForeground(new Color(255, 255, 255));

        viewCertificate.setText("View Certificate");

        viewCertificate.setToolTipText("View Certificate Details");

        // Content-area filling is off while opaque is on, so the plain background colour fills the
        // button instead of the look-and-feel's own painting.
        viewCertificate.setContentAreaFilled(false);
        viewCertificate.setCursor(new Cursor(Cursor.HAND_CURSOR));
        viewCertificate.setFocusable(false);
        viewCertificate.setOpaque(true);
        viewCertificate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                viewCertificateActionPerformed(evt);
            }
        });

        jButtonSign.setBackground(new Color(0, 96, 172));

        jButtonSign.setFont(new Font("Calibri", Font.BOLD, 13)); // NOI18N
        jButtonSign.setForeground(new Color(255, 255, 255));

        jButtonSign.setText("Sign"); // NOI18N

        jButtonSign.setToolTipText("Click here to digitally sign");

        jButtonSign.setContentAreaFilled(false);
        jButtonSign.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButtonSign.setFocusable(false);
        jButtonSign.setOpaque(true);
        jButtonSign.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                jButtonSignActionPerformed(evt);
            }
        });

        jButtonCancel.setBackground(new Color(0, 96, 172));

        jButtonCancel.setFont(new Font("Calibri", Font.BOLD, 13));

        jButtonCancel.setForeground(new Color(255, 255, 255));

        jButtonCancel.setText("Exit"); // NOI18N

        jButtonCancel.setToolTipText("Click here to exit");

        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButtonCancel.setFocusable(false);
        jButtonCancel.setOpaque(true);
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                jButtonCancelActionPerformed(evt);
            }
        });

        jLabelImage.setIcon(new ImageIcon(getClass().getResource("/images/logo_emsigner.png"))); // NOI18N

        jLabelCopyright.setFont(new Font("Tahoma", Font.PLAIN, 10)); // NOI18N

        jLabelCopyright.setForeground(new Color(102, 102, 102));

        jLabelCopyright.setText("Copyright \u00A9 2016. Sample Corp. All Rights Reserved"); // NOI18N

        jLabelMessage.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N

        jTableWindows.setFont(new Font("Calibri", Font.PLAIN, 12)); // NOI18N

        jTableWindows.setFocusable(false);
        // Single selection of rows and, further below, of columns, so getSelectedRow names exactly
        // one certificate.
        jTableWindows.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTableWindows.getTableHeader().setReorderingAllowed(false);
        jTableWindows.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {

                jTableWindowsMouseClicked(evt);
            }

            public void mousePressed(MouseEvent evt) {

                jTableWindowsMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {

                jTableWindowsMouseReleased(evt);
            }
        });
        jScrollPaneWindows.setViewportView(jTableWindows);
        jTableWindows.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // A JLayeredPane has no layout manager, so the scroll pane needs explicit bounds; 470x90
        // fits the 470-wide, 91-high slot the layout gives the layered pane.
        jScrollPaneWindows.setBounds(0, 0, 470, 90);
        jLayeredPaneWindows.add(jScrollPaneWindows, JLayeredPane.DEFAULT_LAYER);

        jLabelStore.setFont(new Font("Calibri", Font.BOLD, 12)); // NOI18N
        jLabelStore.setText("Certificate Store"); // NOI18N

        jLabelVersion.setForeground(new Color(102, 102, 102));

        jLabelVersion.setText("    v2.0");

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/images/close.png"))); // NOI18N

        jButtonClose.setBorder(null);

        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setFocusable(false);
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                jButtonCloseActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jLabelVersion)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabelCopyright)
                .addContainerGap())
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabelImage, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButtonClose, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
            .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPaneTBS, GroupLayout.PREFERRED_SIZE, 470, GroupLayout.PREFERRED_SIZE)
                    .add(jLabelStore, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(jLayeredPaneWindows, GroupLayout.PREFERRED_SIZE, 470, GroupLayout.PREFERRED_SIZE)
                        .add(layout.createSequentialGroup()
                            .add(viewCertificate)
                            .add(50, 50, 50)
                            .add(jLabelLoader, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.UNRELATED)
                            .add(jLabelMessage, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                            .add(103, 103, 103)
                            .add(jButtonSign, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(18, 18, 18)
                            .add(jButtonCancel, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)))
                    .add(jLabelTBS, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                .add(0, 8, Short.MAX_VALUE))
        );
        // Sign and Exit share one width; together with the vertical link below, they are the same
        // size.
        layout.linkSize(new Component[] {jButtonCancel, jButtonSign}, GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(jLabelImage)
                        .add(6, 6, 6)
                        .add(jLabelTBS))
                    .add(jButtonClose, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .add(4, 4, 4)
                .add(jScrollPaneTBS, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(jLabelStore)
                .add(4, 4, 4)
                .add(jLayeredPaneWindows, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                .add(9, 9, 9)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jLabelMessage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabelLoader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(viewCertificate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jButtonSign, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jButtonCancel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED, 21, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelCopyright)
                    .add(jLabelVersion)))
        );
        layout.linkSize(new Component[] {jButtonCancel, jButtonSign}, GroupLayout.VERTICAL);

        // Sizes the dialog from the layout; the constructor centres the dialog using this size.
        pack();
    }// </editor-fold>//GEN-END:initComponents






    /**
     * Resolves the selected certificate to a keystore entry and starts signing in the background.
     * The entry goes into the keystoreEntry field, which the signing thread reads.
     */
    private void jButtonSignActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSignActionPerformed

        String alias = null;
        // These are stored on signerDetails before any check, so they are updated even when the
        // click is then rejected.
        signerDetails.setAppletLocation(this.getLocation());
        signerDetails.setLoaderApplet(this);
        // When the store panel is hidden, no lookup happens and the keystoreEntry from an earlier
        // click is reused.
        if (jLayeredPaneWindows.isVisible()) {


            int selectedRow = jTableWindows.getSelectedRow();
            // getSelectedRow returns -1 when nothing is selected; both bounds are checked so that
            // get() below cannot go out of range.
            if (selectedRow >= windowsStore.getAliasesList().size() || selectedRow < 0) {
                System.out.println("Please select a valid certificate");
                JOptionPane.showMessageDialog(this, "Please select the certificate");
                return;
            }
            alias = windowsStore.getAliasesList().get(selectedRow);

            keystoreEntry = windowsStore.getKeyStoreEntry(alias, null);

        }

        // A missing entry and an entry that is not ready give the same message, and the Sign
        // button stays enabled in both cases.
        if (keystoreEntry == null) {
            JOptionPane.showMessageDialog(this, "Unable to get the Keystore");
            return;

        }
        if (!keystoreEntry.isReady()) {
            JOptionPane.showMessageDialog(this, "Unable to get the Keystore");
            return;
        }


        // This only makes the loader label visible while signing runs; it runs here, before the
        // signing thread can hide it again.
        jLabelLoader.setVisible(true);
        // Signing happens off the event thread, so the modal dialog stays responsive. The Sign
        // button is disabled before the thread starts, to stop a second run.
        Thread newthread = new Thread() {

            public void run() {

                // Three modes, checked in order: the CSV mode the constructor set, normal signing
                // when isScan() is false, and otherwise signing of scan data.
                if (signerDetails.isXLSEnabled()) {

                    SignerCSV signer = new SignerCSV();
                    try {

                        signer.CSVconfiguration(keystoreEntry.getPrivateKey(), keystoreEntry.getCertificateChain());
                        jLabelLoader.setVisible(false);
                        // The cancel state is compared as text. "true" means signing was
                        // cancelled, so Sign is enabled again for another try; otherwise, when an
                        // applet is set, this dialog is hidden and the page counter reset.
                        if (signerDetails.getCancelPressed().equalsIgnoreCase("true")) {
                            jButtonSign.setEnabled(true);
                        } else {
                            if (signerDetails.getApplet() != null) {
                                closeApplet();
                                PdfSigner.pagecounts = 0;
                            }

                        }


                    } catch (Exception ex) {
                        // On failure the loader is hidden, the user is told and may sign again.
                        jLabelLoader.setVisible(false);
                        ex.printStackTrace();
                        jButtonSign.setEnabled(true);
                        JOptionPane.showMessageDialog(Websigner.this, "Signature Cancelled/Failed");

                    }

                } else if (!signerDetails.isScan()) {
                    // Normal mode uses Signer, with the same success and cancel handling as CSV
                    // mode.
                    Signer signer = new Signer();
                    try {
                        signer.sign(keystoreEntry.getPrivateKey(), keystoreEntry.getCertificateChain());
                        jLabelLoader.setVisible(false);
                        if (signerDetails.getCancelPressed().equalsIgnoreCase("true")) {
                            jButtonSign.setEnabled(true);
                        } else {
                            if (signerDetails.getApplet() != null) {
                                closeApplet();
                                PdfSigner.pagecounts = 0;
                            }

                        }


                    } catch (Exception ex) {
                        jLabelLoader.setVisible(false);
                        ex.printStackTrace();
                        jButtonSign.setEnabled(true);
                        JOptionPane.showMessageDialog(Websigner.this, "Signature Cancelled/Failed");

                    }


                } else {
                    // return data for scan

                    ScanByte scan = new ScanByte();
                    // Signs the scan data held in signerDetails instead of files.
                    scan.sign(signerDetails.getScandata(), keystoreEntry.getPrivateKey(), keystoreEntry.getCertificateChain());
                    jLabelLoader.setVisible(false);
                }

            }
        };
        jButtonSign.setEnabled(false);
        newthread.start();

    }

    /**
     * Asks for confirmation. On Yes, the dialog is disposed, which ends the constructor's modal
     * wait, and the page counter is reset when an applet is set. On No, nothing changes.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        System.out.println(getSize());

        int result = JOptionPane.showConfirmDialog(this, "Do you want to exit from Web Signer?", "Cancel", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
            dispose();
            if (signerDetails.getApplet() != null) {
                PdfSigner.pagecounts = 0;
            }
        }


    }//GEN-LAST:event_jButtonCancelActionPerformed








    /**
     * Accepts .p12 and .pfx names in all-lower or all-upper case, plus directories so that a
     * chooser can browse into them; mixed case such as .Pfx is rejected.
     */
    private static class P12Filter extends FileFilter {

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
     * Maps the selected row to an alias the same way the Sign handler does and opens a CertViewer
     * for its certificate. It returns at once if the store panel is hidden or the store gives no
     * certificate; a missing selection shows a message.
     */
    private void viewCertificateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_viewCertificateActionPerformed
        String alias = null;
        if (jLayeredPaneWindows.isVisible()) {

            int selectedRow = jTableWindows.getSelectedRow();
            if (selectedRow >= windowsStore.getAliasesList().size() || selectedRow < 0) {
                JOptionPane.showMessageDialog(this, "Please select the certificate");
                return;
            }
            alias = windowsStore.getAliasesList().get(selectedRow);
        } else {
            return;
        }
        Certificate certificate = null;

        try {
            certificate = windowsStore.getCertificate(alias);
            if (certificate == null) {
                return;
            }

            // Assumes an X.509 certificate; a failed cast is caught and logged below like any
            // other error.
            me = new CertViewer(null, (X509Certificate) certificate);

            // Closing the viewer only hides it; the instance stays in the field me until the next
            // click replaces it.
            me.addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosing(WindowEvent e) {
                    me.setVisible(false);
                }
            });
            me.setVisible(true);

        } catch (Exception ex) {
            Logger.getLogger(Websigner.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_viewCertificateActionPerformed

    /**
     * The three table mouse handlers are wired in initComponents but do nothing; the selection is
     * read only when a button is clicked.
     */
    private void jTableWindowsMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jTableWindowsMouseReleased
    }//GEN-LAST:event_jTableWindowsMouseReleased

    private void jTableWindowsMousePressed(MouseEvent evt) {//GEN-FIRST:event_jTableWindowsMousePressed
    }//GEN-LAST:event_jTableWindowsMousePressed

    private void jTableWindowsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTableWindowsMouseClicked


    }//GEN-LAST:event_jTableWindowsMouseClicked

    /**
     * The close icon in the header behaves the same as the Exit button: confirm, dispose, and
     * reset the page counter when an applet is set.
     */
    private void jButtonCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed


        int result = JOptionPane.showConfirmDialog(this, "Do you want to exit from Web Signer?", "Cancel", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
            dispose();
            if (signerDetails.getApplet() != null) {
                PdfSigner.pagecounts = 0;
            }
        }

    }//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {


        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {

                Websigner dialog = new Websigner(null);


                dialog.setVisible(true);

            }
        });
    }



    /**
     * Set by the Sign handler and read by its signing thread; it keeps its value between clicks.
     */
    KeystoreEntry keystoreEntry = null;
    /**
     * The last certificate viewer opened, read by the window listener added in
     * viewCertificateActionPerformed.
     */
    CertViewer me = null;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonClose;
    private JButton jButtonCancel;
    private JButton jButtonSign;
    private JLabel jLabelCopyright;
    private JLabel jLabelStore;
    private JLabel jLabelOldVersion;
    private JLabel jLabelVersion;
    private JLabel jLabelImage;
    /**
     * Public, so code outside this class can show or change the loader and message labels.
     */
    public JLabel jLabelLoader;
    public JLabel jLabelMessage;
    private JLabel jLabelTBS;
    private JLayeredPane jLayeredPaneWindows;
    private JScrollPane jScrollPaneWindows;
    private JScrollPane jScrollPaneTBS;
    private JTable jTableWindows;
    private JTextArea jTextAreaTBS;
    private JButton viewCertificate;

    // End of variables declaration//GEN-END:variables

    public void closeApplet() {
        // Hides rather than disposes; hiding still ends the modal setVisible(true) wait in the
        // constructor.
        this.setVisible(false);
    }
}
