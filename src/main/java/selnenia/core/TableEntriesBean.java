/*
 * Package-local subtype of taldenex.TableEntriesBean with no members of its own.
 */
package selnenia.core;

public class TableEntriesBean extends taldenex.TableEntriesBean {
}
