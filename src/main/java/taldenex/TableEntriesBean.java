package taldenex;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * The certificate table of a key store and the aliases behind its rows, in the same order.
 */
public class TableEntriesBean {

    /**
     * Row i belongs to aliases.get(i). Rows past the end of aliases are blank padding.
     */
    private TableModel tableModel;
    private List<String> aliases;

    public TableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(TableModel tableModel) {
        this.tableModel = tableModel;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void setAliases(List<String> aliases) {
        this.aliases = aliases;
    }
}
