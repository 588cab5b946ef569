package com.onegravity.contactpicker.contact;

/**
 * Stand-in for the contact picker library's contact sort order (not served); the project passes
 * its name as the {@code EXTRA_CONTACT_SORT_ORDER} extra. AUTOMATIC lists contacts by display name.
 */
public enum ContactSortOrder {
    /**
     * The library's enum also offers orders by first and by last name; this stub defines only
     * AUTOMATIC.
     */
    AUTOMATIC
}
