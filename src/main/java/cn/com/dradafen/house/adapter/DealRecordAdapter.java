/*
 * Binds deal records into list rows through a view holder and lets each row's more-area open a
 * house list filtered by that record. setItems hands the list to the base adapter and also keeps
 * the same reference in houseList, which the click listener reads by position. getView installs a
 * fresh listener on every bind.
 */
package cn.com.dradafen.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.base.BasicActivity;
import cn.com.dradafen.bean.HouseBean;
import cn.com.dradafen.house.activity.HouseListActivity;
import cn.com.dradafen.search.adapter.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DealRecordAdapter extends BaseListAdapter<HouseBean> {
    Context context;
    /**
     * Holds the same list reference as the base adapter's items once setItems has run; it stays
     * null until setItems or getHouseList sets it.
     */
    List<HouseBean> houseList;

    /**
     * Keeps the activity as a Context for starting HouseListActivity from row clicks.
     */
    public DealRecordAdapter(BasicActivity context) {
        super(context);
        this.context=context;
    }

    class DealRecordHolder {
        TextView time;
        TextView decoration;
        TextView orientation;
        TextView acreage;
        TextView unitPrice;
        TextView roomType;
        TextView sumPrice;
        TextView name;
        TextView floor;
        LinearLayout moreLayout;
    }

    public static String formatDate(String dateText) {
        //按 yyyy-MM-dd 解析后重新格式化，解析失败返回空串
        String date = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // parse reads only a leading match, so any text after the day part is dropped; a null
            // input also throws and ends in the empty result.
            Date d = sdf.parse(dateText);
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.format(d);
        } catch (Exception ex) {

        }
        return date;
    }

    private void bindDealRecord(DealRecordHolder holder, int position) {
        HouseBean houseBean = getItems().get(position);
        holder.time.setText(formatDate(houseBean.getTradedate()));
        holder.decoration.setText(houseBean.getFitment());
        holder.orientation.setText("朝" + houseBean.getDirection());
        holder.sumPrice.setText(houseBean.getPrice());
        // Units are appended by string concatenation, so a null field shows as the text null
        // followed by the unit.
        holder.acreage.setText(houseBean.getBuildingarea() + "平");
        holder.roomType.setText((houseBean.getModel_room()+"室"+houseBean.getModel_hall()+"厅"));
        holder.name.setText(houseBean.getCommunityname());
        holder.floor.setText(houseBean.getFloor()+"层");
        holder.unitPrice.setText(houseBean.getUnitprice());


    }

    //重写setItems
    @Override
    public void setItems(List<HouseBean> items) {
        super.setItems(items);
        this.houseList=items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DealRecordHolder holder = null;
        // Rows are inflated only when no recycled view is offered; recycled rows carry their
        // holder in the tag, so the view lookups run once per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_deal_record, parent,
                    false);
            holder = new DealRecordHolder();
            holder.time= (TextView) convertView.findViewById(R.id.item_deal_record_time);
            holder.decoration= (TextView) convertView.findViewById(R.id.item_deal_record_decorate);
            holder.orientation= (TextView) convertView.findViewById(R.id.item_deal_record_orientation);
            holder.acreage = (TextView) convertView.findViewById(R.id.item_deal_record_acreage);
            holder.unitPrice = (TextView) convertView.findViewById(R.id.item_deal_record_unitPrice);
            holder.roomType = (TextView) convertView.findViewById(R.id.item_deal_record_roomType);
            holder.sumPrice = (TextView) convertView.findViewById(R.id.item_deal_record_sumPrice);
            holder.name = (TextView) convertView.findViewById(R.id.item_deal_record_name);
            holder.floor = (TextView) convertView.findViewById(R.id.item_deal_record_floor);
            holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.item_deal_record_more);
            convertView.setTag(holder);
        } else {
            holder = (DealRecordHolder) convertView.getTag();
        }
        // 复用的行也要绑定当前位置
        holder.moreLayout.setOnClickListener(new DealHouseClickListener(position));
        bindDealRecord(holder,position);
        return convertView;
    }
    public class DealHouseClickListener implements View.OnClickListener{
        int position;

        public DealHouseClickListener(int position) {
            this.position=position;
        }

        @Override
        public void onClick(View v) {
                // Reads houseList rather than getItems, so setItems must have been called for the
                // position to resolve.
                HouseBean item = houseList.get(position);
                String q = "";
                q += "";
                // Trade type 1 gives i1, 2 gives i2, and anything else adds nothing; then come a
                // dash and housesame, then -o and the community name, so type 2, housesame X and
                // community C give i2-X-oC.
                q += item.getTradetype() == 1 ? "i1" : (item.getTradetype() == 2 ? "i2" : "");
                q += "-" + item.getHousesame();
                q += "-o" + item.getCommunityname();
                Intent intent = new Intent(context, HouseListActivity.class);
                intent.putExtra("from", "deal_house");
                intent.putExtra("house_type", 1);
                intent.putExtra("q", q);
                intent.putExtra("key_words", item.getCommunityname());
                context.startActivity(intent);
        }
    }

    /**
     * Creates an empty list on the first call if none was set, so callers never get null; that
     * list is not passed to the base adapter.
     */
    public List<HouseBean> getHouseList() {
        if(houseList == null)
            houseList=new ArrayList<>();
        return houseList;
    }
}
