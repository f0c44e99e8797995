package taldenex;

import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import pro.signer.SignerDetails;

public class Util {
	/**
	 * getMessageDefaultTableModel
	 * @param messageTitle
	 * @param message
	 * @return message as TabularData
	 */
	public static TableModel getMessageDefaultTableModel(String messageTitle, String message) {
		// A one-cell table that shows a message in place of the certificate list.
		return new DefaultTableModel(new String[][] { { message } }, new String[] { messageTitle });
	}

	public static ImageIcon getImageIcon(String filename, String description) {
		// Looked up on the class path, not in the file system.
		URL resource = Util.class.getClassLoader().getResource(filename);
		if (resource == null) {
			System.err.println("Util getImage : resource not found:" + filename);
			return null;
		}

		return new ImageIcon(resource, description);
	}

	public static TableEntriesBean getTableEntries(KeyStore keystore, boolean enableExpiryCheck,
			String regexFilterIssuerName) throws KeyStoreException {
		// The serial, issuer CN and certificate type come from static SignerDetails state. No
		// class filter is applied.
		return getTableEntries(new TableEntriesBean(), SignerDetails.getUserSN(), SignerDetails.getUserICN(), keystore,
				enableExpiryCheck, regexFilterIssuerName, SignerDetails.getCertType(), null);
	}

	/**
	 * Splits certificate details "serial~issuer CN" into serial and issuer CN; a missing part is
	 * empty.
	 */
	public static String[] splitDetails(String details) {
		// The appended "~" and the limit -1 always give at least two parts. Null or "" gives {"",
		// ""}, "1a2b" gives {"1a2b", ""}, and "1a2b~CA~x" gives {"1a2b", "CA"}.
		String[] parts = ((details == null ? "" : details) + "~").split("~", -1);
		return new String[] { parts[0], parts[1] };
	}

	/**
	 * Fills tableEntries with the key entries that pass the filters: a serial (hex) and issuer CN
	 * pick one certificate, empty ones take all; a certificate type DSC or ENC by key usage; a
	 * certificate class other than "0" or empty keeps the certificates whose issuer name says
	 * that class ("Class 2").
	 */
	public static <T extends TableEntriesBean> T getTableEntries(T tableEntries, String userSN, String userICN,
			KeyStore keystore, boolean enableExpiryCheck, String regexFilterIssuerName, String certificateType,
			String certificateClass) throws KeyStoreException {

		List<String> aliasesList = null;
		Enumeration<String> aliases = keystore.aliases();

		DefaultTableModel tableModel = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false; // do not allow editing
			}
		};
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("Common Name");
		columnNames.add("Issuer Name");
		columnNames.add("Serial No");
		columnNames.add("Expiry Date");
		for (String string : columnNames) {
			tableModel.addColumn(string);
		}

		if (aliases != null) {
			if (aliasesList == null) {
				aliasesList = new ArrayList<String>();
			}

			while (aliases.hasMoreElements()) {

				String alias = aliases.nextElement();
				// Only key entries that have a certificate are listed. Entries holding just a
				// certificate are skipped.
				if (keystore.isKeyEntry(alias) && keystore.getCertificate(alias) != null) {
					X509Certificate certificate = (X509Certificate) keystore.getCertificate(alias);

					/*
					 * Private Key Entry or a Certificate with public key
					 */
					/* Begin Dsc Certificates Filtiering */
					boolean status = false;

					/* Common Name */
					String subjectCN = new X500Parser(certificate.getSubjectX500Principal()).getCN();
					// The serial is lowercase hex without leading zeros, so serial 255 is "ff". It
					// is compared ignoring case with the trimmed userSN.
					String issuerCN = new X500Parser(certificate.getIssuerX500Principal()).getCN();
					/* Serial No */
					String serialNumber = certificate.getSerialNumber().toString(16);

					// If either the serial or the issuer CN is empty, every certificate passes.
					// Otherwise both must match.
					if (userSN.isEmpty() || userICN.isEmpty()) {
						status = true;
					} else {
						if ((userSN.trim()).equalsIgnoreCase(serialNumber)
								&& (userICN.trim()).equalsIgnoreCase(issuerCN)) {
							status = true;
						}
					}
					/* End Dsc Certificates Filtiering */

					if (certificate != null && status) {
						List<String> certificateVector = new ArrayList<String>();
						certificateVector.add(subjectCN);
						certificateVector.add(issuerCN);
						certificateVector.add(serialNumber);
						/* Expiry Date */
						String x = new SimpleDateFormat("dd-MM-yyyy").format(certificate.getNotAfter());
						certificateVector.add(x);
						try {
							if (enableExpiryCheck == true) {
								// An expired or not-yet-valid certificate throws here. It is
								// logged below and left out.
								certificate.checkValidity(new Date());
							}
							/*
							 * Filter Issuer Name
							 */
							if (regexFilterIssuerName != null && issuerCN.matches(regexFilterIssuerName)) {
								continue;
							}
							// For example, class "2" keeps only issuers whose CN contains "Class
							// 2". Null, "" and "0" keep all.
							if (certificateClass != null && !certificateClass.isEmpty() && !certificateClass.equals("0")
									&& !issuerCN.contains("Class " + certificateClass)) {
								continue;
							}

							/*
							 * Certificate Type - Sign/Encryption
							 */
							boolean[] keyUsage = null;
							// A certificate without a key usage extension gets null here. The
							// resulting exception is caught below and the certificate is left out.
							if (certificateType != null && certificateType.equalsIgnoreCase("ENC")) {
								keyUsage = certificate.getKeyUsage();
								/*
								 * keyUsage[2] - keyEncipherment keyUsage[3] -
								 * dataEncipherment
								 */
								if (keyUsage[2] || keyUsage[3]) {
									/* Encryption Certificate */
									aliasesList.add(alias);
									// The alias and the row are always added together, so their
									// indexes stay aligned.
									tableModel.addRow(certificateVector.toArray());
								}
							} else if (certificateType != null && certificateType.equalsIgnoreCase("DSC")) {
								keyUsage = certificate.getKeyUsage();
								/*
								 * keyUsage[0] - digitalSignature keyUsage[1] -
								 * nonRepudiation
								 */
								if (keyUsage[0] || keyUsage[1]) {
									/* Digital Signature Certificate */
									aliasesList.add(alias);
									tableModel.addRow(certificateVector.toArray());
								}
							} else {
								/*
								 * By-default Sign + DSC Type
								 */
								aliasesList.add(alias);
								tableModel.addRow(certificateVector.toArray());
							}

						} catch (CertificateExpiredException e) {
							System.out.println("Certificate Expired :: alias is " + alias);
						} catch (CertificateNotYetValidException e) {
							System.out.println("Certificate is not yet valid :: alias is " + alias);
						} catch (Exception e) {
							System.out.println("Certificate Exception for " + certificate.getSerialNumber() + " - "
									+ e.getLocalizedMessage());
						}
					}
				}
			}

		}
		int rowCount = 0;
		int minVisibleRows = 6;
		// Pads the table to six rows with empty cells. For example, 2 certificates get 4 blank
		// rows while aliases holds 2 entries.
		if ((rowCount = tableModel.getRowCount()) < minVisibleRows) {
			for (int i = rowCount; i < minVisibleRows; i++) {
				tableModel.addRow(new String[tableModel.getColumnCount()]);
			}
		}

		tableEntries.setTableModel(tableModel);
		tableEntries.setAliases(aliasesList);

		return tableEntries;
	}
}
