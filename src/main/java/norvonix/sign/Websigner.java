/*
 * Shows the documents to be signed in a modal dialog and lists signing certificates from the
 * Windows certificate store, filtered by the request's criteria. It then produces base64 PKCS#7
 * signatures and writes them, with the signer certificate's details, into the shared
 * WebsignerResponse. The constructor drives the whole flow. It initialises the store, fills the
 * table, and then either shows the dialog for a manual pick or, for folder requests with
 * certificate details, signs at once with an automatically chosen alias. signDocument is the
 * common path for the Sign button and the automatic case, and it needs windowsStore to have been
 * initialised first. After a successful signature it logs out of the key's provider and hides the
 * dialog.
 */
package norvonix.sign;

import emascertviewer.CertViewer;

import norvonix.PKCS7Loader;
import norvonix.WebsignerRequest;
import norvonix.WebsignerResponse;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.security.AuthProvider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;

import org.bouncycastle.asn1.x509.X509Name;
import org.jdesktop.layout.GroupLayout;

/**
 * Undecorated modal dialog whose setVisible(true) call in the constructor blocks until
 * signDocument or an exit button hides it.
 */
public class Websigner extends javax.swing.JDialog {

	/**
	 * Raw to-be-signed string from the request; in folder mode it may hold several parts joined by
	 * "##", each signed on its own.
	 */
	private String toBeSignedData;
	/**
	 * Last signature string built by signDocument (several signatures joined by "##" in folder
	 * mode); signDocument treats null or empty as a failed or cancelled signing.
	 */
	private String pkcs7Base64Encoded;
	private WebsignerRequest websignerRequest;
	private WebsignerResponse websignerResponse;
	private P12Store p12Store;
	private WindowsStore windowsStore;
	/**
	 * Certificate viewer opened by the View Certificate button; kept in a field so its window
	 * listener can hide it.
	 */
	CertViewer me = null;
	private final String certificateType;
	private final String certificateClass;
	PKCS7Loader loader;
	/**
	 * Alias picked from the store's table entries when a folder request with certificate details
	 * is signed without user interaction.
	 */
	String aliasname = "";
	/**
	 * Key entry resolved by signDocument; the same entry's provider is logged out and removed
	 * after signing.
	 */
	KeystoreEntry keystoreEntry = null;
	String[] data;

	/**
	 * Steps run in a fixed order: the look and feel, content pane and components are set up before
	 * the store is queried. Because the dialog is made modal before setVisible(true), this
	 * constructor does not return until the dialog is hidden again.
	 */
	public Websigner(WebsignerRequest request,
			WebsignerResponse response, PKCS7Loader tloader) {
		loader = tloader;
		// ClassLoader.getResource takes a path without a leading slash, resolved from the
		// classpath root.
		URL url = Util.class.getClassLoader().getResource(
				"images/e_icon.png");
		this
				.setIconImage(Toolkit.getDefaultToolkit()
						.getImage(url));

		this.websignerRequest = request;
		this.websignerResponse = response;
		this.certificateType = request.getCertificateType();
		this.certificateClass = request.getCertificateClass();
		this.toBeSignedData = request.getTbs();
		// The "##" separator has no regex meaning, so split cuts on the literal text; a string
		// without it yields a one-element array.
		data = toBeSignedData.split("##");
		try {
			// The look and feel is installed before initComponents so that the widgets created
			// there use it; a failure is only logged and the default look stays.
			javax.swing.UIManager
					.setLookAndFeel(new com.sun.java.swing.plaf.windows.WindowsLookAndFeel());
		} catch (UnsupportedLookAndFeelException ex) {
			Logger.getLogger(Websigner.class.getName()).log(
					Level.SEVERE, null, ex);
		}
		// Class.getResource with a leading slash resolves from the classpath root rather than this
		// class's package.
		final ImageIcon bg2 = new ImageIcon(getClass().getResource(
				"/images/blank_new.png"));
		// The content pane paints the background image shifted 240 pixels left, so only the part
		// of the image right of that offset is visible.
		setContentPane(new JPanel() {
			@Override
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				g.drawImage(bg2.getImage(), -240, 0, null);
			}
		});
		// setUndecorated(true) in initComponents removes the window frame, so this grey 2-pixel
		// line is the dialog's only visible edge.
		this.getRootPane().setBorder(
				javax.swing.BorderFactory.createLineBorder(Color.GRAY, 2));

