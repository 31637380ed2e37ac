/*
 * Loads a list of commercial loan rates from the "other/rate" endpoint and lets the user pick one.
 * onCreate inflates the layout and finds the ListView, then starts the request. The request
 * callbacks show and hide a loading view, toast a failure message, and on success pass the JSON
 * body to showLoanRate. There the body is parsed into a RateBean and bound to RateAdapter. A row
 * click saves its position, returns the chosen values to the caller with result code 4 and closes
 * the screen.
 */
package cn.com.dradafen.calculator.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.calculator.bean.RateBean;
import cn.com.dradafen.utils.PrefsUtil;
import cn.com.dradafen.utils.http.ApiPaths;
import cn.com.dradafen.utils.http.HttpClient;
import cn.com.dradafen.utils.http.RequestParams;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class CommercialLoanRateActivity extends TitleActivity implements View.OnClickListener {

    private RateAdapter adapter;
    private RateBean rateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this,R.layout.activity_commercial_loan_rate,null));
        setTitleText("商贷利率");
        initView();
        getLoanRate();
    }
    private ListView listView;
    private void initView() {
        listView = (ListView) findViewById(R.id.commercialLoanRateActivity_lv);
    }

    /**
     * These defaults are overwritten by the row click with the picked entry's comment and rate and
     * the response's fund value before being sent back.
     */
    private String comment = "基准利率";
    private String rate = "0.0515";
    private String fund = "0.0325";

    /**
     * -1 matches no row, so RateAdapter shows no check mark until a row is clicked on this screen;
     * the saved choice is marked instead by the runnable posted in showLoanRate.
     */
    private int selectedPosition = -1;
    /** 展示商贷利率 */
    private void showLoanRate(String result) {

        rateBean = JSON.parseObject(result,RateBean.class);
        adapter = new RateAdapter(rateBean.getData(), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored under "selectrate" so the next opening of this screen can mark the same
                // row.
                selectedPosition = position;
                adapter.notifyDataSetChanged();
                PrefsUtil.putInt(CommercialLoanRateActivity.this, "selectrate", position);
                comment = rateBean.getData().get(position).getComment();
                rate = rateBean.getData().get(position).getRate();
                fund = rateBean.getFund();
                Intent intent = new Intent();
                // "value" holds the picked rate and "jizhun" the rate of the entry at index 6,
                // which needs a list of at least seven entries. "count" holds the picked comment
                // and "gjj" the fund value from the response.
                intent.putExtra("value", rate);
                intent.putExtra("jizhun", rateBean.getData().get(6).getRate());
                intent.putExtra("count", comment);
                intent.putExtra("gjj", fund);
                setResult(4, intent);
                finish();
            }
        });
        // Posting defers the lookup until the list has laid out its rows. getChildAt counts only
        // rows currently on screen and gives null for an index beyond them, which the check below
        // skips. With nothing saved, index 6 is used.
        listView.post(new Runnable() {
            @Override
            public void run() {

                View v = listView.getChildAt(PrefsUtil.getIntOrDefault(CommercialLoanRateActivity.this, "selectrate", 6));
                if (v != null) {
                    ImageView img = (ImageView) v.findViewById(R.id.duigou_img);
                    img.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void getLoanRate() {
        HttpClient client = new HttpClient(this);

        RequestParams params = new RequestParams();

        client.request(ApiPaths.prefixWithBaseUrl("other/rate"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                showShortToast(message);
            }

            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onSuccess(String result) {
                showLoanRate(result);
            }

        });
    }

    /**
     * Binds each rate entry to a row showing its comment and title, with the check image visible
     * only for the row at the outer activity's selectedPosition.
     */
    class RateAdapter extends BaseAdapter {
        private Context context;
        private List<RateBean.RateCountEntity> rates;

        public RateAdapter(List rateCount, Context context) {
            rates = rateCount;
            this.context = context;
        }

        @Override
        public int getCount() {
            return rates.size();
        }

        @Override
        public Object getItem(int position) {
            return rates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so the child views are
            // looked up only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_commercialloanrate, null);
                holder.countText = (TextView)
                        convertView.findViewById(R.id.item_commercialLoanRateCountTv);
                holder.standardText = (TextView)
                        convertView.findViewById(R.id.item_commercialLoanRateStandorTv);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.duigou_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.countText.setText(rates.get(position).getComment());
            holder.standardText.setText(rates.get(position).getTitle());

            // INVISIBLE rather than GONE keeps the row's layout the same whether or not it is
            // checked.
            if (selectedPosition == position) {
                holder.checkImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkImage.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView countText;
            TextView standardText;
            ImageView checkImage;
        }
    }
}
