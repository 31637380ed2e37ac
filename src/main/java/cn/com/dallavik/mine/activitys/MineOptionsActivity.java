/*
 * Settings screen. Taps open reminder settings, ask to clear the image cache, open the share
 * panel, launch the app-store page or show the about page. On start it shows the image loader's
 * disk cache size in megabytes. The share service is configured once in onCreate: platforms
 * removed, platform order, Sina SSO and a post listener. Content for each platform is rebuilt on
 * every share tap, so initShareConfig must run first to create the listener that
 * prepareShareContent registers.
 */
package cn.com.dallavik.mine.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.dallavik.R;
import cn.com.dallavik.base.TitleActivity;
import cn.com.dallavik.personalcenter.activity.AboutUsActivity;
import cn.com.dallavik.utils.FileSizeUtils;
import cn.com.dallavik.utils.ShareConfig;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.math.BigDecimal;

public class MineOptionsActivity extends TitleActivity implements View.OnClickListener{

	private final UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");
    private SocializeListeners.SnsPostListener shareListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(View.inflate(this, R.layout.activity_mine_options, null));
		isListedClass("设置");
		// The click ids set here are the ones handled by onClick; adding an option means wiring it
		// in both places.
		findViewById(R.id.mine_option_about).setOnClickListener(this);
		findViewById(R.id.mine_option_clean).setOnClickListener(this);
		findViewById(R.id.mine_option_im).setOnClickListener(this);
		findViewById(R.id.mine_option_rate).setOnClickListener(this);
		findViewById(R.id.mine_option_recommend).setOnClickListener(this);
		initShareConfig();
		initViews();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mine_option_im://消息提醒
			MobclickAgent.onEvent(this, "Settings_push_tap");
			startActivity(new Intent(this, RemindOptionsActivity.class));
			break;
		case R.id.mine_option_clean://清理缓存
			MobclickAgent.onEvent(this, "My_cache_tap");
			// Nothing is cleared here; the ClearCacheListener passed to the dialog receives the
			// user's answer.
			fragmentNavigator.showConfirmDialog("确定清除缓存？",new ClearCacheListener(this));
			break;
		case R.id.mine_option_recommend://推荐
			MobclickAgent.onEvent(this, "My_share_tap");
			// Content must be set before openShare so the panel uses the current media for each
			// platform.
			prepareShareContent();
			shareService.openShare(this, false);
			break;
		case R.id.mine_option_rate://应用评分
			MobclickAgent.onEvent(this, "My_score_tap");
			try {
				// Any exception from building or starting the market intent, for example when no
				// store app handles it, shows the toast instead.
				Uri uri = Uri.parse("market://details?id="+getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}catch(Exception e){
				showToast("请安装电子市场");
			} 
			break;
		case R.id.mine_option_about://关于我们
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		}
	}
	
	final void initViews() {
		long size = FileSizeUtils.getDirSize(ImageLoader
				.getInstance().getDiskCache().getDirectory());
		// The byte count is divided by 1 000 000 and rounded half-up to two places. For example, 1
		// 234 567 becomes 1.234567 and is shown as "1.23MB".
		BigDecimal bigDecimal = new BigDecimal(size / 1E06);
		((TextView) findViewById(R.id.mine_option_clean_num)).setText(String.valueOf(bigDecimal
				.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "MB");
	}
	
	private void initShareConfig() {
		ShareConfig.init(this);
        // Tencent Weibo and QZone are taken out of the panel; the remaining platforms appear in
        // the order set below.
        shareService.getConfig().removePlatform(SHARE_MEDIA.TENCENT,
                SHARE_MEDIA.QZONE);
        shareService.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL);
        // A Sina SSO handler is configured so Weibo sharing can authorise through the installed
        // app.
        shareService.getConfig().setSsoHandler(new SinaSsoHandler());
        // Created here and registered with the service in prepareShareContent.
        shareListener = new SharePostListener(this);
    }

    private void prepareShareContent() {
        // WEIXIN
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle("示例二手房");
        weixinContent.setShareContent("推荐你一起来使用示例二手房APP，海量认证真房源，手机找房更便捷！");
        weixinContent.setShareMedia(new UMImage(this,
                R.drawable.sina_launcher));
        weixinContent.setTargetUrl("http://download.example/app?source=share");
        shareService.setShareMedia(weixinContent);

        // CircleShareContent
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle("推荐你一起来使用示例二手房APP，海量认证真房源，手机找房更便捷！");
        circleMedia.setShareContent("推荐你一起来使用示例二手房APP，海量认证真房源，手机找房更便捷！");
        circleMedia.setShareMedia(new UMImage(this,
                R.drawable.sina_launcher));
        circleMedia.setTargetUrl("http://download.example/app?source=share");
        shareService.setShareMedia(circleMedia);

        // SinaShareContent
        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent("推荐你一起来使用示例二手房APP，海量认证真房源，手机找房更便捷！" + "下载地址:"+"http://download.example/app?source=share");
        sinaContent.setShareMedia(new UMImage(this,
                R.drawable.sina_launcher));
        sinaContent.setTargetUrl("http://download.example/app?source=share");
        shareService.setShareMedia(sinaContent);

        // QQShareContent
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle("示例二手房");
        qqShareContent.setShareContent("推荐你一起来使用示例二手房APP，海量认证真房源，手机找房更便捷！");
        qqShareContent.setShareMedia(new UMImage(this,
                R.drawable.sina_launcher));
        qqShareContent.setTargetUrl("http://download.example/app?source=share");
        shareService.setShareMedia(qqShareContent);

        // MailShareContent
        MailShareContent mailShareContent = new MailShareContent();
        mailShareContent.setShareContent("推荐你一起来使用示例二手房APP，海量认证真房源，手机找房更便捷！" + "下载地址:"+"http://download.example/app?source=share");
        shareService.setShareMedia(mailShareContent);

        // SmsShareContent
        SmsShareContent smsShareContent = new SmsShareContent();
        smsShareContent.setShareContent("推荐你一起来使用示例二手房APP，海量认证真房源，手机找房更便捷！" + "下载地址:"+"http://download.example/app?source=share");
        shareService.setShareMedia(smsShareContent);
        // Runs on every share tap, because prepareShareContent is called each time the recommend
        // option is pressed.
        shareService.registerListener(shareListener);
    }
}
