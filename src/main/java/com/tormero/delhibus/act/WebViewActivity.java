/*
 * Shows one web page in a WebView with a progress bar and a toolbar title. The "result" extra
 * picks the address: 0, which is also the default, gives the bus news search, 1 gives the metro
 * news search, and any other value gives the "data" extra. JavaScript and zoom are enabled, and
 * followed links load in the same view. When loading reaches 100 the page title replaces the
 * toolbar text. The back key steps back through the WebView history before closing the screen.
 */
package com.tormero.delhibus.act;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tormero.delhibus.R;

public class WebViewActivity extends AppCompatActivity {
	private WebView webView ;
	private ProgressBar progressBar;
	private RelativeLayout relativeView;
	private Button textShowStatus;
	private RelativeLayout.LayoutParams params;
	private Toolbar toolbar_magazine;
	private TextView tvToolBarTitle;
	private String delhiMetroUrl="https://news.google.com/search?q=\u0926\u093f\u0932\u094d\u0932\u0940+\u092e\u0947\u091f\u094d\u0930\u094b&hl=hi";
	private String delhiBusUrl="https://news.google.com/search?q=\u0926\u093f\u0932\u094d\u0932\u0940+\u092c\u0938&hl=hi";
	/**
	 * The initial value is always overwritten in onCreate, in each of its three branches.
	 */
	private String baseUrl="https://news.google.com/search?q=\u0926\u093f\u0932\u094d\u0932\u0940+\u092c\u0938&hl=hi";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		webView = (WebView) findViewById(R.id.webView);

		toolbar_magazine=	 (Toolbar)findViewById(R.id.appbarAppModule);
		tvToolBarTitle=(TextView)toolbar_magazine.findViewById(R.id.tvToolBarTitle);

		// getIntExtra returns 0 when the extra is missing, so the bus news page is the default.
		int result=getIntent().getIntExtra("result", 0);

		if(result==0){
			baseUrl=delhiBusUrl;
			tvToolBarTitle.setText("Delhi Bus News");
		}else if(result==1){
			baseUrl=delhiMetroUrl;
			tvToolBarTitle.setText("Delhi Metro News");
		}else{
			// In this branch the toolbar keeps its layout text until the loaded page's title
			// arrives.
			baseUrl=getIntent().getStringExtra("data");
		}
		setSupportActionBar(toolbar_magazine);

		initProgressBar();
		initWebView();

		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);
		showAdvertisement();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			onBackClick();
		}
		return super.onOptionsItemSelected(menuItem);
	}
	private void showAdvertisement(){
	}






	private void onBackClick() {
		finish();
	}

	private void initProgressBar() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// The bar is visible from the start and is hidden only when progress reaches 100.
		progressBar.setVisibility(View.VISIBLE);
		textShowStatus = new Button(this, null, android.R.attr.buttonStyle);

		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		relativeView = new RelativeLayout(this);
		relativeView.setLayoutParams(params);
		relativeView.setGravity(Gravity.CENTER);
	}

	private void initWebView() {
		try {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					try {
						showProgressBar(true);
						if (progress == 100) {
							setBlogTitle(webView.getTitle().toString());
							showProgressBar(false);
						}
					} catch (Exception e) {

					}
				}
			});
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the URL here and returning true keeps every followed link inside
					// this WebView instead of passing it to another app.
					webView.loadUrl(url);
					return true;
				}
			});
			webView.loadUrl(baseUrl);
		} catch (Exception e) {
		}
	}

	private void setBlogTitle(String data) {
		if (tvToolBarTitle != null) {
			// The typeface is reset even when data is null, in which case the previous text stays.
			tvToolBarTitle.setTypeface(Typeface.DEFAULT);
			if (data != null) {
				tvToolBarTitle.setText(data);
			}
		}
	}

	private void showProgressBar(boolean flag) {
		try {
			if (webView != null) {
				if (progressBar != null){
					if (flag)
						progressBar.setVisibility(View.VISIBLE);
					else
						progressBar.setVisibility(View.GONE);
				}
				// Runs on every progress update, whether the bar is being shown or hidden.
				webView.removeAllViews();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the WebView has history, the back key goes one page back and is consumed.
			// Otherwise the activity finishes and the key still goes to the superclass.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			onBackClick();
		}
		return super.onKeyDown(keyCode, event);
	}

}
