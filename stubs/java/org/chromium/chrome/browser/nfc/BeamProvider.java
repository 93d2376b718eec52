// Stand-in for the Chromium engine (org.chromium.chrome.browser.nfc): gives the URL to share by
// Android Beam.
package org.chromium.chrome.browser.nfc;

public interface BeamProvider {
    String getTabUrlForBeam();
}
