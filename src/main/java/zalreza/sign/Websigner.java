/*
 * Shows a modal, undecorated dialog that lists certificates from a WindowsStore, displays the
 * request's text read-only, and signs that text with the entry the user picks. The constructor
 * reads its text and filters from the WebsignerRequest, opens the store, fills jTableWindows,
 * hides the EnrollmentLoader and shows itself. Because setModal(true) runs before
 * setVisible(true), the constructor does not return until the dialog is hidden or disposed. The
 * Enroll button maps the selected row to an alias by index, builds a PKCS7Generator, and writes
 * the signature and certificate details into the shared WebsignerResponse before hiding the
 * dialog.
 */
package zalreza.sign;

import emas.certviewer.CertViewer;

import zalreza.EnrollmentLoader;
import zalreza.WebsignerRequest;
import zalreza.WebsignerResponse;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

import org.bouncycastle.asn1.x509.X509Name;

public class Websigner extends JDialog {
	/**
	 * Copied from the request's getTbs once in the constructor. It is both shown in jTextAreaTBS
	 * and passed to PKCS7Generator, so the signed text is the text that was displayed. A request
	 * set later through setWebsignerRequest does not change it.
	 */
	private String toBeSignedData;
	/**
	 * Result of the last PKCS7Generator.generator call. When it is null or blank, the response is
	 * left untouched.
	 */
	private String pkcs7Base64Encoded;
	private WebsignerRequest websignerRequest;
	/**
	 * Output object shared with the creator. The Enroll handler writes into it, and the Exit and
	 * close handlers check it before disposing.
	 */
	private WebsignerResponse websignerResponse;
	private P12Store p12Store;
	/**
	 * Opened once in the constructor. Both button handlers turn a selected table row index
	 * directly into an alias from getAliasesList, so that list's order must match the row order of
	 * the model from getTableEntries.
	 */
	private WindowsStore windowsStore;
	/**
	 * Holds the certificate viewer most recently opened by viewCertificateActionPerformed.
	 */
	CertViewer me = null;
	/**
	 * Copied from the request at construction; the table filter call reads the same values
	 * straight from websignerRequest.
	 */
	private final String certificateType;
	private final String certificateClass;
	/**
	 * Progress window of the creator. Each of the constructor's three return points hides it
	 * before showing this dialog or an error.
	 */
	EnrollmentLoader loader;

	
	
	public Websigner(WebsignerRequest request, WebsignerResponse response, EnrollmentLoader tloader) {
		
		loader=tloader;
		// ClassLoader.getResource resolves names from the classpath root, so this path has no
		// leading slash.
		URL url = Util.class.getClassLoader().getResource("images/e_icon.png");
		setIconImage(Toolkit.getDefaultToolkit().getImage(url));
		websignerRequest = request;

		this.websignerResponse = response;
		this.certificateType = request.getCertificateType();
		this.certificateClass = request.getCertificateClass();
		toBeSignedData = request.getTbs();
		try {
			// Set before initComponents so the new controls are created under this look and feel.
			// If it is unsupported, the exception is logged and construction goes on with the
			// current look and feel.
			javax.swing.UIManager.setLookAndFeel(new com.sun.java.swing.plaf.windows.WindowsLookAndFeel());
		} catch (javax.swing.UnsupportedLookAndFeelException ex) {
			java.util.logging.Logger.getLogger(Websigner.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		}
		// Class.getResource needs the leading slash to resolve from the classpath root, unlike the
		// class loader lookup above.
		final ImageIcon bg2 = new ImageIcon(this.getClass().getResource("/images/blank_new.png"));
		 // The content pane is replaced before initComponents, so the GroupLayout is built on this
		 // painted panel. Drawing at x = -240 shifts the background left by 240 pixels, so only
		 // the image from that column onward shows.
		 this.setContentPane(new JPanel() {
		        @Override
		         public void paintComponent(Graphics g) {
		           super.paintComponent(g);
		           g.drawImage(bg2.getImage(),-240,0,null);
		         }
		       });
		// The dialog is undecorated, so this lowered bevel on the root pane is the only visible
		// frame.
		this.getRootPane().setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.DARK_GRAY,Color.GRAY,Color.LIGHT_GRAY,Color.LIGHT_GRAY));
		
