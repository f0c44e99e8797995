/*
 * Package-local subtype of taldenex.P12Store with no members of its own.
 */
package zalreza.sign;

public class P12Store extends taldenex.P12Store {
}
