package com.google.android.gms.ads;

/**
 * Stand-in for a Google Mobile Ads SDK class under its obfuscated name (not served). The project
 * only declares unused fields of this type, so it has no members.
 */
public final class d {

    private d() {
    }
}
