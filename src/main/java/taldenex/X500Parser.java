package taldenex;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

/**
 * Reads the attributes of an X.500 name.
 */
public class X500Parser {

    private final X500Principal principal;

    public X500Parser(X500Principal principal) {
        this.principal = principal;
    }

    /**
     * @return the common name, or null when the name has none
     */
    public String getCN() {
        try {
            // LdapName lists RDNs from right to left. When there are several CN attributes, the
            // one furthest right in the RFC 2253 string is returned.
            for (Rdn rdn : new LdapName(principal.getName(X500Principal.RFC2253)).getRdns()) {
                if (rdn.getType().equalsIgnoreCase("CN")) {
                    // The value is converted with toString because it is not always a String.
                    return rdn.getValue().toString();
                }
            }
        } catch (InvalidNameException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
