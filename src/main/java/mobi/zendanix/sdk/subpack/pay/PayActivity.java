/*
 * The payment page: a WebView that posts the order JSON and its key to the pay URL. The page
 * reports its outcome through the ZendaNixPay JavaScript bridge; back counts as a cancel. Either
 * way the activity ends with PayLauncher.RESULT_CODE and the outcome in its Intent.
 */
package mobi.zendanix.sdk.subpack.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "ZendaNixPay");
        setContentView(webView);
        Intent intent = getIntent();
        String body = "data=" + Uri.encode(intent.getStringExtra(PayLauncher.EXTRA_JSON))
                + "&key=" + Uri.encode(intent.getStringExtra(PayLauncher.EXTRA_KEY));
        webView.postUrl(intent.getStringExtra(PayLauncher.EXTRA_URL), body.getBytes(StandardCharsets.UTF_8));
    }

    @JavascriptInterface
    public void onPayResult(int code, String message) {
        setResult(PayLauncher.RESULT_CODE, new Intent()
                .putExtra(PayLauncher.EXTRA_CODE, code)
                .putExtra(PayLauncher.EXTRA_MESSAGE, message));
        finish();
    }

    @Override
    public void onBackPressed() {
        onPayResult(1, "cancel");
    }
}
