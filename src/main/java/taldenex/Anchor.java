package taldenex;

/**
 * Held by the signers; nothing of it is called.
 */
public class Anchor {
}
