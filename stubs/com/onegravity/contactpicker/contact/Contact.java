package com.onegravity.contactpicker.contact;

import java.io.Serializable;

/**
 * Stand-in for the contact picker library's contact (not served): one contact the picker returns
 * in its {@code RESULT_CONTACT_DATA} list, with the members the project calls: the contact's id in
 * the contacts provider and its display name ({@code b()}).
 */
public class Contact implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long id;
    private final String displayName;

    public Contact(long id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public long getId() {
        return id;
    }

    /** The display name. */
    public String b() {
        return displayName;
    }
}
