/*
 * Receives the tag that InspectionScanActivity's NFC foreground dispatch delivers, reads the text
 * of its first NDEF text record ("dev_id:..&dev_name:..&exp_date:..&dev_type:..&note:..") and
 * broadcasts it to the scan screen with type 1, or type 2 with a reason when nothing can be read.
 * It shows nothing and finishes at once.
 */
package com.talretix.alarm.app;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;

import com.v210.frame.BaseActivity;

import java.nio.charset.Charset;
import java.util.Arrays;

public class NFCActivity extends BaseActivity {

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

    }

    @Override
    protected void onRequestData() {
        Intent intent = new Intent(InspectionScanActivity.NFC_BROAD_CAST_TAG);
        String text = readText(getIntent());
        if (text == null) {
            intent.putExtra("type", 2);
            intent.putExtra("data", "标签中没有数据");
        } else {
            intent.putExtra("type", 1);
            intent.putExtra("data", text);
        }
        sendBroadcast(intent);
        finish();
    }

    /**
     * The text of the first NDEF text record: after the status byte (bit 7 set = UTF-16, low six
     * bits = length of the language code) and the language code. Null when the tag has none.
     */
    private String readText(Intent intent) {
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null) {
            return null;
        }
        for (Parcelable message : messages) {
            for (NdefRecord record : ((NdefMessage) message).getRecords()) {
                if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN
                        && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
                    byte[] payload = record.getPayload();
                    int languageLength = payload[0] & 0x3F;
                    Charset charset = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
                    return new String(payload, 1 + languageLength, payload.length - 1 - languageLength, charset);
                }
            }
        }
        return null;
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }
}
