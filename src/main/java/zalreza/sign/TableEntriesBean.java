/*
 * Package-local subtype of taldenex.TableEntriesBean with no members of its own.
 */
package zalreza.sign;

public class TableEntriesBean extends taldenex.TableEntriesBean {
}
