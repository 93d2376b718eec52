// Stand-in for the Chromium engine (org.chromium.chrome.browser.externalnav): only its result enum
// is used.
package org.chromium.chrome.browser.externalnav;

public class ExternalNavigationHandler {
    public enum OverrideUrlLoadingResult {
        OVERRIDE_WITH_EXTERNAL_INTENT, OVERRIDE_WITH_CLOBBERING_TAB, OVERRIDE_WITH_ASYNC_ACTION,
        NO_OVERRIDE
    }
}
