/*
 * Supplies the URL to share over NFC Beam by reading the current tab through a static lookup on
 * MelsaVioActivity.
 */
package org.chromium.chrome.shell.ui;

import org.chromium.chrome.browser.nfc.BeamProvider;

final class BeamUrlProvider implements BeamProvider {
    private MelsaVioActivity activity;
    BeamUrlProvider(MelsaVioActivity act) {
        activity = act;
    }
    @Override
    public String getTabUrlForBeam() {
        ShellTab currentTab = MelsaVioActivity.getCurrentTab();
        // Returns null when no tab is current.
        return currentTab == null ? null : currentTab.getUrl();
    }
}
