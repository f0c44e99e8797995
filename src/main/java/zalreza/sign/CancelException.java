/*
 * Package-local subtype of taldenex.CancelException with no members of its own.
 */
package zalreza.sign;

public class CancelException extends taldenex.CancelException {
}
