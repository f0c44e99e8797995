/*
 * Reads the first sheet of an .xls workbook with Apache POI and turns each data row into two
 * comma-joined strings. getExelData opens the file, parses it into an HSSFWorkbook and gathers the
 * non-empty cells of every row. It treats the first gathered row as a header, then builds one
 * "pdfEmail" string and one "pdfPassword" string for each remaining row. It returns null when the
 * file is missing, cannot be parsed, or holds no row past the header.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelRead {

	static Logger myLogger = Logger.getLogger(ExcelRead.class.getName());

	public static Map getExelData(File filename) {
		if (myLogger.isDebugEnabled())
			myLogger.debug("getExelData method is started");

		// Each element is the list of non-empty cells of one row. A row whose cells are all empty
		// is never added, so indexes here need not match sheet row numbers.
		List excelData = new ArrayList();
		FileInputStream fis = null;
		StringBuilder sbEmail = null;
		StringBuilder sbPassword = null;
		List<String> pdfPasswordList = new ArrayList<String>();
		List<String> pdfEmailList = new ArrayList<String>();
		HSSFWorkbook workbook = null;
		Map<String, List> excelDataMap = new HashMap<String, List>();

		if (myLogger.isInfoEnabled())
			myLogger.info("Excel file to be read is : "
					+ filename.getAbsolutePath());
		try {
			// If the file is missing, the error is logged and there is no data.
			fis = new FileInputStream(filename);
		} catch (FileNotFoundException e) {
			if (myLogger.isEnabledFor(Level.ERROR))
				myLogger.error(e.getMessage(), e);
			return null;
		}
		try {
			workbook = new HSSFWorkbook(fis);
		} catch (IOException e) {
			if (myLogger.isEnabledFor(Level.ERROR))
				myLogger.error(e.getMessage(), e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					if (myLogger.isEnabledFor(Level.ERROR))
						myLogger.error(e.getMessage(), e);
				}
			}
		}
		// Only the first sheet is read; a file that could not be parsed has no data.
		if (workbook == null)
			return null;
		HSSFSheet sheet = workbook.getSheetAt(0);
		Iterator rows = sheet.rowIterator();

		while (rows.hasNext()) {
			HSSFRow row = (HSSFRow) rows.next();
			Iterator cells = row.cellIterator();
			List data = new ArrayList();
			while (cells.hasNext()) {
				HSSFCell cell = (HSSFCell) cells.next();
				// Empty cells are left out of the row.
				if (cell.getStringCellValue().equals("")) {
				} else {
					data.add(cell);
				}

			}
			if (data.size() > 0)
				excelData.add(data);
		}
		// A single kept row is taken to be the header alone, so one kept row or none yields null.
		if (excelData.size() <= 1) {
			if (myLogger.isEnabledFor(Priority.WARN))
				myLogger.warn("There is no data in the excel sheet");

			return null;
		}

		// Starts at 1 to skip the header. The switch uses each cell's own column number, not its
		// place in the list, so a skipped empty cell does not shift later columns: a row
		// "a","b","c" in columns 0 to 2 gives email "a,c" and password "a,b".
		for (int i = 1; i < excelData.size(); i++) {
			sbEmail = new StringBuilder();
			sbPassword = new StringBuilder();
			List list = (List) excelData.get(i);
			for (int j = 0; j < list.size(); j++) {

				HSSFCell cell = (HSSFCell) list.get(j);
				int k = cell.getCellNum();

				switch (k) {
				case 0:
					if (!cell.getStringCellValue().equals("")) {
						sbEmail.append(cell.getStringCellValue());
						sbPassword.append(cell.getStringCellValue());
					}
					
					break;
				case 1:
					if (!cell.getStringCellValue().equals("")) {
						sbPassword.append(",");
						sbPassword.append(cell.getStringCellValue());
					}
					break;
				case 2:
					if (!cell.getStringCellValue().equals("")) {
						sbEmail.append(",");
						sbEmail.append(cell.getStringCellValue());
					}
					break;
				default:
					myLogger.warn("Invalid column in excel sheet");
				}
			}
			pdfEmailList.add(sbEmail.toString());
			pdfPasswordList.add(sbPassword.toString());
		}
		// Both lists gain one entry per data row, and the loop above runs at least once when it is
		// reached, so both keys are present in every map returned.
		if (pdfEmailList.size() > 0)
			excelDataMap.put("pdfEmail", pdfEmailList);
		if (pdfPasswordList.size() > 0)
			excelDataMap.put("pdfPassword", pdfPasswordList);

		if (myLogger.isDebugEnabled())
			myLogger.debug("getExelData method ends");
		return excelDataMap;

	}
}
