/*
 * Shows an event's rule text as HTML in a WebView with JavaScript off, text zoom fixed at 100 and
 * the user agent extended with a client suffix. The HTML comes from the extra under
 * TAG_EVENT_MORE_INFO; a missing or empty string shows a placeholder resource, and with no extras
 * nothing loads.
 */
package com.prinerex.function.events;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;

import app.image.ClientInfo;

/**
 *
* Description 更多活动规则的详情
*/
public class EventInfoMoreActivity extends BaseABActivity implements View.OnClickListener {
	
	/**
	 * Extra key holding HTML markup rather than a URL; it is loaded with a null base URL.
	 */
	public static final String TAG_EVENT_MORE_INFO = "eventMoreInfo";

	@Override
	public int layoutId(){
		return R.layout.activity_eventinfomore;
	}

	@Override
	public int actionbarLayoutId(){
		return R.layout.actionbar_common;
	}

	@Override
	public void initData(Bundle savedInstanceState){
		super.initData(savedInstanceState);
		TextView tv = (TextView) findViewById(R.id.tv_actionbar_title);
		tv.setText(R.string.event_detail_rule);
		findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
		WebView wv = (WebView) findViewById(R.id.webview_eventinfomore);
		wv.getSettings().setJavaScriptEnabled(false);
		wv.getSettings().setTextZoom(100);
		wv.setWebChromeClient(new WebChromeClient());
		String ua = wv.getSettings().getUserAgentString();
		wv.getSettings().setUserAgentString(ua + ClientInfo.getUserAgentSuffix());
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			String moreTxtData = bundle.getString(TAG_EVENT_MORE_INFO);
			if(moreTxtData == null || moreTxtData.equals("")){
				wv.loadDataWithBaseURL(null, getString(R.string.event_detail_rule_null), "text/html", "utf-8", null);
			}else{
				wv.loadDataWithBaseURL(null, moreTxtData, "text/html", "utf-8", null);
			}
		}
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.vg_actionbar_left:
			finish();
			break;

		default:
			break;
		}
	}
	
}
