/*
 * Lists companies, each with a name, an address and a certification mark; certified companies also
 * get a picture and a sale line. A company counts as certified when its order flag is above 3. It
 * then shows the title of the first CMS item in its BInfo list and loads its picture; otherwise
 * the picture is cleared. Rows are inflated once and reused, so every bind sets or clears each
 * field that changes.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravex.pojo.CMSContent;
import com.fenravex.pojo.CompanySimpleInfo;
import com.fenravex.view.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FourServiceListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private DisplayImageOptions options;

    private ImageLoader imageLoader;

    private List<CompanySimpleInfo> compList;

    public FourServiceListAdapter(Context context, List<CompanySimpleInfo> data) {
        mInflater = LayoutInflater.from(context);
        compList = data;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo_defaultimage_small)
                .showImageForEmptyUri(R.drawable.logo_defaultimage_small)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public int getCount() {
        return compList.size();
    }

    @Override
    public Object getItem(int position) {
        return compList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(
                    R.layout.four_service_list_item1, null);
            holder.sale = (TextView) convertView.findViewById(R.id.sale);
            holder.saleimg = (ImageView) convertView.findViewById(R.id.saleimg);
            holder.CompanyName = (TextView) convertView
                    .findViewById(R.id.CompanyName);
            holder.Companyaddress = (TextView) convertView
                    .findViewById(R.id.CompanyAddress);
            holder.CompanyMark = (TextView) convertView
                    .findViewById(R.id.Companymark);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        convertView.setBackgroundResource(R.drawable.list_selector);
        final CompanySimpleInfo company = compList.get(position);

        holder.CompanyName.setText(company.getCompanyName());
        holder.Companyaddress.setText(company.getAddress());
        // Cleared first so a recycled row never keeps the previous company's text when this
        // company is not certified or has no CMS content.
        holder.sale.setText("");
        // The check is strict: order flag 4 counts as certified, and 3 does not.
        if (company.getOrderFlag() > 3) {// 该商家以认证
            List<CMSContent> cmsContents = company.getBInfo();
            // Only the first entry's title is shown. A null or empty list leaves the sale text
            // blank.
            if (cmsContents != null && cmsContents.size() > 0) {
                String title = cmsContents.get(0).getTitle();
                // Decoded twice: "&lt;i&gt;New&lt;/i&gt;" first turns into "<i>New</i>" and then
                // into italic "New".
                holder.sale.setText(Html.fromHtml(Html.fromHtml(title)
                        .toString()));
            }
            imageLoader.displayImage(company.getPicUrl(), holder.saleimg,options);
            // The mark's text and colour are set in both branches because the view is reused
            // across companies.
            holder.CompanyMark.setText(R.string.identification_ed);
            holder.CompanyMark
                    .setBackgroundResource(R.color.identification_ed);
        } else {// 商家没有认证
            // Cancelling the pending load and clearing the drawable keep a reused row from
            // showing, or later receiving, the previous company's picture.
            imageLoader.cancelDisplayTask(holder.saleimg);
            holder.saleimg.setImageDrawable(null);
            holder.CompanyMark.setText(R.string.identification_no);
            holder.CompanyMark
                    .setBackgroundResource(R.color.usercenter_list_seleted);
        }

        return convertView;
    }

    private class Holder {
        private TextView sale;
        private ImageView saleimg;
        private TextView CompanyName;
        private TextView Companyaddress;
        private TextView CompanyMark;
    }
}
