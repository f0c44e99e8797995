/*
 * Package-local subtype of taldenex.Util with no members of its own.
 */
package zalreza.sign;

public class Util extends taldenex.Util {
}
