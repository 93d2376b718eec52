/*
 * Activity hosting a barcode scanner view. Scanning starts in onResume, with this activity as the
 * result handler, and stops in onPause. An empty result schedules ScanRestartTask two seconds
 * later. A non-empty result is put on the launching intent and returned with RESULT_OK before the
 * activity finishes.
 */
package org.chromium.chrome.shell.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.barcode.core.ScanResult;
import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.scanner.BaseScannerView;
import org.chromium.chrome.shell.scanner.ScanResultHandler;

//扫描界面操作类
public class ScannerActivity extends Activity implements ScanResultHandler {

    BaseScannerView scannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanner_activity);
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        //添加扫描界面
        scannerView = new ScannerView(this, this);
        contentFrame.addView(scannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startScanning();
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopScanning();
    }

    @Override
    public final void handleResult(ScanResult result) {
        String text = result.text;

        // TextUtils.isEmpty also treats a null text as empty, so a null result restarts scanning
        // as well.
        if (TextUtils.isEmpty(text)) {
            //没有数据,2s后重新开启扫描
            new Handler().postDelayed(new ScanRestartTask(this), 2000L);
        } else {
            //扫描完成,返回文本
            Intent intent = getIntent();
            // The launching intent itself is reused as the result, so any extras it already
            // carried are returned too.
            intent.putExtra("request_data_scanner", text);
            this.setResult(RESULT_OK, intent);
            finish();
        }
    }
}
