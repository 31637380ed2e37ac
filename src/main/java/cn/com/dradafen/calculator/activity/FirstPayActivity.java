/*
 * Lets the user choose a down payment, either as a share of the total price from eight rows
 * running from two to nine tenths or by typing an amount. onCreate builds the list and finds the
 * views in initBands. It then reads the total ("total") and the current down payment ("sf") from
 * the launching intent and puts the latter in the edit box. A row click computes the amount and
 * returns it at once with result code 2. Leaving by the back key or the title button checks the
 * typed amount and returns it with the same code. Values kept through PrefsUtil under "select" and
 * "isSelect" decide which row, if any, is marked on the next opening.
 */
package cn.com.dradafen.calculator.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.TitleActivity;
import cn.com.dradafen.calculator.bean.FirstPayBean;
import cn.com.dradafen.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class FirstPayActivity extends TitleActivity implements View.OnClickListener {
    private EditText moneyEdit;

    /**
     * Renders each band's name with a check image that is visible only for the row at the
     * activity's selectedPosition; getItem returns the position itself, not the band.
     */
    public class BandAdapter extends BaseAdapter {
        Context context;
        List<FirstPayBean> bands;
        LayoutInflater inflater;

        public BandAdapter(Context context, List<FirstPayBean> bands) {
            super();
            this.context = context;
            this.bands = bands;
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return bands.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BandHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_firstpayrate, parent,
                        false);
                holder = new BandHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.id_name);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.duigou_img);
                convertView.setTag(holder);
            } else {
                holder = (BandHolder) convertView.getTag();
            }

            holder.nameText.setText(bands.get(position).getBandname());

            if (selectedPosition  == position) {
                holder.checkImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkImage.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

    }

    public class BandHolder {
        TextView nameText;
        ImageView checkImage;
    }

    private List<FirstPayBean> bands;
    private String totalAmount;
    private ListView listView;
    private BandAdapter adapter;
    private FirstPayBean selectedBand;
    /**
     * -1 matches no row, so the adapter marks none until a click; the saved row is marked
     * separately by the runnable posted in initBands.
     */
    private int selectedPosition= -1;
    private String selectedLabel = "三成";
    // 首付
    private String downPayment;

    /**
     * num is the share in tenths set by a row click and stays 0 until then; the back key and title
     * button paths use 0 to tell that no row was picked.
     */
    private int num = 0;
    private int nums = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_firstpay,null));
        setTitleText("首付");
        titleLeft.setOnClickListener(this);
        initBands();
        totalAmount = getIntent().getStringExtra("total");
        downPayment = getIntent().getStringExtra("sf");
        // moneyEdit is assigned inside initBands, so that call has to come before this one.
        moneyEdit.setText(downPayment);
    }
    private void initBands() {
        bands = new ArrayList<>();

        FirstPayBean band1 = new FirstPayBean("二成");// nums = 2;
        FirstPayBean band2 = new FirstPayBean("三成");// nums = 3;
        FirstPayBean band3 = new FirstPayBean("四成");// nums = 4;
        FirstPayBean band4 = new FirstPayBean("五成");// nums = 5;
        FirstPayBean band5 = new FirstPayBean("六成");// nums = 6;
        FirstPayBean band6 = new FirstPayBean("七成");// nums = 7;
        FirstPayBean band7 = new FirstPayBean("八成");// nums = 8;
        FirstPayBean band8 = new FirstPayBean("九成");// nums = 9;

        bands.add(band1);
        bands.add(band2);
        bands.add(band3);
        bands.add(band4);
        bands.add(band5);
        bands.add(band6);
        bands.add(band7);
        bands.add(band8);
        moneyEdit = (EditText) findViewById(R.id.firstPay_moneyEdt);
        listView = (ListView) findViewById(R.id.firstPay_lv);
        adapter = new BandAdapter(this, bands);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is saved under "select" and "isSelect" is cleared, so the
                // next opening marks this row.
                selectedPosition = position;
                PrefsUtil.putInt(FirstPayActivity.this, "select", selectedPosition);
                PrefsUtil.remove(FirstPayActivity.this, "isSelect");
                adapter.notifyDataSetChanged();
                selectedBand = bands.get(position);
                selectedLabel = selectedBand.getBandname();
                // Row position p stands for p + 2 tenths. With a total of "100", position 0 gives
                // num 2 and 100 * 2 * 0.1 = 20, with the cast dropping any fraction. The total
                // must parse as an int.
                num = position + 2;
                moneyEdit.setText(String.valueOf((int) (Integer.parseInt(totalAmount) * num * 0.1)));
                Intent intent = new Intent();
                intent.putExtra("value", selectedLabel);
                intent.putExtra("selectPosition", selectedPosition);
                intent.putExtra("numberv", String.valueOf((int) (Integer.parseInt(totalAmount) * num * 0.1)));
                setResult(2, intent);
                finish();
            }
        });

        // "isSelect" is 1 only after the user last left with a typed amount, and then no row is
        // marked. Otherwise the saved row is marked once the list has laid out, or index 1 (the
        // second row) when nothing is saved. getChildAt counts rows currently on screen.
        if (PrefsUtil.getIntOrDefault(this, "isSelect", 0) == 0) {
            listView.post(new Runnable() {
                @Override
                public void run() {

                    View v = listView.getChildAt(PrefsUtil.getIntOrDefault(FirstPayActivity.this, "select", 1));
                    ImageView img = (ImageView) v.findViewById(R.id.duigou_img);
                    img.setVisibility(View.VISIBLE);
                }
            });
        }
        // Touching the container hides the soft keyboard; returning false leaves the touch to be
        // handled normally.
        findViewById(R.id.firstPay_linear).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm;
                try {
                    imm = (InputMethodManager) v.getContext()
                            .getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Check the User input if is larger than the total price
     *
     * @return true is correct, otherwise false.
     */
    private boolean checkNumber() {
        // An empty box passes. Otherwise the typed text and the total are both parsed as doubles,
        // and the amount may equal the total but not exceed it.
        String s = moneyEdit.getText().toString();
        if (!TextUtils.isEmpty(moneyEdit.getText())) {
            if (Double.parseDouble(s) > Double.parseDouble(totalAmount)) {
                showShortToast("首付高于总价请重新输入");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // Each early return keeps the screen open: first when the amount exceeds the total, then
        // when no row was picked and the box is empty. Otherwise the typed text is returned as
        // "numberv", "select" is removed and "isSelect" is set, so the next opening marks no row.
        if (!checkNumber()) return;
        String s = moneyEdit.getText().toString();
        Intent intent = new Intent();
        if (num == 0 && TextUtils.isEmpty(moneyEdit.getText())) {
            showShortToast("请输入首付");
            return;
        }
        intent.putExtra("numberv", s);
        PrefsUtil.remove(this, "select");
        PrefsUtil.putInt(this, "isSelect", 1);
        setResult(2, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The title button repeats the checks and result of onBackPressed but closes with
        // finish().
        switch (v.getId()) {
            case R.id.title_left:
                if (!checkNumber()) return;
                String s = moneyEdit.getText().toString();
                Intent intent = new Intent();
                if (num == 0 && TextUtils.isEmpty(moneyEdit.getText())) {
                    showShortToast("请输入首付");
                    return;
                }
                intent.putExtra("numberv", s);
                PrefsUtil.remove(this, "select");
                PrefsUtil.putInt(this, "isSelect", 1);
                setResult(2, intent);
                finish();
                break;

        }

        super.onClick(v);
    }

    @Override
    protected void onPause() {
        // Hides the keyboard from whichever view has focus before the screen pauses; with no
        // focused view there is nothing to hide from.
        if (getCurrentFocus() != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onPause();
    }
}
