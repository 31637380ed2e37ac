/*
 * Static Android helpers, extending the library class of the same name, for device and app
 * identity, screen size, opening house, agent, map and route screens, click tracking, view
 * animation, the soft keyboard, recent-city and recent-community lists, saving bitmaps to the
 * gallery, MD5 hex and full-width to half-width text. Identity and screen values are kept in
 * static fields after the first successful read, so later calls skip the system lookup.
 * Preferences link the methods: saveSelectedCity writes "is_reliable", which getMapActivityIntent
 * reads to pick a map screen. getDeviceUniqueId tries getDeviceId, then getAndroidId, then the
 * OAID.
 */
package cn.com.dradafen.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.dradafen.R;
import cn.com.dradafen.agent_shop.activity.AgentShopActivity;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.bean.CityBean;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.bean.SelectCityBean;
import cn.com.dradafen.house.activity.HouseDetailActivity;
import cn.com.dradafen.house.activity.HouseOnMapActivity;
import cn.com.dradafen.map.activity.MapSearchActivity;
import cn.com.dradafen.utils.http.RequestParams;
import cn.com.dradafen.views.FullScreenDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class AppUtils2 extends com.ralsanex.library.utils.AppUtils2 {

    /**
     * IMEI cached by getDeviceId; while it is null or empty, each call tries the read again.
     */
    private static String deviceIdCache;
    /**
     * Android id cached by getAndroidId under the same null-or-empty retry rule.
     */
    private static String androidIdCache;
    /**
     * Screen width and height in pixels, cached by getScreenWidth and getScreenHeight; zero means
     * not yet measured.
     */
    static int screenWidthCache;
    static int screenHeightCache;

    /**
     * 获取设备型号
     *
     * @return
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取当前Android版本号
     *
     * @return
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getDisplayWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // The new DisplayMetrics is replaced by the resources' metrics, and the width is read
        // fresh on each call, unlike getScreenWidth which caches it.
        dm = context.getResources().getDisplayMetrics();
        float density = dm.density;// 屏幕密度（0.75/1.0/1.5）
        int densityDpi = dm.densityDpi;// 屏幕密度DPI（120 / 160 / 240）
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        return dm.widthPixels;
    }

    public static String getDeviceId(Context context) {
        // The IMEI is read only when nothing is cached and the device runs Android 9 (API 28) or
        // lower; on newer versions this returns the cached value or "".
        if (context != null && TextUtils.isEmpty(deviceIdCache) && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
            //only read IMEI
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE granted or a telephony service, nothing is cached and the
            // next call tries again.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && tm != null) {
                deviceIdCache = tm.getDeviceId();
            }
        }
        // Null is mapped to "" so callers can test emptiness without a null check.
        return deviceIdCache == null ? "" : deviceIdCache;
    }

    public static Intent getMapActivityIntent(Context context) {
        // "is_reliable" is written by saveSelectedCity from the chosen city; a missing value reads
        // as 0 and selects the older map screen.
        if ((PrefsUtil.getIntOrZero(context, "is_reliable") == 1)) {
            return new Intent(context, MapSearchActivity.class);//最新地图找房
        } else {
            return new Intent(context, HouseOnMapActivity.class);//老的地图找房
        }
    }

    /**
     * 截取字符串并加省略号（汉字按整字计，其余字符按半个字计）
     */
    public static String ellipsize(String input, int ellipsizedLength) {
        // Input must be non-null. Strings already within the limit are only converted to
        // half-width.
        if (input.length() <= ellipsizedLength) {
            return toHalfWidth(input);
        } else {
            String s = null;
            int length = 0;
            // Counts Chinese ideographs among the first ellipsizedLength characters; every other
            // character counts as half a unit.
            for (int i = 0; i < ellipsizedLength; i++) {
                s = String.valueOf(input.charAt(i));
                if (s.matches("[\u4e00-\u9fa5]")) {
                    //汉字加一
                    length += 1;
                }
            }
            // Each non-Chinese character uses only half a slot, so more of them are kept; e.g.
            // limit 4 with "ab中文cdefg" finds 2 ideographs, the index is 4 + (4 - 2) / 2 = 5,
            // giving "ab中文c...".
            int index = ellipsizedLength + (ellipsizedLength - length) / 2;
            // When the widened cut passes the end, the whole string is returned with no ellipsis.
            if (index > input.length()) {
                return toHalfWidth(input);
            }
            String ellipsize = input.substring(0, index) + "...";
            return toHalfWidth(ellipsize);
        }
    }

    /**
     * 获取当前版本名
     */
    public static String getVersionName(Context context) {
        // Both a null context and a failed package lookup give "".
        if (context != null) {
            try {
                PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return packInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Same lookup as getVersionName, returning the integer version code, or 0 on a null context or
     * failure.
     */
    public static int getVersionCode(Context context) {
        if (context != null) {
            try {
                PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return packInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * open house detail web view
     *
     * @param context
     * @param item
     * @param from    统计事件前缀，为空时不上报
     */
    public static void openHouseDetail(Context context, HouseBean item, String from) {
        if (item != null) {
            // 3D or VR listings open the house web page directly unless showtype is 4, and no
            // analytics event is sent on this path.
            if ((item.is3d() || item.isVr()) && item.getShowtype() != 4) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("housetitle", item.getTitle());
                intent.putExtra("houseurl", item.getHouseurl());
                context.startActivity(intent);
                return;
            }

            // Showtypes 0, 1 and 4 open the native detail screen with the whole bean; 2 opens
            // jumpurl; 3 and 5 open houseurl in a web view; any other value does nothing.
            switch (item.getShowtype()) {
                case 0:
                case 1:
                case 4:
                    //查看房源详情
                    Intent intent = new Intent(context, HouseDetailActivity.class);
                    intent.putExtra("houseBean", item);
                    context.startActivity(intent);
                    // The event name is the caller's prefix plus a suffix per showtype, e.g. from
                    // "list" gives "list_house_tap".
                    if (!TextUtils.isEmpty(from)) {
                        AnalyticsUtils.onEvent(context, from + "_house_tap");
                    }
                    break;
                case 2:
                    // An empty jumpurl opens nothing, yet the click event below is still sent.
                    if (!TextUtils.isEmpty(item.getJumpurl())) {
                        intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("houseurl", item.getJumpurl());
                        context.startActivity(intent);
                    }
                    if (!TextUtils.isEmpty(from)) {
                        AnalyticsUtils.onEvent(context, from + "_cpc_tap");
                    }
                    break;
                case 3:
                case 5:
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("housetitle", item.getTitle());
                    intent.putExtra("houseurl", item.getHouseurl());
                    context.startActivity(intent);
                    if (!TextUtils.isEmpty(from)) {
                        AnalyticsUtils.onEvent(context, from + "_fhouse_detail_tap");
                    }
                    break;
            }
        }
    }

    /**
     * 经纪人店铺
     *
     * @param context
     * @param rid     经纪人id
     * @param tpl     页面模板类型
     */
    public static void openAgentShop(Context context, String rid, String tpl, String role) {
        // Passes -1 as the category id.
        openAgentShopWithParams(context, rid, tpl, role, -1);
    }

    public static void openAgentShopWithParams(Context context, String rid, String tpl, String role, int catid) {
        Intent intent = new Intent(context, AgentShopActivity.class);
        // Null strings become "" so each extra is always present for the agent shop screen.
        intent.putExtra("rid", rid == null ? "" : rid);
        intent.putExtra("tpl", tpl == null ? "" : tpl);//页面模板类型
        intent.putExtra("role", role == null ? "" : role);
        context.startActivity(intent);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(View input) {
        // Any exception, including one from a null view, is printed and swallowed.
        try {
            final InputMethodManager inputMethodManager = (InputMethodManager) input.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击IM时上报
     *
     * @param agentId 经纪人id
     * @param puid    房源puid
     * @param houseId 房源id
     */
    public static void trackImClick(Context context, JSONObject pointJson, String agentId, String puid, String houseId) {
        // Only a BasicActivity can report; any other context sends nothing. Parameters are keyed
        // with a "ps." prefix and sent under the event name "im_ck".
        if (context instanceof BasicActivity) {

            RequestParams params = new RequestParams();
            params.put("ps.agent_id", agentId);
            params.put("ps.puid", puid);
            params.put("ps.house_id", houseId);
            ((BasicActivity) context).trackEventWithObject("im_ck", pointJson, params);
        }
    }

    /**
     * 上拉view
     *
     * @param view
     * @param listener
     * @param runnable
     */
    public static void animateViewIn(View view, AnimationListener listener, Runnable runnable) {
        // Slides the view from 10 pixels above its place down to rest over 600 ms, and runs the
        // runnable 20 ms after the start.
        animateViewTranslate(view, listener, runnable, -10f, 600, 20);
    }

    public static void animateViewTranslate(View view, AnimationListener listener,
                                            Runnable runnable, float y, long duration,
                                            long delay) {
        // Only the y offset moves, from y to 0 in pixels; fillAfter keeps the view at the end
        // position.
        TranslateAnimation trAnim = new TranslateAnimation(0, 0, y, 0);
        trAnim.setFillAfter(true);
        trAnim.setInterpolator(new LinearInterpolator());
        trAnim.setRepeatCount(0);
        trAnim.setDuration(duration);
        view.startAnimation(trAnim);
        trAnim.setAnimationListener(listener);
        // The runnable is timed from now, not from the end of the animation; Handler() binds to
        // the calling thread's Looper, so this must run on a thread that has one, such as the main
        // thread.
        new Handler().postDelayed(runnable, delay);
    }

    /**
     * 打电话时上报点击
     *
     * @param context
     * @param pointJson
     * @param phone     打电话时的号码
     * @param agentId   房源对应的经纪人id
     * @param houseId   房源id
     */
    public static void trackPhoneClick(Context context, JSONObject pointJson, String phone, String agentId, String houseId) {
        // Same rule as trackImClick: only a BasicActivity reports, here as "phone_ck" with the
        // phone number, agent id and house id.
        if (context instanceof BasicActivity) {
            RequestParams params = new RequestParams();
            params.put("ps.phone", phone);
            params.put("ps.agent_id", agentId);
            params.put("ps.house_id", houseId);
            ((BasicActivity) context).trackEventWithObject("phone_ck", pointJson, params);
        }
    }

    public static boolean isRangeOverlap(double start0, double end0, double start1) {
        return Math.max(Math.min(end0, start1), start0) == Math.min(start0, Math.max(end0, start1));
    }

    public static void requestEditTextFocus(EditText editText) {
        // requestFocus does nothing on a view that cannot take focus, so both focusable flags are
        // set first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * 处理app路由url (通过url启动指定的Activity)
     * <p>
     * url格式描述，以&分隔:
     * class=cn.com.dradafen.agent_shop.activity.AgentListActivity
     * &url=https://page.example/index.html
     * &string=name:value
     * &int=age:16
     * &boolean=isMale:false
     * &umeng=event_id_one
     *
     * @param context
     * @param url
     * @param title
     * @return
     */
    public static boolean handleRouteUrl(Context context, String url, String title) {
        // A null or empty url leaves the array empty, so nothing is started and false is returned.
        String[] array = new String[0];
        if (!TextUtils.isEmpty(url)) {
            String mark = "&";
            array = url.contains(mark) ? url.split(mark) : new String[]{url};
        }
        Intent intent = null;
        Class<?> clazz = null;
        String target = "";
        boolean handleSuccess = false;
        // Tokens are applied in order: class= or url= builds a new intent and replaces any earlier
        // one with its extras, so string=, int= and boolean= tokens must come after it or they are
        // ignored; e.g. "class=X&int=age:16" starts X with age = 16.
        for (String s : array) {
            if (s.startsWith("class=")) {
                try {
                    target = s.replace("class=", "");
                    clazz = Class.forName(target);
                    intent = new Intent(context, clazz);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (s.startsWith("url=")) {
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("housetitle", title);
                intent.putExtra("houseurl", s.replace("url=", ""));
            } else if (s.startsWith("string=")) {
                if (intent != null) {
                    // The limit of 2 keeps any further ':' inside the value; a token with no ':'
                    // throws ArrayIndexOutOfBoundsException, which is not caught here.
                    String[] params = s.replace("string=", "").split(":", 2);
                    intent.putExtra(params[0], params[1]);
                }
            } else if (s.startsWith("int=")) {
                if (intent != null) {
                    String[] params = s.replace("int=", "").split(":");
                    // A value that is not an integer throws NumberFormatException out of this
                    // method.
                    intent.putExtra(params[0], Integer.parseInt(params[1]));
                }
            } else if (s.startsWith("boolean=")) {
                if (intent != null) {
                    String[] params = s.replace("boolean=", "").split(":");
                    intent.putExtra(params[0], Boolean.parseBoolean(params[1]));
                }
            } else if (s.startsWith("umeng=")) {
                // Analytics events fire whether or not an intent is built.
                AnalyticsUtils.onEvent(context, s.replace("umeng=", ""));
            }
        }
        if (intent != null) {
            // clazz stays null for url= routes unless a class= token came earlier, so only class
            // routes can match the current activity.
            boolean isFinish = context instanceof Activity
                    && context.getClass().equals(clazz);//当前Activity即目标页时，启动后关闭自身
            context.startActivity(intent);
            // Finishing the current screen with no transition makes the new instance appear to
            // replace it in place.
            if (isFinish) {
                ((Activity) context).overridePendingTransition(0, 0);
                ((Activity) context).finish();
            }
            handleSuccess = true;
        } else {
            handleSuccess = false;
        }
        return handleSuccess;
    }

    /**
     * 保存bitmap到系统相册
     *
     * @param context
     * @param filePath
     * @param bitmap
     */
    public static void saveBitmapToGallery(Context context, String filePath, Bitmap bitmap, final SaveImageCallback callback) {
        // A null bitmap or no external storage path ends silently, without calling the callback.
        if (bitmap == null) {
            return;
        }
        if (com.ralsanex.library.utils.AppUtils2.getExternalStoragePath() == null) {
            return;
        }


        // The folder Pictures/ESFSaveImage sits under the external storage root; mkdir creates
        // only that last level.
        File path = new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures" + "/ESFSaveImage");
        if (!path.exists()) {
            path.mkdir();
        }
        // filePath is used as the file name; an existing file of that name is deleted so the new
        // image replaces it.
        String tempFileName = filePath + ".jpg";
        File imageFile = new File(path, tempFileName);
        if (imageFile.exists()) {
            FileUtils.deleteFile(imageFile);
        }
        FileOutputStream foStream = null;
        try {
            foStream = new FileOutputStream(imageFile);
            // Written as JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, foStream);
            foStream.flush();
            foStream.close();
            Uri uri = Uri.fromFile(imageFile);
            // The media scanner broadcast makes the new file show up in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (callback != null)
                callback.onSuccess();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (callback != null)
                callback.onError("文件不存在");
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null)
                callback.onError(e.getMessage());
        } finally {
            // Closes the stream on the exception paths; after the close in the try block a second
            // close has no further effect.
            if (foStream != null) {
                try {
                    foStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * save cityname + citycode + baidu_x + baidu_y to appState
     *
     * @param appContext
     * @param cityBean
     */
    public static void saveSelectedCity(final Context appContext, final CityBean cityBean) {
        // Runs on a new thread, so the writes finish after this method returns and a caller
        // reading them at once may see the old values.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //保存地图定位的城市的经纬度
                AppState.saveCityLocation(appContext, cityBean.baidu_x, cityBean.baidu_y);
                //保存城市的中文名和citycode
                AppState.saveCity(appContext, cityBean.cityname, cityBean.citycode);
                //地图找房
                PrefsUtil.putInt(appContext, "is_reliable", cityBean.is_reliable);
                //缓存城市cityname + citycode
                PrefsUtil.putString(appContext, "selectCity", cityBean.cityname + ":" + cityBean.citycode + ":" + cityBean.is_reliable);
                //缓存最近切换的前三个城市
                StringBuilder stringBuilder = new StringBuilder();
                // "lastCity" holds up to three "name:code" entries joined by commas, newest first.
                String lastCities = PrefsUtil.getStringOrEmpty(appContext, "lastCity");
                String cityEntry = cityBean.cityname + ":" + cityBean.citycode;
                if (!TextUtils.isEmpty(lastCities)) {
                    String[] split = lastCities.split(",");
                    LinkedList<String> asList = new LinkedList<>();
                    Collections.addAll(asList, split);
                    // Only the first equal entry is removed, so a re-selected city moves to the
                    // front instead of being listed twice.
                    for (int i = 0; i < asList.size(); i++) {
                        if (cityEntry.equals(asList.get(i))) {
                            asList.remove(i);
                            break;
                        }
                    }
                    // One removal keeps three entries after the add; e.g. "A:1,B:2,C:3" plus D:4
                    // becomes "D:4,A:1,B:2", while re-selecting B:2 gives "B:2,A:1,C:3".
                    if (asList.size() > 2) {
                        asList.removeLast();
                    }
                    asList.addFirst(cityEntry);
                    // Commas go only between entries, with none after the last.
                    for (int i = 0; i < asList.size(); i++) {
                        if (i == asList.size() - 1) {
                            stringBuilder.append(asList.get(i));
                        } else {
                            stringBuilder.append(asList.get(i));
                            stringBuilder.append(",");
                        }
                    }
                    //保存最近切换城市
                    PrefsUtil.putString(appContext, "lastCity", stringBuilder.toString());
                } else {
                    //保存最近切换城市
                    PrefsUtil.putString(appContext, "lastCity", cityEntry);
                }
            }
        }).start();
    }

    /**
     * 保存最近访问的小区
     *
     * @param context
     * @param itemName 小区名
     * @param itemCode 小区code
     * @param cityCode 当前选择城市的citycode
     */
    public static void saveRecentCommunity(Context context, String itemName, String itemCode, String cityCode) {
        StringBuilder stringBuilder = new StringBuilder();
        // One list is kept per city code, so each city has its own recent communities; unlike the
        // city list, this runs on the calling thread.
        String lastCommunities = PrefsUtil.getStringOrEmpty(context, "lastCommunity" + cityCode);
        String communityEntry = itemName + ":" + itemCode;
        if (!TextUtils.isEmpty(lastCommunities)) {
            String[] split = lastCommunities.split(",");
            LinkedList<String> asList = new LinkedList<String>();
            java.util.Collections.addAll(asList, split);
            for (int i = 0; i < asList.size(); i++) {
                if (communityEntry.equals(asList.get(i))) {
                    asList.remove(i);
                    break;
                }
            }
            // Same rules as the recent-city list: a repeated entry moves to the front and at most
            // three are kept, e.g. "a:1,b:2,c:3" plus d:4 gives "d:4,a:1,b:2".
            if (asList.size() > 2) {
                asList.removeLast();
            }
            asList.addFirst(communityEntry);
            for (int i = 0; i < asList.size(); i++) {
                if (i == asList.size() - 1) {
                    stringBuilder.append(asList.get(i));
                } else {
                    stringBuilder.append(asList.get(i));
                    stringBuilder.append(",");
                }
            }
            //缓存最近访问的小区
            PrefsUtil.putString(context, "lastCommunity" + cityCode, stringBuilder.toString());
        } else {
            PrefsUtil.putString(context, "lastCommunity" + cityCode, communityEntry);
        }
    }

    /**
     * Reports the outcome of saveBitmapToGallery: onSuccess after the file is written and the scan
     * broadcast sent, onError with a message when writing fails; neither is called when that
     * method returns early.
     */
    public interface SaveImageCallback {
        public void onSuccess();

        public void onError(String message);
    }

    /**
     * 显示或者隐藏view
     *
     * @param view
     * @param toVisible
     * @param duration
     */
    public static void fadeView(final View view, boolean toVisible, long duration) {
        float start = 1.0f, end = 0f;
        // Visibility changes at once; the animation only moves alpha from start to end over
        // duration milliseconds.
        if (toVisible) {
            view.setVisibility(View.VISIBLE);
            start = 0.0f;
            end = 1.0f;
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        AlphaAnimation animation = new AlphaAnimation(start, end);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation drops the fill-after alpha, leaving the visibility set
                // above to decide what is shown.
                view.clearAnimation();
            }
        });
        view.setAnimation(animation);
        animation.start();
    }

    public static void showSwitchCityDialog(final Context context, String cityName, final String cityCode, final AppState.ResultCallback callback) {
        // The layout must provide dialog_msg as a TextView plus the two button ids used below.
        final FullScreenDialog dialog = new FullScreenDialog(context, R.layout.fnj_horizontal_btn_dialog);
        View msgView = dialog.findViewById(R.id.dialog_msg);
        ((TextView) msgView).setText("是否切换到" + cityName + "？");
        View btnRight = dialog.findViewById(R.id.dialog_right_btn);
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming loads the city's options through CityDao, which reports to the
                // callback, then closes the dialog; the left button only closes it.
                CityDao.loadOptionsForCity(context, cityCode, callback);
                dialog.dismiss();
            }
        });
        View btnLeft = dialog.findViewById(R.id.dialog_left_btn);
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示软键盘
     */
    public static void showKeyboard(EditText input) {
        try {
            final InputMethodManager inputMethodManager = (InputMethodManager) input.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            input.requestFocus();//需要调用否则不弹
            inputMethodManager.showSoftInput(input, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用系统播放器播放视频
     *
     * @param context
     * @param path:mp4本地文件路径，如果是网络地址以http开头
     */
    public static void playVideo(Context context, String path) {
        Uri pathUri = Uri.parse(path);
        //匹配网络地址
        if (!path.startsWith("http", 0)) {
            pathUri = Uri.parse("file://" + path);
        }
        //调用系统播放器播放视频
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pathUri, "video/mp4");
        // startActivity throws ActivityNotFoundException when no installed app handles video/mp4.
        context.startActivity(intent);
    }

    public static int getScreenHeight(Context context) {
        // After the first call the cached value is returned and context is ignored, so a later
        // rotation or window change is not reflected.
        if (screenHeightCache > 0) {
            return screenHeightCache;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(outMetrics);
        screenHeightCache = outMetrics.heightPixels;
        return screenHeightCache;
    }

    public static int getScreenWidth(Context context) {
        // Cached the same way as getScreenHeight.
        if (screenWidthCache > 0) {
            return screenWidthCache;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidthCache = outMetrics.widthPixels;
        return screenWidthCache;
    }

    /**
     * 获取MD5摘要 - MD5 digest
     *
     * @param original
     * @return
     */
    public static String md5Hex(String original) {
        String result = "";
        // A null or empty input gives "".
        if (!TextUtils.isEmpty(original)) {
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(original.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            byte[] resultByte = messageDigest.digest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < resultByte.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, and single-digit values
                // get a leading zero, e.g. byte 0x0A gives "0a", so the result is 32 lowercase hex
                // characters.
                if (Integer.toHexString(0xFF & resultByte[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & resultByte[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & resultByte[i]));
                }
            }
            result = builder.toString();
        }
        return result;
    }

    public static String toHalfWidth(String SBCString) {
        // Only the ideographic space and the full-width forms block change; other characters are
        // kept.
        char c[] = SBCString.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // U+3000, the ideographic space, becomes an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // U+FF01 to U+FF5E map to ASCII 0x21 to 0x7E by subtracting 0xFEE0; e.g. full-width
            // 'Ａ' (65313) becomes 'A' (65).
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        String halfWidthString = new String(c);
        return halfWidthString;
    }

    public static StateListDrawable createCheckableBackground(Context context, int selectedSrcId, int normalSrcId) {
        StateListDrawable sld = new StateListDrawable();
        Drawable selectedDrawable = context.getResources().getDrawable(selectedSrcId);
        Drawable normalDrawable = context.getResources().getDrawable(normalSrcId);
        // A StateListDrawable uses the first matching state set, so the empty set, which matches
        // every state, is added last as the default; checked, pressed and selected all show the
        // selected image.
        sld.addState(new int[]{android.R.attr.state_checked}, selectedDrawable);
        sld.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        sld.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        sld.addState(new int[]{}, normalDrawable);
        return sld;
    }

    public static String getAndroidId(Context context) {
        // Looked up once through the application context and cached; null becomes "".
        if (context != null && TextUtils.isEmpty(androidIdCache)) {
            ContentResolver cr = context.getApplicationContext().getContentResolver();
            androidIdCache = Settings.System.getString(cr, Settings.Secure.ANDROID_ID);
        }
        return androidIdCache == null ? "" : androidIdCache;
    }

    /*
     * read byte[] from file
     */
    public static byte[] readFileBytes(String path) {
        // Reads in 1000-byte chunks; a missing file or read error returns null instead of
        // throwing.
        try {
            File file = new File(path);
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            try {
                while ((n = in.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
            } finally {
                // The input stream is closed even when a read fails.
                in.close();
            }
            bos.close();
            return bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据城市名获取citycode
     *
     * @param serviceCityName:输入的城市中文名
     * @return
     */
    public static String getCityCodeByName(Context context, String serviceCityName) {
        String cityCode = "";
        // "cityInfo" holds city JSON followed by a "!@#date:" marker and more text; only the part
        // before the marker is parsed.
        String data = PrefsUtil.getStringOrEmpty(context, "cityInfo");
        List<CityBean> cities = com.alibaba.fastjson.JSON.parseObject(data.split("!@#date:")[0], SelectCityBean.class).letter_cities;

        // Linear scan with an exact match on the name; the first match wins and no match gives "".
        for (int i = 0; i < cities.size(); i++) {
            if (serviceCityName.equals(cities.get(i).cityname)) {
                cityCode = cities.get(i).citycode;
                break;
            }
        }
        return cityCode;
    }

    /**
     * 根据citycode获取城市名
     *
     * @param context
     * @param serviceCityCode:输入的citycode
     * @return
     */
    public static String getCityNameByCode(Context context, String serviceCityCode) {
        String cityName = "";
        String data = PrefsUtil.getStringOrEmpty(context, "cityInfo");
        List<CityBean> cities = com.alibaba.fastjson.JSON.parseObject(data.split("!@#date:")[0], SelectCityBean.class).letter_cities;

        // Same scan as getCityCodeByName, matching on citycode; no match gives "".
        for (int i = 0; i < cities.size(); i++) {
            if (serviceCityCode.equals(cities.get(i).citycode)) {
                cityName = cities.get(i).cityname;
                break;
            }
        }
        return cityName;
    }

    /**
     * 先获取IMEI
     * 获取不到取AndroidId
     * context为空时取OAId
     * @param context
     * @return
     */
    public static String getDeviceUniqueId(Context context) {
        // With a context, a non-empty IMEI wins, else the Android id; on Android 10 and later
        // getDeviceId returns "" unless a value was cached earlier.
        if (context != null) {
            String deviceId = getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            } else {
                return getAndroidId(context);
            }
        } else {
            // Only a null context reaches the OAID, and that null is passed on.
            return AppState.getOaid(context);
        }
    }

    public static class NetworkChecker {
        public static boolean isNetworkAvailable(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network counts as unavailable.
            return (null != cm.getActiveNetworkInfo() ? cm.getActiveNetworkInfo().isAvailable() : false);
        }
    }
}
