/*
 * Loads a payment page in a WebView by posting a prepared request body to a URL, both passed in as
 * intent extras. onCreate copies the URL, the body and ten named payment fields from the extras
 * into fields. It then configures the view through setDefaultWebSettings, starts the POST and
 * installs a client that keeps later navigation inside the view. It also builds an auto-submitting
 * HTML form from the same URL and payment fields and places that markup in a TextView as text. The
 * fields are written once, in onCreate.
 */
package com.soltazo.android.Activity.AccountFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltazo.android.R;

public class DepositWebViewActivity extends AppCompatActivity {

    WebView webview;
    TextView textView;

    /**
     * Target of postUrl and also the action attribute of the generated form.
     */
    String URL;
    /**
     * Body for the POST; a missing extra leaves it null, and the getBytes call in onCreate would
     * then throw.
     */
    String PostData;

    /**
     * Each of these is filled from the extra of the same name; an absent extra stays null.
     */
    String MerchantID;
    String MerchantTradeNo;
    String MerchantTradeDate;
    String PaymentType;
    String TotalAmount;
    String TradeDesc;
    String ItemName;
    String ChoosePayment;
    String ReturnURL;
    String CheckMacValue;

    /**
     * Markup of a form that posts the payment fields to URL as soon as its body loads.
     */
    String HTML;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_web_view);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.color.white);
        // The light-status-bar flag makes the system draw dark status icons, readable over the
        // transparent bar and white background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        webview = findViewById(R.id.webview);
        textView = findViewById(R.id.textView);

        Intent intent = getIntent();

        URL = intent.getStringExtra("URL");
        PostData = intent.getStringExtra("PostData");

        MerchantID = intent.getStringExtra("MerchantID");
        MerchantTradeNo = intent.getStringExtra("MerchantTradeNo");
        MerchantTradeDate = intent.getStringExtra("MerchantTradeDate");
        PaymentType = intent.getStringExtra("PaymentType");
        TotalAmount = intent.getStringExtra("TotalAmount");
        TradeDesc = intent.getStringExtra("TradeDesc");
        ItemName = intent.getStringExtra("ItemName");
        ChoosePayment = intent.getStringExtra("ChoosePayment");
        ReturnURL = intent.getStringExtra("ReturnURL");
        CheckMacValue = intent.getStringExtra("CheckMacValue");

        // Settings go on before postUrl, so the first request already runs with JavaScript and DOM
        // storage enabled.
        setDefaultWebSettings(webview);
        webview.setScrollbarFadingEnabled(true);
        // The body is sent unchanged after conversion with the default charset, which is UTF-8 on
        // Android.
        webview.postUrl(URL, PostData.getBytes());
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl tells the WebView the navigation was handled here,
                // so links open in this view rather than in a browser app.
                view.loadUrl(url);
                return true;
            }
        });

        // Values are inserted as they are; a null field is written as the text null.
        HTML = "<html><body " +
                "onLoad=\"document.getElementById('form').submit()\">" +
                "<form " +
                "id=\"form\" " +
                "target=\"_self\" " +
                "method=\"POST\" " +
                "action=\"" + URL + "\">" +
                "<input " +
                "type=\"hidden\" " +
                "name=\"MerchantID\" " +
                "value=\"" + MerchantID + "\" />" +
                "<input " +
                "type=\"hidden\" " +
                "name=\"MerchantTradeNo\" " +
                "value=\"" + MerchantTradeNo + "\" />" +
                "<input " +
                "type=\"hidden\" " +
                "name=\"MerchantTradeDate\" " +
                "value=\"" + MerchantTradeDate + "\" />" +
                "<input " +
                "type=\"hidden\" " +
                "name=\"PaymentType\" " +
                "value=\"" + PaymentType + "\" />" +
                "<input " +
                "type=\"hidden\" " +
                "name=\"TotalAmount\" " +
                "value=\"" + TotalAmount + "\" />" +
                "<input " +
                "type=\"hidden\" " +
                "name=\"TradeDesc\" " +
                "value=\"" + TradeDesc + "\" />" +
                "<input " +
                "type=\"hidden\" " +
                "name=\"ItemName\" " +
                "value=\"" + ItemName + "\" />" +
                "<input " +
                "type=\"hidden\" " +
                "name=\"ChoosePayment\" " +
                "value=\"" + ChoosePayment + "\" />" +
                "<input " +
                "type=\"hidden\" " +
                "name=\"ReturnURL\" " +
                "value=\"" + ReturnURL + "\" />" +
                "<input " +
                "type=\"hidden\" " +
                "name=\"CheckMacValue\" " +
                "value=\"" + CheckMacValue + "\" />" +
                "</form>" +
                "</body></html>";
        // A String passed to setText is displayed literally, so the form appears as source text
        // and its script never runs.
        textView.setText(HTML);
    }

    /**
     * Changes the settings object owned by the passed WebView; the options persist for all its
     * later loads.
     */
    public void setDefaultWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // With this mode, http resources embedded in an https page are blocked rather than loaded.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        //將頁面縮小到適合 WebView 的大小
        webSettings.setLoadWithOverviewMode(true);
        //支援 Viewport (如 HTML META 指定)，預設是 false
        webSettings.setUseWideViewPort(true);
        //啟用 JavaScript，預設為 false
        webSettings.setJavaScriptEnabled(true);
        //啟用 DOM Storage，預設為 false
        webSettings.setDomStorageEnabled(true);
        //顯示縮放工具
        webSettings.setDisplayZoomControls(false);
        //設定是否開啟內建縮放，這必須設為 true 才能設定 setDisplayZoomControls，預設為 false
        webSettings.setBuiltInZoomControls(false);
        //縮放比例(百分比)，預設為 100
        webSettings.setTextZoom(100);
        //是否允許訪問檔案
        webSettings.setAllowFileAccess(false);
        //設定密碼是否要儲存，這個方法已過時 (原本會彈跳視窗詢問“記住密碼?”)
        webSettings.setSavePassword(false);
        //設定 WebView 的 User Agent 字串
        webSettings.setUserAgentString(webSettings.getUserAgentString());
        //設定圖片是否要自動下載，預設為 true
        webSettings.setLoadsImagesAutomatically(true);
    }
}
