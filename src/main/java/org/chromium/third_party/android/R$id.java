/*
 * Two named integer view identifiers, consecutive values for looking up views by id.
 */
package org.chromium.third_party.android;

public final class R$id
{
    public static final int compressed_series = 2131623950;
    public static final int original_series = 2131623951;
}
