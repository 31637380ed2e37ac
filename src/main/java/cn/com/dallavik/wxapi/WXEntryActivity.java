/*
 * Empty subclass; all WeChat callback handling comes from the Umeng parent activity.
 */
package cn.com.dallavik.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
