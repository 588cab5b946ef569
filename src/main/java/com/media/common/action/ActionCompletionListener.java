/*
 * Declares no methods; MultipleFileProcessAction only checks its listener field against null.
 */
package com.media.common.action;

public interface ActionCompletionListener
{
}
