package selnenia.core;

/**
 * This class is created and used to Cancel any operation pre maturely
 *
 */
public class CancelException extends taldenex.CancelException {

}
