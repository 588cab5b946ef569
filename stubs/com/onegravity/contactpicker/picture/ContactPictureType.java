package com.onegravity.contactpicker.picture;

/**
 * Stand-in for the contact picker library's contact picture shape (not served); the project passes
 * its name as the {@code EXTRA_CONTACT_BADGE_TYPE} extra.
 */
public enum ContactPictureType {
    /**
     * The library's enum has more shapes, such as none and square; this stub defines only ROUND.
     */
    ROUND
}
