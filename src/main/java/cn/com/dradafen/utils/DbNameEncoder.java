/*
 * Independent, stateless string helpers built on StringUtils: an MD5 hex digest, a house-layout
 * label, flattening a JSON object to a map, reading a GB2312 stream, a value check, decimal
 * formatting and colouring a text range.
 */
package cn.com.dradafen.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ralsanex.library.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DbNameEncoder extends StringUtils {

    /**
     * Returns null for null or empty input; otherwise a 32-character lowercase hex MD5 of the
     * UTF-8 bytes.
     */
    public static String md5(String input)
    {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(input.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] hash = digest.digest();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < hash.length; i++)
        {
            // Pads single-digit hex values, so byte 0x0A becomes "0a" instead of "a", keeping two
            // characters per byte.
            if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                buf.append("0").append(Integer.toHexString(0xFF & hash[i]));
            } else {
                buf.append(Integer.toHexString(0xFF & hash[i]));
            }
        }

        return buf.toString();
    }

    public static String formatHouseLayout(String room, String hall,
                                           String bathroom, String area) {
        // Each part is omitted when empty or the literal "null". For example, room "3", hall "2",
        // bathroom "1" and area "89" give "3室2厅1卫 89平"; only the area part gets a leading space.
        return (TextUtils.isEmpty(room) || "null".equals(room) ? "" : room + "室")
                + (TextUtils.isEmpty(hall) || "null".equals(hall) ? "" : hall + "厅")
                + (TextUtils.isEmpty(bathroom) || "null".equals(bathroom) ? ""
                : bathroom + "卫")
                + (TextUtils.isEmpty(area) || "null".equals(area) ? "" : (" "
                + area + "平"));
    }

    /**
     * Copies top-level keys only, so nested objects and arrays stay as JSONObject or JSONArray
     * values. Returns null when the string is not a valid JSON object.
     */
    public static Map<String,Object> jsonToMap(String strJson){
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            Iterator<String> it = jsonObject.keys();
            Map<String,Object> params = new HashMap<>();

            while (it.hasNext()){
                String key = it.next();
                Object value = jsonObject.get(key);
                params.put(key,value);
            }

            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 读取GB2312字符流
     */
    public static String readStreamGb2312(InputStream is)
            throws UnsupportedEncodingException {
        // Lines are joined without separators, so line breaks are lost. Returns null if reading
        // fails.
        BufferedReader br = new BufferedReader(new InputStreamReader(is,
                "GB2312"));
        StringBuffer sb = new StringBuffer();
        String line = "";
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
    //判断是否为有意义的值
    public static boolean isMeaningfulValue(String value){
        // Treats null, "", "." and "0" as meaningless; a value such as "0.0" still counts as
        // meaningful.
        return value!=null && !"".equals(value) && !".".equals(value) && !"0".equals(value);
    }


    /**
     * 按指定小数位数格式化，num为空时保留两位小数
     */
    public static String formatDecimal(Float value, Integer num){
        // 默认保留两位小数
        StringBuilder builder = new StringBuilder();
        // Pattern examples: num null keeps "0.00"; num 0 gives "0"; num 3 gives "0.000". So
        // 3.14159f with num 1 formats as "3.1".
        builder.append("0.00");
        if(num != null){
            builder.delete(0, builder.length());
            builder.append(num > 0 ? "0." : "0");
            for(int i = 0; i < num; i++){
                builder.append("0");
            }
        }
        DecimalFormat df = new DecimalFormat(builder.toString());

        return df.format(value);
    }



    /**
     * 按索引为文字设置颜色
     */
    public static void setTextColorSpan(int start, int end,int color,TextView textView){
        // Rebuilds the text from a plain string, so any earlier spans are dropped. start and end
        // index into that string, and EXCLUSIVE_EXCLUSIVE leaves text later inserted at either
        // edge uncoloured.
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(color),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }
}
