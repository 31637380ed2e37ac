/*
 * Shows a list of house agents in a dialog. The constructor sets the layout, then the window, then
 * the views, so the findViewById calls in initView find the inflated layout. The agents, house
 * type and status given to the constructor go straight to a HouseAgentAdapter in a vertical
 * RecyclerView with dividers, and three close views each dismiss the dialog.
 */
package cn.com.dradafen.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dradafen.R;
import cn.com.dradafen.house.adapter.HouseAgentAdapter;
import cn.com.dradafen.house.bean.HouseAgentBean;
import cn.com.dradafen.views.DividerDecoration;

import java.util.List;

public class HouseAgentDialog extends Dialog {

    private Context context;

    private RecyclerView recyclerView;
    private List<HouseAgentBean> datas;
    private int houseType;
    private int houseStatus;



    public HouseAgentDialog(@NonNull Context context,List<HouseAgentBean> datas,int houseType,int houseStatus) {
        super(context,R.style.dialog_menu);
        this.context = context;
        this.datas = datas;
        this.houseType = houseType;
        this.houseStatus = houseStatus;
        setContentView(R.layout.dialog_house_agent);
        setWindows();
        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerDecoration(context,LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(new HouseAgentAdapter(context,datas,true,houseType,houseStatus));
        // Three separate views close the dialog with the same action.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.iv_close1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.iv_close2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setWindows() {
        Window window  = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of zero keeps the screen behind the dialog undimmed; the changed attributes
        // are written back with setAttributes.
        params.dimAmount = 0;
        window.setAttributes(params);

    }
}
