/*
 * Shows a help page in a WebView with JavaScript and file access enabled. Links open inside the
 * same view, and the back key steps back through the page history before leaving the screen.
 */
package reminder.com.reminder.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import reminder.com.reminder.R;

public class UseExplainActivity extends FragmentActivity implements View.OnClickListener{
    private WebView webView;
    private ImageView im_back_2;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_explain);
        webView = findViewById(R.id.web_view);
        im_back_2 = findViewById(R.id.im_back_2);
        initData();
    }

    private void initData() {
        im_back_2.setOnClickListener(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webView.loadUrl("https://tutorial.example/tutorial/2018/12/09/tutorial.html");
        webView.setWebViewClient(new webViewClient());
    }

    /**
     * Loading the URL in the same view and returning true keeps tapped links inside this WebView
     * instead of handing them to another app.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Back with page history goes back a page. Any other key, and back with no history, finishes
     * the activity and returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        //Trick: 如果从网页返回时，当前网页的上一个网页存在，则返回上一个网页，而不是当前Activity
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  //网页回退
            webView.goBack();  //返回上一个网页
            return true;
        }
        finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_back_2:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Returns true without adding any items, so no menu entries appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
