// Stand-in for the Chromium engine (org.chromium.chrome.browser.nfc): shares the current tab's URL
// by Android Beam where the device still has it.
package org.chromium.chrome.browser.nfc;

import android.app.Activity;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.util.Log;

public class BeamController {
    public static void registerForBeam(Activity activity, final BeamProvider provider) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) return;
        try {
            adapter.setNdefPushMessageCallback(new NfcAdapter.CreateNdefMessageCallback() {
                @Override
                public NdefMessage createNdefMessage(NfcEvent event) {
                    String url = provider.getTabUrlForBeam();
                    return url == null ? null : new NdefMessage(NdefRecord.createUri(url));
                }
            }, activity);
        } catch (RuntimeException e) {
            // No Beam on this Android version, or no NFC permission.
            Log.w("BeamController", "Android Beam unavailable", e);
        }
    }
}
