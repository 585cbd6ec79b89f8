/*
 * Fills item_ebook_hot grid cells with each book's cover, loaded from its URL with the ebook
 * display options from Utils, and its title in tv_title.
 */
package cn.ixrevel.guanaijiajia.adapter;

import cn.ixrevel.guanaijiajia.R;
import cn.ixrevel.guanaijiajia.bean.ESchoolBook;
import cn.ixrevel.guanaijiajia.utils.Utils;

/**
 * 电子书格子：封面和书名
 */
public class AdapterEbookHot extends MySimpleAdapter<ESchoolBook> {

    @Override
    public int getLayoutId() {
        return R.layout.item_ebook_hot;
    }

    @Override
    public void handleData(MyViewHolder holder, ESchoolBook data, int position) {
        holder.setImageUri(R.id.iv_cover, data.ebookCover, Utils.getEbookOption());
        holder.setText(R.id.tv_title, data.ebookTitle);
    }
}
