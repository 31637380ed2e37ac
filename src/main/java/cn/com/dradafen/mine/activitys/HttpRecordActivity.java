/*
 * Lists the network request records from HttpRecordUtils in a vertical RecyclerView. The adapter
 * receives the result of AppUtils2.deepCopy applied to the records, not the list HttpRecordUtils
 * returned.
 */
package cn.com.dradafen.mine.activitys;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.mine.adapter.HttpRecordAdapter;
import cn.com.dradafen.utils.http.HttpRecordUtils;

import com.ralsanex.library.utils.AppUtils2;

import java.util.List;

public class HttpRecordActivity extends TitleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_http_record);
		setTitleText("网络请求日志");
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_http_record);
		List records = HttpRecordUtils.getRecords();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(new HttpRecordAdapter(this, AppUtils2.deepCopy(records)));
	}
}
