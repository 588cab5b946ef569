/*
 * Unchecked exception that declares no fields, messages or constructors of its own.
 */
package com.pelvatia.format;

public class OutputFormatUnavailableException extends RuntimeException {
}
