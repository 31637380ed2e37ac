/*
 * Shows a CommunityReportMessage as a text bubble and opens its PDF when tapped. bindView and
 * getContentSummary both use the message text, and the summary turns a null text into an empty
 * string. onItemClick starts PdfPreviewActivity through the Context given at construction, passing
 * the PDF URL, a fixed title and the report's lj_id.
 */
package cn.com.dradafen.rongCloud.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dradafen.R;
import cn.com.dradafen.home.activity.PdfPreviewActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = CommunityReportMessage.class, showSummaryWithName = false)
public class CommunityReportProvider extends IContainerItemProvider.MessageProvider<CommunityReportMessage> {

    private Context context;

    public CommunityReportProvider(Context context)
    {
        this.context = context;
    }


    @Override
    public void bindView(View v, int position, CommunityReportMessage content, UIMessage message) {

        TextView rtv= (TextView) v.findViewById(R.id.item_community_report_tv);
        rtv.setText(content.getText());
    }

    @Override
    public Spannable getContentSummary(CommunityReportMessage data) {
        // SpannableString cannot wrap null, so a missing text becomes an empty summary.
        SpannableString spannable = new SpannableString(data.getText() == null ? "" : data.getText());
        return spannable;
    }

    @Override
    public void onItemClick(View view, int position, CommunityReportMessage content, UIMessage message) {

        Intent intent = new Intent(context,PdfPreviewActivity.class);
        // Three extras are passed under the keys "url", "title" and "id": the PDF address, a fixed
        // title and lj_id.
        intent.putExtra("url",content.getPdfurl());
        intent.putExtra("title","小区报告");
        intent.putExtra("id",content.getLj_id());
        // The stored Context may not be an Activity. Starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_report_message, null);
        return view;
    }
}
