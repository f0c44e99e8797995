/*
 * Reads a delimited configuration file into memory in one of two layouts. getCSVConfiguration
 * keeps the first two comma-separated columns of each line in parallel arrays.
 * getCSVConfiguration2 keeps rows whose first two columns name PDF files in four index-aligned
 * lists, with optional password and mail columns, and raises the shared CSV status flag on
 * rejected rows. Each reader returns true once the whole file has been read, and false if the file
 * is missing or reading fails. The getters return the filled arrays or lists held in the fields.
 */
package taldenex;

import F16.F16SignerDetails;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class ReadFiles {

	/**
	 * Static, so the count is shared by every instance and keeps growing across calls to either
	 * reader; rows() prints it.
	 */
	public static int numberOfRows;
	public static int rowNumber = 0;
	/**
	 * Position of the token being read within the current line, reset to 0 after each line in
	 * getCSVConfiguration; it is static like the row counters.
	 */
	public static int columnNumber = 0;
	/**
	 * file[k] and password[k] hold the first and second column of line k; unused slots stay null.
	 */
	public String[] file = new String[5000];
	public String[] password = new String[5000];
	/**
	 * Next free slot in file and password; both readers advance it per line, so a later call
	 * appends after earlier rows.
	 */
	public int i = 0;

	/**
	 * The four lists stay index-aligned: a row accepted by getCSVConfiguration2 adds one entry to
	 * each, and a rejected row leaves their sizes unchanged.
	 */
	public List<String> primaryFile = new ArrayList<String>();
	public List<String> secondaryFile = new ArrayList<String>();
	public List<String> filePassword = new ArrayList<String>();
	public List<String> mailID = new ArrayList<String>();

	public boolean getCSVConfiguration(String filename) {
		String fileName = filename;
		File f = new File(fileName);
		boolean status;
		if (f.exists()) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(fileName));
				StringTokenizer st = null;
				while ((fileName = br.readLine()) != null) {

					rowNumber++;
					numberOfRows++;

					st = new StringTokenizer(fileName, ",");
					// parser code starts here

					while (st.hasMoreTokens()) {
						columnNumber++;
						if (columnNumber == 1) {
							// A line with a single token leaves password[i] null.
							file[i] = st.nextToken();
						}
						if (columnNumber == 2) {
							password[i] = st.nextToken();
						}
						if (columnNumber > 2) {
							// skip columns beyond the second
							st.nextToken();
						}

					}
					columnNumber = 0;
					i++;
					// Doubling when i reaches capacity keeps the next write in range, e.g. after
					// 5000 lines both arrays grow to 10000.
					if (i == file.length) {
						file = Arrays.copyOf(file, 2 * i);
						password = Arrays.copyOf(password, 2 * i);
					}
				}
				br.close();
				status = true;
			} catch (FileNotFoundException e) {

				status = false;
				e.printStackTrace();
			} catch (IOException e) {
				status = false;
				e.printStackTrace();
			}

		}

		else {
			status = false;
			System.out.println("Configuration file not found");

		}
		return status;

	}

	public static void rows() {
		System.out.println("Total Rows: " + numberOfRows);

	}

	public String[] getCSVPDF() {
		return file;
	}

	public String[] getCSVPassword() {
		return password;
	}

	public boolean getCSVConfiguration2(String filename) {
		int lineCount = 0;

		String fileName = filename;
		File f = new File(fileName);
		// Text after the last dot; with no dot lastIndexOf gives -1, so the whole name must equal
		// csv, ignoring case.
		String extension = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
		boolean status;
		if (!(f.exists()) || !extension.equalsIgnoreCase("csv")) {

			status = false;
			System.out.println("Configuration file not found");

		} else {
			try {
				BufferedReader br = new BufferedReader(new FileReader(fileName));
				StringTokenizer st = null;
				while ((fileName = br.readLine()) != null) {

					numberOfRows++;
					// Each line is split on tabs, and each tab-separated piece is handled as its
					// own comma-separated record.
					st = new StringTokenizer(fileName, "\t");
					// parser code starts here

					while (st.hasMoreTokens()) {

						String token = st.nextToken();
						String[] csvdetails = token.split(",");

						try {
							// Rows before the first accepted PDF, such as a header line, are
							// skipped silently; after one is accepted, a first column not ending
							// in .pdf marks the CSV status and skips the row.
							if (csvdetails[0].toLowerCase().endsWith(".pdf") && !csvdetails[0].isEmpty()
									&& csvdetails[0].length() != 0) {
								primaryFile.add(csvdetails[0]);
								lineCount++;
							} else if (lineCount == 0)
								continue;
							else if (lineCount > 0) {
								F16SignerDetails.setCsvStatus(true);
								continue;
							}
						} catch (Exception ex) {
							/* Empty entry in case exception occurs */
							primaryFile.add("");
						}

						try {
							// For a row like "a.pdf,b.txt" the primary entry just added is removed
							// again, the CSV status is marked and the rest of the record is
							// skipped.
							if (csvdetails[1].toLowerCase().endsWith(".pdf") && !csvdetails[1].isEmpty()
									&& csvdetails[1].length() != 0) {
								secondaryFile.add(csvdetails[1]);
							} else {
								primaryFile.remove(csvdetails[0]);
								F16SignerDetails.setCsvStatus(true);
								continue;
							}
						} catch (Exception ex) {
							// A record of only commas splits to an empty array, so the first
							// handler added an empty placeholder, which is removed here.
							primaryFile.remove(csvdetails.length > 0 ? csvdetails[0] : "");
							F16SignerDetails.setCsvStatus(true);
							continue;
						}

						try {
							// Password and mail are optional: "a.pdf,b.pdf,pw" stores pw and an
							// empty mail ID.
							filePassword.add(csvdetails[2]);
						} catch (Exception ex) {
							/* Empty entry in case exception occurs */
							filePassword.add("");
						}

						try {
							mailID.add(csvdetails[3]);
						} catch (Exception ex) {
							/* Empty entry in case exception occurs */
							mailID.add("");
						}
					}

					i++;
				}
				br.close();

				status = true;
			} catch (FileNotFoundException e) {
				status = false;
				e.printStackTrace();
			} catch (IOException e) {
				status = false;
				e.printStackTrace();
			}

		}
		return status;

	}

	public List<String> getPrimaryFiles() {
		return primaryFile;
	}

	public List<String> getSecondaryFiles() {
		return secondaryFile;
	}

	public List<String> getFilePasswords() {
		return filePassword;
	}

	public List<String> getMailIDS() {
		return mailID;
	}

	public static void main(String[] args) {
		ReadFiles read = new ReadFiles();
		read.getCSVConfiguration2("E:/sample.csv");
		List<String> pFiles = read.getPrimaryFiles();
		List<String> sFiles = read.getSecondaryFiles();
		List<String> passwords = read.getFilePasswords();
		List<String> mails = read.getMailIDS();

		// Printing results
		System.out.println("Length of result - " + pFiles.size());
		for (int i = 0; i < pFiles.size(); i++) {
			// One counter indexes all four lists, relying on them having the same size.
			System.out.println(pFiles.get(i) + " - " + sFiles.get(i) + " - " + passwords.get(i) + " - " + mails.get(i));
		}

	}
}
