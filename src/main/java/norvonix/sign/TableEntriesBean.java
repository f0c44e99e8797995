package norvonix.sign;

/**
 * The certificate table, and the certificate that the given details pick.
 */
public class TableEntriesBean extends taldenex.TableEntriesBean {

    /**
     * The alias of the first entry that passed the filters, or null when none did.
     */
    private String aliasName;

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }
}
