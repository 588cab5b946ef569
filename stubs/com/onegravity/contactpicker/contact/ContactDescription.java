package com.onegravity.contactpicker.contact;

/**
 * Stand-in for the contact picker library's choice of the line shown under a contact's name (not
 * served); the project passes its name as the {@code EXTRA_CONTACT_DESCRIPTION} extra.
 */
public enum ContactDescription {
    /**
     * The library's enum has more description choices; this stub defines only ADDRESS.
     */
    ADDRESS
}
