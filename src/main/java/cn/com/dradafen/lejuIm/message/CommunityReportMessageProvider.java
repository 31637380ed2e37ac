/*
 * Renders CommunityReportMessage items in the IM conversation list and opens the attached PDF when
 * one is tapped. The ProviderConfig annotation ties the provider to that message class and asks
 * for read state and no bubble background. newView inflates the item layout and createViewHolder
 * wraps it and looks up the text view. bindView fills that view with the message text, and
 * onItemClick starts PdfPreviewActivity with the report's PDF path and id.
 */
package cn.com.dradafen.lejuIm.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.dradafen.R;
import cn.com.dradafen.home.activity.PdfPreviewActivity;

import com.ralsanex.imkit.ui.conversation.provider.BaseItemProvider;
import com.ralsanex.imkit.ui.conversation.provider.BaseViewHolder2;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderConfig;

@ProviderConfig(messageContent = CommunityReportMessage.class
        , showReadState = true,hideBackground = true)
public class CommunityReportMessageProvider extends BaseItemProvider<CommunityReportMessage, CommunityReportMessageProvider.CommunityReportViewHolder> {
    @Override
    public void bindView(Context context, CommunityReportViewHolder holder, int adapterPosition, CommunityReportMessage content, Message message) {
        holder.textTv.setText(content.getText());
    }

    @Override
    public Spannable getSummary(CommunityReportMessage data) {
        // Falls back to an empty string, so a report without text still gives a non-null summary.
        return new SpannableString(data.getText() == null ? "" : data.getText());
    }

    @Override
    public CommunityReportViewHolder createViewHolder(@NonNull View itemView) {
        return new CommunityReportViewHolder(itemView);
    }

    @Override
    public void onItemClick(Context context, CommunityReportViewHolder holder, int adapterPosition, CommunityReportMessage content, Message message) {
        // Passes the PDF path as url, a fixed title, and sinaId as id. These keys must match what
        // PdfPreviewActivity looks up.
        Intent intent = new Intent(context, PdfPreviewActivity.class);
        intent.putExtra("url",content.getPdfPath());
        intent.putExtra("title","小区报告");
        intent.putExtra("id",content.getSinaId());
        context.startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.item_community_report_message, null);
    }

    public static class CommunityReportViewHolder extends BaseViewHolder2{
        TextView textTv;
        public CommunityReportViewHolder(@NonNull View itemView) {
            super(itemView);
            textTv=itemView.findViewById(R.id.item_community_report_tv);
        }
    }
}