		initComponents();
		this.setModal(true);
		String tbd = request.getTbd();

		jTextAreaTBS.setText(tbd);
		jTextAreaTBS.setEditable(false);
		// The icon is set again, this time only when the resource was found.
		url = Util.class.getClassLoader().getResource(
				"images/e_icon.png");
		if (url != null) {
			this.setIconImage(Toolkit.getDefaultToolkit()
					.getImage(url));
		}

		windowsStore = new WindowsStore();
		// A null status means the store could not be opened; the table then shows a message row
		// and the constructor returns without showing the dialog or signing.
		String initStatus = windowsStore.init(null, null);
		if (initStatus == null) {
			this.jTableWindows.setModel(Util.getMessageDefaultTableModel(
					"Windows Store init failed", ""));
			return;
		}
		// Filters the store by the request's certificate details, expiry check, issuer-name regex,
		// certificate type and class; the returned bean supplies both the table model and the
		// aliases.
		TableEntriesBean tableEntries = windowsStore.getTableEntries(
				websignerRequest.getCertificateDetails(), websignerRequest
						.isEnableExpiryCheck(), websignerRequest
						.getRegexFilterIssuerName(), websignerRequest
						.getCertificateType(), websignerRequest
						.getCertificateClass());

		// Non-folder requests always go through the dialog, so the user chooses the certificate by
		// hand.
		if (!websignerRequest.isIsfolder())
		{
			// With no matching certificate the dialog is disposed and the loader hidden before the
			// error box appears, so nothing is signed.
			if (tableEntries == null || tableEntries.getAliases().size() <= 0)
			{
				dispose();
				loader.setVisible(false);
				JOptionPane
						.showMessageDialog(
								this,
								"Sorry! Digital Signature Certificate Missing Please plugin the token & click on process to proceed with signing",
								"emSigner", JOptionPane.ERROR_MESSAGE);

				return;

			}
			else
			{
				jTableWindows.setModel(tableEntries.getTableModel());
				Dimension screenSize = Toolkit.getDefaultToolkit()
						.getScreenSize();
				// Centres the packed dialog; for example, a 1920x1080 screen and a 520x400 dialog
				// give a location of (700, 340).
				this.setLocation(screenSize.width / 2 - this.getWidth() / 2,
						screenSize.height / 2 - this.getHeight() / 2);
				// The loader is hidden first because the following setVisible(true) blocks while
				// the modal dialog is open.
				loader.setVisible(false);
				this.setVisible(true);

			}

		}
		else if (websignerRequest.isIsfolder()
				&& websignerRequest.getCertificateDetails() == null
				|| websignerRequest.getCertificateDetails().equals(""))
		{

			// Reached only for folder requests, since non-folder ones took the first branch; it
			// applies when the certificate details are null or empty. The user then picks a
			// certificate exactly as in the non-folder case.
			if (tableEntries == null || tableEntries.getAliases().size() <= 0)
			{

				dispose();
				loader.setVisible(false);
				JOptionPane
						.showMessageDialog(
								this,
								"Sorry! Digital Signature Certificate Missing Please plugin the token & click on process to proceed with signing",
								"emSigner", JOptionPane.ERROR_MESSAGE);

				return;
			}
			else
			{
				jTableWindows.setModel(tableEntries.getTableModel());
				Dimension screenSize = Toolkit.getDefaultToolkit()
						.getScreenSize();
				this.setLocation(screenSize.width / 2 - this.getWidth() / 2,
						screenSize.height / 2 - this.getHeight() / 2);
				loader.setVisible(false);
				this.setVisible(true);

			}

		}
		else if (websignerRequest.isIsfolder()
				&& websignerRequest.getCertificateDetails() != null)
		{

			if (tableEntries != null && tableEntries.getAliases().size() > 0) {
				System.out.println("tableEntries not null");

			}
			// Folder request with certificate details: no dialog is shown, and the alias chosen by
			// the table entries is passed straight to signDocument (null when there are no
			// entries).
			aliasname = tableEntries == null ? null : tableEntries.getAliasName();
			loader.setVisible(false);
			signDocument(aliasname);

		}

	}

	/**
	 * Replaces the request that signDocument later reads for the folder flag.
	 */
	public void setWebsignerRequest(WebsignerRequest websignerRequest) {
		this.websignerRequest = websignerRequest;
	}

	/**
	 * Replaces the response object that signDocument fills and that both exit buttons check.
	 */
	public void setWebsignerResponse(WebsignerResponse websignerResponse) {
		this.websignerResponse = websignerResponse;
	}

	/**
	 * Creates, styles and wires every widget, then lays them out with the swing-layout
	 * GroupLayout. The final pack() fixes the dialog size that the constructor's centring
	 * arithmetic reads through getWidth and getHeight.
	 */
	private void initComponents() {
		this.jScrollPaneTBS = new javax.swing.JScrollPane();
		this.jTextAreaTBS = new javax.swing.JTextArea();
		this.jLabelTBS = new javax.swing.JLabel();
		this.viewCertificate = new javax.swing.JButton();
		this.jButtonSign = new javax.swing.JButton();
		this.jButtonCancel = new javax.swing.JButton();
		this.jLabellg = new javax.swing.JLabel();

		this.jLabelLogo = new javax.swing.JLabel();
		this.jLabelStore = new javax.swing.JLabel();
		this.jScrollPaneWindows = new javax.swing.JScrollPane();
		this.jTableWindows = new javax.swing.JTable();
		this.jLabelCopyright = new javax.swing.JLabel();
		this.jLabelVersion = new javax.swing.JLabel();
		this.jButtonClose = new javax.swing.JButton();

		setTitle("emSigner");
		setResizable(false);
		setUndecorated(true);

		this.jTextAreaTBS.setColumns(20);
		this.jTextAreaTBS.setFont(new Font("Calibri", Font.PLAIN, 12));
		this.jTextAreaTBS.setRows(2);
		// Forwards input-method changes to a handler with an empty body; the text area is made
		// read-only in the constructor.
		this.jTextAreaTBS.addInputMethodListener(new InputMethodListener() {
			public void caretPositionChanged(InputMethodEvent evt) {
			}

			public void inputMethodTextChanged(InputMethodEvent evt) {
				Websigner.this.jTextAreaTBSInputMethodTextChanged(evt);
			}
		});
		this.jScrollPaneTBS.setViewportView(jTextAreaTBS);
		this.jLabelTBS.setFont(new Font("Calibri", Font.BOLD, 12));
		this.jLabelTBS.setText("Documents to be Signed:");

		// The three action buttons share the same blue background, white bold text, hand cursor
		// and borderless look.
		this.viewCertificate.setBackground(new java.awt.Color(0, 96, 172));
		this.viewCertificate.setFont(new Font("Calibri", Font.BOLD, 13));
		this.viewCertificate.setForeground(new java.awt.Color(255, 255, 255));
		this.viewCertificate.setText("View Certificate");
		this.viewCertificate.setToolTipText("View Certificate Details");
		this.viewCertificate.setBorder(null);
		this.viewCertificate.setContentAreaFilled(false);
		this.viewCertificate.setCursor(new java.awt.Cursor(
				java.awt.Cursor.HAND_CURSOR));
		this.viewCertificate.setFocusable(false);
		this.viewCertificate.setOpaque(true);
		this.viewCertificate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				Websigner.this.viewCertificateActionPerformed(evt);
			}
		});

		this.jButtonSign.setBackground(new java.awt.Color(0, 96, 172));
		this.jButtonSign.setFont(new Font("Calibri", Font.BOLD, 13));
		this.jButtonSign.setForeground(new java.awt.Color(255, 255, 255));
		this.jButtonSign.setText("Sign");
		this.jButtonSign.setToolTipText("Click here to enroll");
		this.jButtonSign.setBorder(null);
		this.jButtonSign.setContentAreaFilled(false);
		this.jButtonSign.setCursor(new java.awt.Cursor(
				java.awt.Cursor.HAND_CURSOR));
		this.jButtonSign.setFocusable(false);
		this.jButtonSign.setOpaque(true);
		this.jButtonSign.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				Websigner.this.jButtonSignActionPerformed(evt);
			}
		});

		this.jButtonCancel.setBackground(new java.awt.Color(0, 96, 172));
		this.jButtonCancel.setFont(new Font("Calibri", Font.BOLD, 13));
		this.jButtonCancel.setForeground(new java.awt.Color(255, 255, 255));
		this.jButtonCancel.setText("Exit");
		this.jButtonCancel.setToolTipText("Click here to exit");
		this.jButtonCancel.setBorder(null);
		this.jButtonCancel.setContentAreaFilled(false);
		this.jButtonCancel.setCursor(new java.awt.Cursor(
				java.awt.Cursor.HAND_CURSOR));
		this.jButtonCancel.setFocusable(false);
		this.jButtonCancel.setOpaque(true);
		this.jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				Websigner.this.jButtonCancelActionPerformed(evt);
			}
		});

		jLabelLogo.setIcon(new ImageIcon(getClass().getResource(
				"/images/logo_emsigner.png"))); // NOI18N

		this.jLabelStore.setFont(new Font("Calibri", Font.BOLD, 12));
		this.jLabelStore.setText("Certificate Store");

		this.jTableWindows.setFont(new Font("Calibri", Font.PLAIN, 12));
		// Single selection matters because the Sign and View handlers treat the selected row index
		// as an index into windowsStore.getAliasesList().
		this.jTableWindows.setFocusable(false);
		this.jTableWindows
				.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		this.jTableWindows.getTableHeader().setReorderingAllowed(false);
		// All three mouse events are forwarded to handlers with empty bodies.
		this.jTableWindows.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				Websigner.this.jTableWindowsMouseClicked(evt);
			}

			public void mousePressed(java.awt.event.MouseEvent evt) {
				Websigner.this.jTableWindowsMousePressed(evt);
			}

			public void mouseReleased(java.awt.event.MouseEvent evt) {
				Websigner.this.jTableWindowsMouseReleased(evt);
			}
		});
		this.jScrollPaneWindows.setViewportView(jTableWindows);
		// Column selection is limited to one column as well.
		jTableWindows.getColumnModel().getSelectionModel().setSelectionMode(
				javax.swing.ListSelectionModel.SINGLE_SELECTION);

		this.jLabelCopyright.setFont(new Font("Tahoma", Font.PLAIN, 10));
		this.jLabelCopyright.setForeground(new java.awt.Color(102, 102, 102));
		this.jLabelCopyright.setText("Copyright \u00a9 2016. Example Vendor Limited. All Rights Reserved");

		this.jLabelVersion.setForeground(new java.awt.Color(102, 102, 102));
		this.jLabelVersion.setText("  v2.0");

		this.jButtonClose
				.setIcon(new ImageIcon(getClass().getResource("/images/close.png"))); // NOI18N
		this.jButtonClose.setContentAreaFilled(false);
		this.jButtonClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				Websigner.this.jButtonCloseActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		this.getContentPane().setLayout(layout);
		// The horizontal layout has three rows: a main column with the document area, the
		// certificate table and the button row; a logo-and-close row; and the store label row.
		layout.setHorizontalGroup(layout
				.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
						layout
								.createSequentialGroup().add(6, 6, 6).add(
										layout
												.createParallelGroup(
														org.jdesktop.layout.GroupLayout.LEADING)
												.add(
														layout
																.createSequentialGroup()
																.add(
																		layout
																				.createParallelGroup(
																						org.jdesktop.layout.GroupLayout.LEADING)
																				.add(
																						viewCertificate,
																						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																						113,
																						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																				.add(
																						jLabelVersion,
																						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																						47,
																						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(
																		org.jdesktop.layout.LayoutStyle.RELATED,
																		org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)
																.add(
																		layout
																				.createParallelGroup(
																						org.jdesktop.layout.GroupLayout.LEADING)
																				.add(
																						org.jdesktop.layout.GroupLayout.TRAILING,
																						layout
																								.createSequentialGroup()
																								.add(
																										jButtonSign,
																										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																										74,
																										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																								.add(
																										18,
																										18,
																										18)
																								.add(
																										jButtonCancel,
																										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																										72,
																										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																				.add(
																						org.jdesktop.layout.GroupLayout.TRAILING,
																						jLabelCopyright)))
												.add(jScrollPaneTBS)
												.add(
														layout
																.createSequentialGroup()
																.add(
																		jLabelTBS)
																.add(
																		0,
																		0,
																		Short.MAX_VALUE))
												.add(jScrollPaneWindows))
								.addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED, 10,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(jLabellg)).add(
						layout.createSequentialGroup().addContainerGap().add(jLabelLogo,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 135,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(
								org.jdesktop.layout.LayoutStyle.RELATED,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).add(
								jButtonClose,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(
						layout.createSequentialGroup().addContainerGap().add(
									jLabelStore,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118,
									org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
									0, 386, Short.MAX_VALUE)));
		// The Sign and Exit buttons are given the same width.
		layout.linkSize(new java.awt.Component[] { jButtonCancel, jButtonSign }, GroupLayout.HORIZONTAL);

		layout.setVerticalGroup(layout
				.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
						layout
								.createSequentialGroup().add(
										layout
												.createParallelGroup(
														org.jdesktop.layout.GroupLayout.LEADING)
												.add(jButtonClose)
												.add(
														layout
																.createSequentialGroup()
																.addContainerGap()
																.add(jLabelLogo,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																		51,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(
										layout.createParallelGroup(
												org.jdesktop.layout.GroupLayout.LEADING).add(
												layout
														.createSequentialGroup()

														.add(jLabelTBS).add(4, 4,
																4).add(
																jScrollPaneTBS).add(
																18, 18, 18)
														.add(jLabelStore)
														.addPreferredGap(
																org.jdesktop.layout.LayoutStyle.RELATED)
														.add(jScrollPaneWindows,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																93,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(
																org.jdesktop.layout.LayoutStyle.UNRELATED)
														.add(
																layout
																		.createParallelGroup(
																				org.jdesktop.layout.GroupLayout.LEADING,
																				false)
																		.add(
																				layout
																						.createSequentialGroup()
																						.add(
																								layout
																										.createParallelGroup(
																												org.jdesktop.layout.GroupLayout.BASELINE)
																										.add(
																												jButtonCancel)
																										.add(
																												jButtonSign,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																												23,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																						.addPreferredGap(
																								org.jdesktop.layout.LayoutStyle.RELATED,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)

																						.add(
																								layout
																										.createParallelGroup(
																												org.jdesktop.layout.GroupLayout.BASELINE)
																										.add(
																												jLabelCopyright)
																										.add(
																												jLabelVersion)))
																		.add(
																				layout
																						.createSequentialGroup()
																						.add(
																								viewCertificate,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								23,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																						.addContainerGap())))
												.add(layout
														.createSequentialGroup()
														.add(46, 46, 46)
														.add(jLabellg)
														.add(228, 228,
																Short.MAX_VALUE)))));
		// All three action buttons are given the same height.
		layout.linkSize(new java.awt.Component[] { jButtonCancel, jButtonSign,
				viewCertificate }, GroupLayout.VERTICAL);

		pack();

	}

	/**
	 * getSelectedRow returns -1 when no row is selected. Both -1 and any row index past the end of
	 * the alias list are rejected before signing.
	 */
	private void jButtonSignActionPerformed(java.awt.event.ActionEvent evt) {
		System.out.println("Windows Tab Selected");
		int selectedRow = jTableWindows.getSelectedRow();
		if (selectedRow >= windowsStore.getAliasesList().size()
				|| selectedRow < 0) {
			System.out.println("Please select a valid certificate");
			JOptionPane.showMessageDialog(this, "Please select the certificate");
			return;
		}
		signDocument(windowsStore.getAliasesList().get(selectedRow));
	}

	/**
	 * The dialog closes only when the user answers Yes and the response has a non-null applet;
	 * otherwise it stays open.
	 */
	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		int result = JOptionPane.showConfirmDialog(this,
				"Do you want to exit from Web Signer?", "Cancel",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (result == JOptionPane.YES_OPTION) {
			System.out.println("wsin resp-->" + websignerResponse);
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
	 * Resolves the alias to a key entry and reads the display fields from its certificate. It then
	 * signs either the whole string or each "##" part, copies the results into websignerResponse,
	 * and finally logs out of the key's provider. It returns early, leaving the dialog visible,
	 * when the entry is missing or not ready or when no signature was produced.
	 */
	public void signDocument(String alias) {
		keystoreEntry = windowsStore.getKeyStoreEntry(alias, null);

		if (keystoreEntry == null) {
			JOptionPane.showMessageDialog(this, "Unable to get the Keystore");
			return;
		}
		// An entry can exist but not be usable yet, for example before the token is logged in;
		// that case gets the same message as a missing entry.
		if (!keystoreEntry.isReady()) {
			JOptionPane.showMessageDialog(this, "Unable to get the Keystore");
			return;
		}
		String commonName = null, serialNumber = null, expiryDate = null, issuedDate = null, issuerCommonName = null, country = null, email = null;
		// Pattern giving a two-digit day, an abbreviated month name and a four-digit year,
		// separated by hyphens.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
		if (keystoreEntry != null && keystoreEntry.getCertificate() != null) {
			try {
				X509Certificate cert = keystoreEntry.getCertificate();
				// The subject DN string is re-parsed with Bouncy Castle so that single attributes
				// (CN, C, E) can be looked up; each lookup takes the first value or falls back
				// when the attribute is absent.
				X509Name subjectName = new X509Name(cert.getSubjectDN()
						.getName());
				commonName = subjectName.getValues(X509Name.CN).size() > 0 ? subjectName
						.getValues(X509Name.CN).get(0).toString()
						: "Could not be retrieved";
				// The serial number is rendered in lowercase hexadecimal; for example, serial 255
				// becomes "ff".
				serialNumber = cert.getSerialNumber().toString(16);
				issuedDate = sdf.format(cert.getNotBefore());
				expiryDate = sdf.format(cert.getNotAfter());
				System.out.println(issuedDate + "subjectName" + expiryDate);
				X509Name issuerX509Name = new X509Name(cert.getIssuerDN()
						.getName());
				issuerCommonName = issuerX509Name.getValues(X509Name.CN).size() > 0 ? issuerX509Name
						.getValues(X509Name.CN).get(0).toString()
						: null;
				country = subjectName.getValues(X509Name.C).size() > 0 ? subjectName
						.getValues(X509Name.C).get(0).toString()
						: null;
				email = subjectName.getValues(X509Name.E).size() > 0 ? subjectName
						.getValues(X509Name.E).get(0).toString()
						: null;
				// Outside folder mode the full to-be-signed string is signed once, even if it
				// contains "##".
				if (!websignerRequest.isIsfolder()) {

					PKCS7Generator pKCS7Generator = new PKCS7Generator(alias,
							toBeSignedData, keystoreEntry);
					pkcs7Base64Encoded = pKCS7Generator.calculateSignature();

				}
				else {
					// Several documents are joined with "##"; each one is signed separately
					if (toBeSignedData.contains("##")) {
						// Each part's signature is followed by "##"; for example, three parts give
						// "sigA##sigB##sigC##", with a trailing separator.
						String signedData = "";
						String[] base64Data = toBeSignedData.split("##");

						for (int i = 0; i < base64Data.length; i++) {
							PKCS7Generator pKCS7Generator = new PKCS7Generator(
									alias, base64Data[i], keystoreEntry);
							signedData += pKCS7Generator.calculateSignature()
									+ "##";
						}
						pkcs7Base64Encoded = signedData;
					} else {
						PKCS7Generator pKCS7Generator = new PKCS7Generator(
								alias, toBeSignedData, keystoreEntry);
						pkcs7Base64Encoded = pKCS7Generator
								.calculateSignature();
					}

				}

			} catch (Exception sd) {
				sd.printStackTrace();
				JOptionPane.showMessageDialog(this, "Error in signature creation",
						"Error", JOptionPane.ERROR_MESSAGE);
			}
		}

		// These certificate details are written before the empty-signature check, so the response
		// carries them even when no signature is stored.
		websignerResponse.setCommonName(commonName);
		websignerResponse.setSerialNumber(serialNumber);
		websignerResponse.setIssuerCommonName(issuerCommonName);
		websignerResponse.setIssuedDate(issuedDate);
		websignerResponse.setExpiryDate(expiryDate);

		// With nothing signed the method returns here, so the provider is not logged out and the
		// dialog stays visible for another attempt.
		if (pkcs7Base64Encoded == null || pkcs7Base64Encoded.length() == 0) {

			JOptionPane.showMessageDialog(this, "Signature Cancelled/Failed");
			return;
		}

		if (websignerResponse == null) {
			System.out.println("WebsignerRespnose is null");
			JOptionPane.showMessageDialog(this, "WebsignerRespnose is null");
			return;
		}
		if (pkcs7Base64Encoded != null) {
			websignerResponse.setSignature(pkcs7Base64Encoded);
			System.out.println("Signed Data::" + pkcs7Base64Encoded);
		}

		try {

			System.out.println("Trying to terminate "
					+ keystoreEntry.getProvider());
			// The provider is expected to be an AuthProvider; a failed cast or logout is only
			// printed and does not stop the dialog from closing.
			AuthProvider ap = (AuthProvider) keystoreEntry
					.getProvider();

			try {
				ap.logout();
				// Besides ending the session, the provider is unregistered from
				// java.security.Security by its name.
				Security.removeProvider(keystoreEntry.getProvider().getName());
				System.out.println("Terminated the provider");
			} catch (Exception ex) {
				System.out.println(ex.getLocalizedMessage());
			}
		} catch (Exception ex) {
			System.out.println("Exception- " + ex.getLocalizedMessage());
		}

		// Hiding the modal dialog releases the setVisible(true) call that is blocking in the
		// constructor.
		this.setVisible(false);
	}

	/**
	 * File-chooser filter that accepts directories, so folders can be browsed, and files ending in
	 * .p12 or .pfx written all-lowercase or all-uppercase; mixed-case endings such as ".Pfx" are
	 * rejected.
	 */
	private static class P12Filter extends FileFilter {

		@Override
		public boolean accept(File f) {
			return (f.getName().endsWith(".p12") || f.getName().endsWith(".P12")
					|| f.getName().endsWith(".pfx")
					|| f.getName().endsWith(".PFX") || f.isDirectory());
		}

		@Override
		public String getDescription() {
			return "P12/PFX Files";
		}

	}

	/**
	 * Uses the same row check as the Sign button, then opens the selected certificate in a viewer
	 * with no owner window. A null certificate returns silently, while a failed lookup or cast is
	 * only logged.
	 */
	private void viewCertificateActionPerformed(java.awt.event.ActionEvent evt) {
		int selectedRow = jTableWindows.getSelectedRow();
		if (selectedRow >= windowsStore.getAliasesList().size()
				|| selectedRow < 0) {
			System.out.println("Please select a certificate");
			JOptionPane
					.showMessageDialog(this, "Please select the certificate");
			return;
		}
		String alias = windowsStore.getAliasesList().get(selectedRow);
		java.security.cert.Certificate certificate = null;
		try {
			certificate = windowsStore.getCertificate(alias);
			if (certificate == null) {
				return;
			}
			me = new CertViewer(null, (X509Certificate) certificate);
			// Closing the viewer window only hides it; the instance remains in the field me.
			me.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					me.setVisible(false);
				}
			});
			me.setVisible(true);
		} catch (Exception ex) {
			Logger.getLogger(Websigner.class.getName()).log(Level.SEVERE, null,
					ex);
		}
	}

	/**
	 * This handler and the next three have empty bodies; they are the hooks that initComponents
	 * wires to the table and the text area.
	 */
	private void jTableWindowsMouseReleased(java.awt.event.MouseEvent evt) {
	}

	private void jTableWindowsMousePressed(java.awt.event.MouseEvent evt) {
	}

	private void jTableWindowsMouseClicked(java.awt.event.MouseEvent evt) {
	}

	private void jTextAreaTBSInputMethodTextChanged(
			java.awt.event.InputMethodEvent evt) {
	}

	/**
	 * Same Yes-confirmation and applet check as the Exit button.
	 */
	private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
		int result = JOptionPane.showConfirmDialog(this,
				"Do you want to exit from Web Signer?", "Cancel",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (result == JOptionPane.YES_OPTION) {
			System.out.println("wsin resp-->" + websignerResponse);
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
	 * Runs on the event dispatch thread and reads a fixed local file entirely into the request's
	 * to-be-signed text, sizing the buffer with available(). A read failure leaves the text empty,
	 * and the constructor then carries out the whole flow.
	 */
	public static void main(String[] args) {

		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				String data = "";
				try {
					java.io.FileInputStream fis = new java.io.FileInputStream(
							new java.io.File("E:/100KB.txt"));
					byte content[] = new byte[fis.available()];
					fis.read(content);
					fis.close();
					data = new String(content);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				new Websigner(new WebsignerRequest(data), new WebsignerResponse(null), new PKCS7Loader());
			}
		});
	}

	/**
	 * UI components assigned in initComponents and referenced by the layout and the event
	 * handlers.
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
