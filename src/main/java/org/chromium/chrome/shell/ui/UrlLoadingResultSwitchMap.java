/*
 * Maps each OverrideUrlLoadingResult constant, by its ordinal, to a fixed case number from 1 to 4
 * so that a switch can branch on an int.
 */
package org.chromium.chrome.shell.ui;

import org.chromium.chrome.browser.externalnav.ExternalNavigationHandler.OverrideUrlLoadingResult;

final class UrlLoadingResultSwitchMap {
    /**
     * Sized to the enum's constants; any slot not set below stays 0, which matches no case.
     */
    static final int $SwitchMap$org$chromium$chrome$browser$externalnav$ExternalNavigationHandler$OverrideUrlLoadingResult[] = new int[OverrideUrlLoadingResult.values().length];

    static {
        // Each assignment is guarded on its own, so a constant absent at run time only leaves its
        // slot 0 instead of failing class initialization.
        try {
            $SwitchMap$org$chromium$chrome$browser$externalnav$ExternalNavigationHandler$OverrideUrlLoadingResult[OverrideUrlLoadingResult.OVERRIDE_WITH_EXTERNAL_INTENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$org$chromium$chrome$browser$externalnav$ExternalNavigationHandler$OverrideUrlLoadingResult[OverrideUrlLoadingResult.OVERRIDE_WITH_CLOBBERING_TAB.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$org$chromium$chrome$browser$externalnav$ExternalNavigationHandler$OverrideUrlLoadingResult[OverrideUrlLoadingResult.OVERRIDE_WITH_ASYNC_ACTION.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$org$chromium$chrome$browser$externalnav$ExternalNavigationHandler$OverrideUrlLoadingResult[OverrideUrlLoadingResult.NO_OVERRIDE.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
    }
}