		// Must run before any use of jTextAreaTBS or jTableWindows, because it creates them; those
		// fields are null until then.
		initComponents();
		
		// Called before any setVisible(true) below, so each of those calls blocks until the dialog
		// is hidden or disposed.
		setModal(true);

		jTextAreaTBS.setText(toBeSignedData);
		jTextAreaTBS.setEditable(false);

		// The icon is looked up again after initComponents, and this time it is applied only when
		// the resource exists.
		url = Util.class.getClassLoader().getResource("images/e_icon.png");
		if (url != null) {
			setIconImage(Toolkit.getDefaultToolkit().getImage(url));
		}

	

		TableEntriesBean tableEntries = null;

		// The store is initialised with a null type and a null password.
		windowsStore = new WindowsStore();
		// A null status means the store could not be opened. The loader is hidden and the dialog
		// shows a message row in the table.
		String initStatus = windowsStore.init(null, null);
		if (initStatus == null) {
			jTableWindows.setModel(Util.getMessageDefaultTableModel("Windows Store init failed", ""));
			this.loader.setVisible(false);
			setVisible(true);
			return;

		}
		// Filters come from the request: the expiry check flag, an issuer-name regex, and the
		// certificate type and class.
		tableEntries = windowsStore.getTableEntries(websignerRequest.isEnableExpiryCheck(),
				websignerRequest.getRegexFilterIssuerName(), websignerRequest.getCertificateType(),
				websignerRequest.getCertificateClass());

		// A null result or an empty alias list means no certificate passed the filters. The dialog
		// is disposed without ever being shown, so the response gets no signature.
		if (tableEntries == null || tableEntries.getAliases().size() <= 0) {
			loader.setVisible(false);
			JOptionPane.showMessageDialog(this,
					"Sorry! Digital Signature Certificate Missing Please plugin the token & click on process to proceed with signing",
					"emSigner", JOptionPane.ERROR_MESSAGE);
			dispose();
			return;
		}
		jTableWindows.setModel(tableEntries.getTableModel());

