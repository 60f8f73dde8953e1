/*
 * Demo screen for the QR code library. One button starts scanning and another generates a code
 * from typed text. The scan result comes back through onActivityResult into a text view. The view
 * fields are public, and both click listeners receive the activity itself.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ResourceIds;
import unnamed.LayoutIds;
import unnamed.ScanClickListener;
import unnamed.QrGenerateClickListener;

/**
 * 集成二维码扫描功能的示例
 *
 */
public class BarcodeScannerTestActivity extends Activity {

	public TextView resultText;
	public Button scanButton;

	// 输入的二维码内容
	public EditText contentEdit;
	public Button barcodeButton;
	public ImageView barcodeImage;
	
	/**
	 * Any request code is accepted; on RESULT_OK the text under the "scanResult" extra is shown.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("scanResult");			
			resultText.setText(scanResult);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.simple_qrcode_lib_main);
		
		// Views are looked up before the listeners are attached.
		resultText = (TextView)findViewById(ResourceIds.txtScanResult);
		scanButton = (Button)findViewById(ResourceIds.btnScan);
		contentEdit = (EditText)findViewById(ResourceIds.edtBarcodeContent);
		barcodeButton = (Button)findViewById(ResourceIds.btnBarcode);
		barcodeImage = (ImageView)findViewById(ResourceIds.imgBarcode);

		scanButton.setOnClickListener(new ScanClickListener(this));
		
		barcodeButton.setOnClickListener(new QrGenerateClickListener(this));
		
	}
}
