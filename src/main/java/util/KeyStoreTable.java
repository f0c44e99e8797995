/*
 * Read-only Swing table listing the entries of a KeyStore, with one row per KeyStoreEntry from
 * KeyStoreUtils.getTableEntries. The anonymous table model reads tableEntries directly.
 * valueChanged keeps selectedKSEntry in step with the single selected row, so that
 * getSelectedEntry can hand it to the caller.
 */
package util;

import java.awt.Dimension;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class KeyStoreTable extends JTable implements ListSelectionListener {
	protected List<KeyStoreEntry> tableEntries;
	private KeyStoreEntry selectedKSEntry;
	private KeyStore ks;
	

	public KeyStoreTable(KeyStore ks) throws KeyStoreException,
			CertificateException {
		
		this.ks = ks;
		tableEntries = KeyStoreUtils.getTableEntries(this.ks);

		ListSelectionModel rowSM = getSelectionModel();
		rowSM.addListSelectionListener(this);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// tableModel is a field initializer, so it already exists when the constructor body
		// reaches setModel.
		setModel(tableModel);
		getColumnModel().getColumn(0).setPreferredWidth(150);
		getColumnModel().getColumn(1).setPreferredWidth(100);
		getColumnModel().getColumn(2).setPreferredWidth(150);
		getColumnModel().getColumn(3).setPreferredWidth(150);
		// Auto-resize is off so that these widths hold, and together they add up to 550, the
		// viewport width set next.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setPreferredScrollableViewportSize(new Dimension(550, 100));
	}

	private static final String[] columnNames = { "Subject", "Serial No",
			"Issuer", "Expiration date" };

	private AbstractTableModel tableModel = new AbstractTableModel() {
		public String getColumnName(int col) {
			return columnNames[col].toString();
		}

		public int getRowCount() {
			return tableEntries.size();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public Object getValueAt(int row, int col) {
			KeyStoreEntry entry = tableEntries.get(row);
			switch (col) {
			case 0:
				return entry.getSubjectCN();
			case 1:
				// The serial number is shown in base 16, so a serial of 255 appears as ff.
				return entry.getSrlNo().toString(16);
			case 2:
				return entry.getIssuerCN();
			case 3:
				return entry.getExpirationDate();
			default:
				return null;
			}

		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}
	};

	public void valueChanged(ListSelectionEvent e) {
		repaint();

		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (lsm.isSelectionEmpty()) {
			selectedKSEntry = null;
		} else {
			// The view row index is used directly as the list index, which works because the table
			// sets no sorter or filter. With single selection, the minimum index is the one
			// selected row.
			KeyStoreEntry kse = tableEntries.get(lsm.getMinSelectionIndex());
			selectedKSEntry = kse;
		}
	}

	public KeyStoreEntry getSelectedEntry() {
		if(selectedKSEntry == null) return null;
		else return selectedKSEntry;
	}
}