		// Centres the dialog using the size that pack set in initComponents. For example, a
		// 1920x1080 screen and a 600x400 dialog give x = 960 - 300 = 660 and y = 540 - 200 = 340.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (screenSize.width / 2) - (getWidth() / 2);
		int y = (screenSize.height / 2) - (getHeight() / 2);
		setLocation(x, y);
		this.loader.setVisible(false);
		setVisible(true);
	}

	/**
	 * Only the constructor reads websignerRequest, so a request set here does not change the
	 * displayed text, the signed text or the table.
	 */
	public void setWebsignerRequest(WebsignerRequest websignerRequest) {
		this.websignerRequest = websignerRequest;
	}

	/**
	 * The Enroll, Exit and close handlers read this field when they run, so the response set here
	 * is the one they fill or check.
	 */
	public void setWebsignerResponse(WebsignerResponse websignerResponse) {
		this.websignerResponse = websignerResponse;
	}

	

	/**
	 * Builds the controls and the GroupLayout. The dialog is undecorated, so jButtonClose (the close
	 * icon) and the Exit button are the only ways to close it.
	 */
	private void initComponents() {

		// Every control is created before any is configured, because the layout groups below refer
		// to all of them.
		jScrollPaneTBS = new JScrollPane();
		jTextAreaTBS = new JTextArea();
		jLabelTBS = new JLabel();
		viewCertificate = new javax.swing.JButton();
		jButtonSign = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();
		jLabellg = new JLabel();
		jLabelLogo = new JLabel();
		jLabelStore = new JLabel();
		jScrollPaneWindows = new JScrollPane();
		jTableWindows = new JTable();
		jLabelCopyright  = new JLabel();
		jLabelVersion  = new JLabel();
		jButtonClose = new javax.swing.JButton();
		
		setTitle("emSigner");		
		setResizable(false);
		// setUndecorated only works while the dialog is not yet displayable. Here it runs before
		// pack, which is what makes the dialog displayable.
		setUndecorated(true);

		jTextAreaTBS.setColumns(20);
		jTextAreaTBS.setFont(new Font("Calibri", Font.PLAIN, 12)); // NOI18N
		jTextAreaTBS.setRows(2);
		jTextAreaTBS.addInputMethodListener(new java.awt.event.InputMethodListener() {
			@Override
			public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {

			}

			@Override
			public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
				jTextAreaTBSInputMethodTextChanged(evt);
			}
		});
		jScrollPaneTBS.setViewportView(jTextAreaTBS);

		jLabelTBS.setFont(new Font("Calibri", Font.BOLD, 12)); // NOI18N
		jLabelTBS.setText("Content to Sign");

		
		viewCertificate.setBackground(new Color(0, 96, 172));
		viewCertificate.setFont(new Font("Calibri", Font.BOLD, 13)); // NOI18N
		viewCertificate.setForeground(new Color(255, 255, 255));
		viewCertificate.setText("View Certificate");
		viewCertificate.setToolTipText("View Certificate Details");
		viewCertificate.setBorder(null);
		// A disabled content area together with setOpaque(true) makes the button paint only its
		// flat blue background instead of the look and feel's filled area.
		viewCertificate.setContentAreaFilled(false);
		viewCertificate.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		viewCertificate.setFocusable(false);
		viewCertificate.setOpaque(true);
		viewCertificate.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				viewCertificateActionPerformed(evt);
			}
		});

		jButtonSign.setBackground(new Color(0, 96, 172));
		jButtonSign.setFont(new Font("Calibri", Font.BOLD, 13)); // NOI18N
		jButtonSign.setForeground(new Color(255, 255, 255));
		// Labelled Enroll, but wired to jButtonSignActionPerformed, which signs the text.
		jButtonSign.setText("Enroll");
		jButtonSign.setToolTipText("Click here to enroll");
		jButtonSign.setBorder(null);
		jButtonSign.setContentAreaFilled(false);
		jButtonSign.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		jButtonSign.setFocusable(false);
		jButtonSign.setOpaque(true);
		
		jButtonSign.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSignActionPerformed(evt);
			}
		});

		jButtonCancel.setBackground(new Color(0, 96, 172));
		jButtonCancel.setFont(new Font("Calibri", Font.BOLD, 13)); // NOI18N
		jButtonCancel.setForeground(new Color(255, 255, 255));
		jButtonCancel.setText("Exit");
		jButtonCancel.setToolTipText("Click here to exit");
		jButtonCancel.setBorder(null);
		jButtonCancel.setContentAreaFilled(false);
		jButtonCancel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		jButtonCancel.setFocusable(false);
		jButtonCancel.setOpaque(true);
		
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		jLabelLogo.setIcon(new ImageIcon(getClass().getResource("/images/logo_emsigner.png")));
		
		
		jLabelStore.setFont(new Font("Calibri", Font.BOLD, 12)); // NOI18N
		jLabelStore.setText("Certificate Store");

		jTableWindows.setFont(new Font("Calibri", Font.PLAIN, 12)); // NOI18N
		jTableWindows.setFocusable(false);
		// Together with the column selection mode below, only one cell can be selected, so
		// getSelectedRow identifies a single entry.
		jTableWindows.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jTableWindows.getTableHeader().setReorderingAllowed(false);

		jTableWindows.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTableWindowsMouseClicked(evt);
			}

			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				jTableWindowsMousePressed(evt);
			}

			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				jTableWindowsMouseReleased(evt);
			}
		});
		jScrollPaneWindows.setViewportView(jTableWindows);

		jTableWindows.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

		jLabelCopyright.setFont(new Font("Tahoma", Font.PLAIN, 10));
		jLabelCopyright.setForeground(new java.awt.Color(102, 102, 102));
		jLabelCopyright.setText("Copyright © 2016. Example Software Inc. All Rights Reserved");
		
		jLabelVersion.setForeground(new java.awt.Color(102, 102, 102));
		jLabelVersion.setText("  v2.0");
		
		jButtonClose.setIcon(new ImageIcon(getClass().getResource("/images/close.png")));
		jButtonClose.setContentAreaFilled(false);
		jButtonClose.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCloseActionPerformed(evt);
			}
		});
		
		// This is org.jdesktop.layout.GroupLayout from the Swing Layout Extensions library, not
		// javax.swing.GroupLayout, so that library must be on the classpath.
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(6, 6, 6)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
					.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(viewCertificate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 113, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(jLabelVersion, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 53, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
					.add(jButtonSign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 74, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(18, 18, 18)
					.add(jButtonCancel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 72, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
					.add(org.jdesktop.layout.GroupLayout.TRAILING, jLabelCopyright)))
					.add(jScrollPaneTBS)
					.add(layout.createSequentialGroup()
					.add(jLabelTBS)
					.add(0, 0, Short.MAX_VALUE))
					.add(jScrollPaneWindows))
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(jLabellg))
					.add(layout.createSequentialGroup()
					.addContainerGap()
					.add(jLabelLogo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 135, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(jButtonClose, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
					.add(layout.createSequentialGroup()
					.addContainerGap()
					.add(jLabelStore, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(0, 379, Short.MAX_VALUE)));
		
		// Linking gives Enroll and Exit the larger of their preferred widths, so both become 74 px
		// rather than 74 and 72.
		layout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonSign}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.addContainerGap()
				.add(jLabelLogo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 51, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(jButtonClose))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
				.add(jLabelTBS)
				.add(4, 4, 4)
				.add(jScrollPaneTBS)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
				.add(jLabelStore)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(jScrollPaneWindows, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
				.add(layout.createSequentialGroup()
					.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jButtonCancel)
					.add(jButtonSign, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabelCopyright)
					.add(jLabelVersion)))
					.add(layout.createSequentialGroup()
					.add(viewCertificate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.addContainerGap())))
					.add(layout.createSequentialGroup()
					.add(46, 46, 46)
					.add(jLabellg)
					.add(231, 231, Short.MAX_VALUE)))));
		
		// All three action buttons get the same height, 23 px from the fixed heights above.
		layout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonSign, viewCertificate}, org.jdesktop.layout.GroupLayout.VERTICAL);
		// Sizes the dialog to its preferred layout; the constructor's centring relies on this
		// size.
		pack();
	}

	private void jButtonSignActionPerformed(ActionEvent evt) {
		String alias = null;
		KeystoreEntry keystoreEntry = null;
		System.out.println("Windows Tab Selected");
		// Row -1 means nothing is selected. A row at or past the alias list size is also rejected,
		// which keeps the get below in range when the table shows more rows than there are
		// aliases.
		int selectedRow = jTableWindows.getSelectedRow();
		if (selectedRow >= windowsStore.getAliasesList().size() || selectedRow < 0) {
			System.out.println("Please select a valid certificate");
			JOptionPane.showMessageDialog(this, "Please select the certificate");
			return;

		}
		alias = windowsStore.getAliasesList().get(selectedRow);
		// The entry is fetched with a null parent frame.
		keystoreEntry = windowsStore.getKeyStoreEntry(alias, null);

		if (keystoreEntry == null) {
			JOptionPane.showMessageDialog(this, "Unable to get the Keystore");
			return;
		}

		// An entry that exists but reports not ready is refused with the same message as a missing
		// one.
		if (!keystoreEntry.isReady()) {
			JOptionPane.showMessageDialog(this, "Unable to get the Keystore");
			return;
		}
		// Signing runs before the certificate fields are read and before the blank-result check
		// below.
		PKCS7Generator pKCS7Generator = new PKCS7Generator(alias, toBeSignedData, keystoreEntry);
		pkcs7Base64Encoded = pKCS7Generator.generator();
		String commonName = null;
		String serialNumber = null;
		String issuedDate = null;
		String expiryDate = null;
		String issuerCommonName = null;
		// Pattern gives day-month-year with a 24-hour time.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		// If the entry has no certificate, all five detail fields stay null and the response
		// receives nulls alongside the signature.
		if (keystoreEntry != null && keystoreEntry.getCertificate() != null) {
			final X509Certificate cert = (X509Certificate) keystoreEntry.getCertificate();
			// The DN string is parsed with Bouncy Castle's X509Name, and getValues(CN) lists every
			// CN value; only the first is used. A missing subject CN becomes placeholder text,
			// while a missing issuer CN stays null.
			final X509Name subjectName = new X509Name(cert.getSubjectDN().getName());

			commonName = subjectName.getValues(X509Name.CN).size() > 0
					? subjectName.getValues(X509Name.CN).get(0).toString() : "Could not be retrieved";
			BigInteger serial = cert.getSerialNumber();
			// The whole serial in hex. For example, a serial of 255 gives "ff".
			serialNumber = serial.toString(16);
			issuedDate = sdf.format(cert.getNotBefore());
			expiryDate = sdf.format(cert.getNotAfter());

			final X509Name issuerX509Name = new X509Name(cert.getIssuerDN().getName());
			issuerCommonName = issuerX509Name.getValues(X509Name.CN).size() > 0
					? issuerX509Name.getValues(X509Name.CN).get(0).toString() : null;
		}
		System.out.println("** " + serialNumber + "** " + commonName);

		// This check runs after certificate parsing, so a failed or cancelled signature still
		// parses the certificate but writes nothing to the response and leaves the dialog open.
		if (pkcs7Base64Encoded == null || pkcs7Base64Encoded.trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "Signature Cancelled/Failed");
			return;
		}

		// With no response object, the signature is dropped and the dialog stays open.
		if (websignerResponse == null) {
			System.out.println("WebsignerRespnose is null");
			JOptionPane.showMessageDialog(this, "WebsignerRespnose is null");
			return;
		}
		if (pkcs7Base64Encoded != null) {
			// The response is filled before hiding. Hiding releases the blocking setVisible in the
			// constructor, so the constructor returns only after these fields are set.
			websignerResponse.setSignature(pkcs7Base64Encoded);
			websignerResponse.setCommonName(commonName);
			websignerResponse.setSerialNumber(serialNumber);
			websignerResponse.setIssuerCommonName(issuerCommonName);
			websignerResponse.setIssuedDate(issuedDate);
			websignerResponse.setExpiryDate(expiryDate);
			System.out.println("Signed Data::" + pkcs7Base64Encoded);
		}
		
		// Only hides the dialog; unlike the Exit path, it does not dispose it.
		this.setVisible(false);
	}

	

	/**
	 * Closes only when the user confirms and the response carries a non-null applet. Otherwise the
	 * dialog stays open, and in no case is a signature written.
	 */
	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		int result = JOptionPane.showConfirmDialog(this, "Do you want to exit from Web Signer?", "Cancel",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (result == JOptionPane.YES_OPTION) {
			System.out.println("wsin resp-->"+websignerResponse);
			if (websignerResponse == null) {
				System.out.println("WebsignerRespnose is null");
				return;
			}
			if (websignerResponse.getApplet() != null) {
				this.setVisible(false);
				this.dispose();
			}
		}
	}

	

	/**
	 * Accepts directories, plus names ending in .p12 or .pfx written all lower case or all upper
	 * case. A mixed-case name such as key.Pfx is rejected.
	 */
	private static class P12Filter extends FileFilter {

		@Override
		public boolean accept(File f) {
			return f.getName().endsWith(".p12") || f.getName().endsWith(".P12") || f.getName().endsWith(".pfx")
					|| f.getName().endsWith(".PFX") || f.isDirectory();
		}

		@Override
		public String getDescription() {
			return "P12/PFX Files";
		}
	}

	private void viewCertificateActionPerformed(ActionEvent evt) {
		String alias = null;
		int selectedRow = jTableWindows.getSelectedRow();
		// Same row guard as the Enroll handler: -1 or a row past the alias list shows a prompt and
		// stops.
		if (selectedRow >= windowsStore.getAliasesList().size() || selectedRow < 0) {
			System.out.println("Please select a certificate");
			JOptionPane.showMessageDialog(this, "Please select the certificate");
			return;

		}
		alias = windowsStore.getAliasesList().get(selectedRow);

		Certificate certificate = null;
		try {
			certificate = windowsStore.getCertificate(alias);
			// A null certificate ends the click with no message.
			if (certificate == null) {
				return;
			}
			// The viewer is given a null owner and the certificate cast to X509Certificate.
			me = new CertViewer(null, (X509Certificate) certificate);
			me.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					me.setVisible(false);				
				}
			});
			me.setVisible(true);
		} catch (Exception ex) {

			java.util.logging.Logger.getLogger(Websigner.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);

		}
		
	}

	private void jTableWindowsMouseReleased(MouseEvent evt) {
	}

	private void jTableWindowsMousePressed(MouseEvent evt) {
	}

	private void jTableWindowsMouseClicked(MouseEvent evt) {
	}

	private void jTextAreaTBSInputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
	}

	/**
	 * Same confirm-and-dispose rule as jButtonCancelActionPerformed, with a different prompt; it
	 * is reached from the close icon.
	 */
	private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
		int result = JOptionPane.showConfirmDialog(this, "Do you want to exit from emSigner?", "Cancel",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (result == JOptionPane.YES_OPTION) {
			System.out.println("wsin resp-->"+websignerResponse);
			if (websignerResponse == null) {
				System.out.println("WebsignerRespnose is null");
				return;
			}
			if (websignerResponse.getApplet() != null) {
				this.setVisible(false);
				this.dispose();
			}
		}
	}




	/**
	 * Builds the dialog on the event thread, using text read from a fixed local file, a response
	 * built with a null argument, and a new loader. If reading fails, the text stays empty and the
	 * dialog still opens.
	 */
	public static void main(String args[]) {

		java.awt.EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				String data = "";
				try {
					FileInputStream fis = new FileInputStream(new File("E:/100KB.txt"));
					// available() sizes the buffer and a single read fills it, so the text is
					// whatever that one read returned. It is decoded with the platform default
					// charset.
					byte content[] = new byte[fis.available()];
					fis.read(content);
					fis.close();
					data = new String(content);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				new Websigner(new WebsignerRequest(data), new WebsignerResponse(null), new EnrollmentLoader());

			}
		});
	}

	/**
	 * Controls created in initComponents; each is null until that call.
	 */
	private javax.swing.JButton jButtonClose;
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonSign;
	private javax.swing.JLabel jLabelLogo;
	private javax.swing.JLabel jLabelStore;
	private javax.swing.JLabel jLabelCopyright;	
	private javax.swing.JLabel jLabelVersion;
	private javax.swing.JLabel jLabelTBS;
	private javax.swing.JLabel jLabellg;
	private javax.swing.JScrollPane jScrollPaneWindows;
	private javax.swing.JScrollPane jScrollPaneTBS;
	private javax.swing.JTable jTableWindows;
	private javax.swing.JTextArea jTextAreaTBS;
	
	private javax.swing.JButton viewCertificate;
}
